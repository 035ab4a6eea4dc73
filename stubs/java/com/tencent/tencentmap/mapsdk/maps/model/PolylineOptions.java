/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions: what a new line starts with (only read here). */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions
{
    private final List<LatLng> points = new ArrayList<LatLng>();
    
    public List<LatLng> getPoints()
    {
        return points;
    }
    
    public float getWidth()
    {
        return 0;
    }
    
    public int getColor()
    {
        return 0;
    }
    
    public int getZIndex()
    {
        return 0;
    }
    
    public boolean isVisible()
    {
        return true;
    }
}
