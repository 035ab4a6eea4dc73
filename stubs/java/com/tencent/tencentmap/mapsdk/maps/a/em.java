/* Stand-in for an internal helper of Tencent's map SDK (obfuscated em): LatLng and 1E6 GeoPoint conversion. */
package com.tencent.tencentmap.mapsdk.maps.a;

import com.tencent.tencentmap.mapsdk.maps.engine.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class em {

    public static ga y;

    public static GeoPoint a(LatLng latLng) {
        return new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
    }

    public static LatLng a(GeoPoint point) {
        return new LatLng(point.getLatE6() / 1E6, point.getLonE6() / 1E6);
    }

    public static void a(boolean flag) {}
}
