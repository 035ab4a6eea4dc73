/* Stand-in for a projector of Tencent's map SDK (obfuscated bf) that the native engine drives; answers the origin. */
package com.tencent.tencentmap.mapsdk.maps.a;

import com.tencent.tencentmap.mapsdk.maps.engine.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.engine.PointD;

public class bf {

    public bf(cg state, Object screen) {}

    public PointD a(GeoPoint point) {
        return new PointD();
    }
}
