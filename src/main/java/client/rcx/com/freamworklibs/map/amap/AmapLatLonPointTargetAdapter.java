/*
 * Wraps the Amap search-service LatLonPoint, a separate type from the map's LatLng, behind the
 * neutral interface. The constructors take latitude before longitude. The setters change the
 * wrapped point in place, and getLatLonPoint returns that same object, so a change made through
 * either side is seen by the other.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;

import com.amap.api.services.core.LatLonPoint;

public class AmapLatLonPointTargetAdapter implements ILatLonPointTarget
{
    private LatLonPoint latLonPoint;
    
    public AmapLatLonPointTargetAdapter(double lat, double lon)
    {
        this.latLonPoint = new LatLonPoint(lat, lon);
    }
    
    public AmapLatLonPointTargetAdapter(LatLonPoint latLonPoint)
    {
        this.latLonPoint = latLonPoint;
    }
    
    @Override
    public double getLongitude()
    {
        return latLonPoint.getLongitude();
    }
    
    @Override
    public void setLongitude(double longitude)
    {
        latLonPoint.setLongitude(longitude);
    }
    
    @Override
    public double getLatitude()
    {
        return latLonPoint.getLatitude();
    }
    
    @Override
    public void setLatitude(double latitude)
    {
        latLonPoint.setLatitude(latitude);
    }
    
    public LatLonPoint getLatLonPoint()
    {
        return latLonPoint;
    }
}
