/* Stand-in for a GL helper of Tencent's map engine (the same job as GLHelper). */
package com.tencent.map.lib.gl;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlUtils {

    public static FloatBuffer createBuffer(float[] values) {
        return BufferUtils.toFloatBuffer(values);
    }

    public static int loadTexture(GL10 gl, Bitmap bitmap) {
        return GLHelper.loadTexture(gl, bitmap);
    }
}
