/* Stand-in for an internal of Tencent's map engine: splits a polygon (x,y pairs) into triangles, as a fan from the first point. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class PolygonTriangulator {

    public float[] triangulate(float[] xy) {
        int n = xy.length / 2;
        float[] out = new float[Math.max(0, n - 2) * 6];
        for (int i = 1; i < n - 1; i++) {
            int o = (i - 1) * 6;
            out[o] = xy[0];
            out[o + 1] = xy[1];
            System.arraycopy(xy, i * 2, out, o + 2, 4);
        }
        return out;
    }
}
