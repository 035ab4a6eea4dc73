/* Stand-in for AMap's com.amap.api.maps.model.Polyline: a line the map keeps until it is removed. */
package com.amap.api.maps.model;

import standin.lbs.MapOwner;

public class Polyline
{
    private final MapOwner owner;
    
    private final PolylineOptions options;
    
    public Polyline(PolylineOptions options, MapOwner owner)
    {
        this.options = options;
        this.owner = owner;
    }
    
    public void remove()
    {
        owner.removed(this);
    }
}
