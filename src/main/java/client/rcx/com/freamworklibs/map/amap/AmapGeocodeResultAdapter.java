/*
 * Wraps an Amap GeocodeResult so the forward-geocode callback can hand it to the neutral listener.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IGeocodeResultTarget;

import com.amap.api.services.geocoder.GeocodeResult;

public class AmapGeocodeResultAdapter implements IGeocodeResultTarget
{
    private GeocodeResult geocodeResult;
    
    public AmapGeocodeResultAdapter(GeocodeResult geocodeResult)
    {
        this.geocodeResult = geocodeResult;
    }
}
