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
    
    public LatLng getPosition()
    {
        return position;
    }
    
    public BitmapDescriptor getIcon()
    {
        return icon;
    }
    
    /**
     * Both anchor getters always return 0.5 in this stub, whatever the marker was built with; in
     * the Tencent SDK they return what anchor(u, v) set.
     */
    public float getAnchorU()
    {
        return 0.5f;
    }
    
    public float getAnchorV()
    {
        return 0.5f;
    }
    
    public boolean isVisible()
    {
        return true;
    }
    
    public float getRotation()
    {
        return 0;
    }
    
    public float getAlpha()
    {
        return 1;
    }
    
    public float getZIndex()
    {
        return 0;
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
