/* Stand-in for AMap's com.amap.api.maps.LocationSource: where the map gets the own position from. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource
{
    void activate(OnLocationChangedListener listener);
    
    void deactivate();
    
    interface OnLocationChangedListener
    {
        void onLocationChanged(Location location);
    }
}
