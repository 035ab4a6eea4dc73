/* Stand-in for an internal of Tencent's map engine: a marker's texture; a BitmapSprite without a map context. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class GlMarkerTexture extends BitmapSprite {

    public GlMarkerTexture(GL10 gl, Bitmap bitmap, float anchorX, float anchorY, int existingTexId) {
        super(gl, bitmap, anchorX, anchorY, existingTexId, null);
    }
}
