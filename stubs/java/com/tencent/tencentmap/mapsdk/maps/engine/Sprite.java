/* Stand-in for an internal of Tencent's map engine: a GL sprite of a map; drawing is the native renderer's job. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Paint;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Sprite {

    protected final MapContext mapContext;
    protected FloatBuffer vertexBuffer;
    protected FloatBuffer texCoordBuffer;
    protected int textureId;
    protected Paint paint = new Paint();

    public Sprite(MapContext mapContext) {
        this.mapContext = mapContext;
    }

    public void draw(GL10 gl) {}

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }
}
