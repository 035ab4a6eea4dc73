/*
 * Maps geographic points to screen and world coordinates and back, and scale levels to factors.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.PointF;

public interface Projection {
    PointF toScreenPoint(GeoPoint latLng);

    GeoPoint toIntPoint(PointD worldPoint);

    PointD toDoublePoint(GeoPoint latlng);

    double scaleFactor(double scaleLevel);
}
