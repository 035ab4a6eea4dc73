/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.UiSettings: keeps the control and gesture switches. */
package com.tencent.tencentmap.mapsdk.maps;

/**
 * Setters only store flags here; the SDK's UiSettings applies them to the map.
 */
public class UiSettings
{
    boolean zoomControlsEnabled = true;
    
    boolean myLocationButtonEnabled;
    
    boolean rotateGesturesEnabled = true;
    
    boolean tiltGesturesEnabled = true;
    
    public void setZoomControlsEnabled(boolean enabled)
    {
        zoomControlsEnabled = enabled;
    }
    
    public void setMyLocationButtonEnabled(boolean enabled)
    {
        myLocationButtonEnabled = enabled;
    }
    
    public void setRotateGesturesEnabled(boolean enabled)
    {
        rotateGesturesEnabled = enabled;
    }
    
    public void setTiltGesturesEnabled(boolean enabled)
    {
        tiltGesturesEnabled = enabled;
    }
}
