/* Stand-in for an obfuscated internal of Tencent's map SDK (ib): a tile index (x, y, zoom) that takes the tile's bitmap. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

public class ib {

    private final int x, y, zoom;
    private Bitmap bitmap;

    public ib(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }

    public int c() {
        return zoom;
    }

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
