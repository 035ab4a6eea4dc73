/* Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeResult (see GeocodeSearch). */
package com.amap.api.services.geocoder;

public class RegeocodeResult
{
    /**
     * Stored but never returned, unlike AMap's class, which has getRegeocodeQuery.
     */
    private final RegeocodeQuery query;
    
    private final RegeocodeAddress address;
    
    RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address)
    {
        this.query = query;
        this.address = address;
    }
    
    public RegeocodeAddress getRegeocodeAddress()
    {
        return address;
    }
}
