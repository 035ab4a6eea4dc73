/* Stand-in for AMap's com.amap.api.maps.model.PolylineOptions: the points and look of a line. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Setters only, unlike AMap's class, which also has getPoints, getColor and getWidth.
 */
public class PolylineOptions
{
    final List<LatLng> points = new ArrayList<>();
    
    int color;
    
    float width = 10f;
    
    List<Integer> colorValues;
    
    BitmapDescriptor customTexture;
    
    public PolylineOptions add(LatLng... points)
    {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
    
    public PolylineOptions color(int color)
    {
        this.color = color;
        return this;
    }
    
    public PolylineOptions width(float width)
    {
        this.width = width;
        return this;
    }
    
    /** One colour per point. */
    public PolylineOptions colorValues(List<Integer> colors)
    {
        colorValues = colors;
        return this;
    }
    
    public PolylineOptions setCustomTexture(BitmapDescriptor texture)
    {
        customTexture = texture;
        return this;
    }
}
