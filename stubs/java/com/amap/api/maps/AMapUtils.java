/* Stand-in for AMap's com.amap.api.maps.AMapUtils: straight-line distance between two points. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import standin.lbs.Geo;

public class AMapUtils
{
    /** Metres along the great circle. */
    public static float calculateLineDistance(LatLng a, LatLng b)
    {
        return (float) Geo.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
