/* Stand-in for AMap's com.amap.api.maps.UiSettings: keeps the control and gesture switches. */
package com.amap.api.maps;

/**
 * These switches are only stored; this stub map shows no controls, unlike AMap, which applies
 * them.
 */
public class UiSettings
{
    boolean zoomControlsEnabled = true;
    
    boolean myLocationButtonEnabled;
    
    boolean rotateGesturesEnabled = true;
    
    boolean tiltGesturesEnabled = true;
    
    boolean gestureScaleByMapCenter;
    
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
    
    public void setGestureScaleByMapCenter(boolean enabled)
    {
        gestureScaleByMapCenter = enabled;
    }
}
