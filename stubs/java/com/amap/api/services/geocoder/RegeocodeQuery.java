/* Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeQuery (see GeocodeSearch). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery
{
    final LatLonPoint point;
    
    /** Metres around the point in which places are listed. */
    final float radius;
    
    final String latLonType;
    
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType)
    {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
