/*
 * Holds Amap LatLngBounds built from two points, and getLatLngBounds returns null until include
 * runs.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLngBoundsTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.amap.api.maps.model.LatLngBounds;

public class AmapLatLngBoundsAdapter implements ILatLngBoundsTarget
{
    private LatLngBounds latLngBounds;
    
    public LatLngBounds getLatLngBounds()
    {
        return latLngBounds;
    }
    
    @Override
    public AmapLatLngBoundsAdapter include(ILatLngTarget first, ILatLngTarget second)
    {
        // Each call builds fresh bounds from only these two points and replaces the earlier
        // bounds, so include(A, B) followed by include(C, D) covers C and D only. Both points must
        // be AmapLatLngAdapter instances.
        latLngBounds = new LatLngBounds.Builder()
                .include(((AmapLatLngAdapter) first).getLatLng())
                .include(((AmapLatLngAdapter) second).getLatLng())
                .build();
        return this;
    }
}
