/* Stand-in for a GL helper of Tencent's map engine; no renderer here, so no texture is loaded (id 0). */
package com.tencent.map.lib.gl;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {

    public static FloatBuffer createFloatBuffer(float[] values) {
        return BufferUtils.toFloatBuffer(values);
    }

    public static int loadTexture(GL10 gl, Bitmap bitmap) {
        return 0;
    }
}
