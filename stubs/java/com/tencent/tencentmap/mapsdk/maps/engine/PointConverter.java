/* Stand-in for an internal of Tencent's map engine: a GeoPoint as an int point (latE6, lonE6). */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;

public class PointConverter {

    public static Point toPoint(GeoPoint point) {
        return new Point(point.getLatE6(), point.getLonE6());
    }
}
