/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions: what a new polygon starts with (only read here). */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions
{
    private final List<LatLng> points = new ArrayList<LatLng>();
    
    public List<LatLng> getPoints()
    {
        return points;
    }
    
    /**
     * The fill colour, stroke colour, stroke width and z-index are fixed at 0 in this stub; the
     * Tencent SDK returns the values set on the options.
     */
    public int getFillColor()
    {
        return 0;
    }
    
    public int getStrokeColor()
    {
        return 0;
    }
    
    public float getStrokeWidth()
    {
        return 0;
    }
    
    public float getZIndex()
    {
        return 0;
    }
    
    public boolean isVisible()
    {
        return true;
    }
}
