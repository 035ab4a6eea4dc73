/* Stand-in for an internal of Tencent's map engine: a GL texture quad; drawing is the native renderer's job. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Paint;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Texture {

    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int textureId;
    protected Paint paint = new Paint();

    public void draw(GL10 gl) {}

    public int getTextureId() {
        return textureId;
    }
}
