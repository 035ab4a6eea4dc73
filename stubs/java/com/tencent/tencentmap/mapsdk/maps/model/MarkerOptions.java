/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions: what a new marker starts with. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions
{
    LatLng position;
    
    BitmapDescriptor icon;
    
    String snippet;
    
    boolean draggable;
    
    public MarkerOptions position(LatLng position)
    {
        this.position = position;
        return this;
    }
    
    public MarkerOptions icon(BitmapDescriptor icon)
    {
        this.icon = icon;
        return this;
    }
    
    public MarkerOptions snippet(String snippet)
    {
        this.snippet = snippet;
        return this;
    }
    
    public String getSnippet()
    {
        return snippet;
    }
    
    public MarkerOptions draggable(boolean draggable)
    {
        this.draggable = draggable;
        return this;
    }
}
