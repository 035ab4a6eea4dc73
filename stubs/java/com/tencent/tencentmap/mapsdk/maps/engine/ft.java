/* Stand-in for an obfuscated internal of Tencent's map SDK (ft): a tile request (x, y, zoom) that takes the tile's bitmap. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

public class ft {

    private final int x, y, zoom;
    private Bitmap bitmap;

    public ft(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public int c() {
        return x;
    }

    public int d() {
        return y;
    }

    public int e() {
        return zoom;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
