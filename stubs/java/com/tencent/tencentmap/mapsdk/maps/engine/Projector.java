/* Stand-in for an internal of Tencent's map engine: screen and world points; the native engine would place them, here every point is the origin. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class Projector {

    public static PointD geoToWorld(MapEvent state, GeoPoint point) {
        return new PointD();
    }

    public GeoPoint toGeo(PointD screenPoint) {
        return new GeoPoint();
    }
}
