/* Stand-in for an internal interface of Tencent's map SDK (obfuscated gq): screen and map coordinates. */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public interface gq {

    LatLng a(Point point);

    Point b(LatLng latLng);

    double a(double meter);

    VisibleRegion n();
}
