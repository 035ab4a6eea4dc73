/*
 * Holds an Amap LatLng for the neutral point interface, and other Amap adapters unwrap it with
 * getLatLng. get(latitude, longitude) replaces the point and returns this for chaining. After the
 * no-argument constructor the point stays null until get is called, so getLat and getLon would
 * throw.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.amap.api.maps.model.LatLng;

public class AmapLatLngAdapter implements ILatLngTarget
{
    private LatLng latLng;
    
    public AmapLatLngAdapter(double latitude, double longitude)
    {
        this.latLng = new LatLng(latitude, longitude);
    }
    
    public AmapLatLngAdapter(LatLng latLng)
    {
        this.latLng = latLng;
    }
    
    public AmapLatLngAdapter()
    {
    }
    
    public LatLng getLatLng()
    {
        return latLng;
    }
    
    @Override
    public double getLat()
    {
        return latLng.latitude;
    }
    
    @Override
    public double getLon()
    {
        return latLng.longitude;
    }
    
    @Override
    public ILatLngTarget get(double latitude, double longitude)
    {
        latLng = new LatLng(latitude, longitude);
        return this;
    }
}
