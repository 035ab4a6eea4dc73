/* Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: keeps the look of the own-position dot. */
package com.amap.api.maps.model;

/**
 * Setters only, unlike AMap's class, which also has getters such as getStrokeColor.
 */
public class MyLocationStyle
{
    BitmapDescriptor icon;
    
    int strokeColor;
    
    int radiusFillColor;
    
    float strokeWidth;
    
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }
    
    public MyLocationStyle strokeColor(int color)
    {
        strokeColor = color;
        return this;
    }
    
    public MyLocationStyle radiusFillColor(int color)
    {
        radiusFillColor = color;
        return this;
    }
    
    public MyLocationStyle strokeWidth(float width)
    {
        strokeWidth = width;
        return this;
    }
}
