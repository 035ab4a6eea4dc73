/*
 * Exposes an Amap CameraPosition through the neutral interface. getZoom reads the zoom field
 * directly, while getTarget wraps the centre in a new AmapLatLngAdapter on every call, so two
 * calls return distinct wrappers around the same LatLng.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.amap.api.maps.model.CameraPosition;

public class AmapCameraPositionAdapter implements ICameraPositionTarget
{
    private CameraPosition cameraPosition;
    
    public AmapCameraPositionAdapter(CameraPosition cameraPosition)
    {
        this.cameraPosition = cameraPosition;
    }
    
    @Override
    public ILatLngTarget getTarget()
    {
        return new AmapLatLngAdapter(cameraPosition.target);
    }
    
    @Override
    public float getZoom()
    {
        return cameraPosition.zoom;
    }
}
