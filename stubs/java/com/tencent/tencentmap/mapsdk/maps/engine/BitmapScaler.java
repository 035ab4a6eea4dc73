/* Stand-in for an internal of Tencent's map engine: scales a bitmap to a texture size. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

public class BitmapScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
