/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: keeps its position, anchor, angle, texts and
 * info-window state; the map that owns it renders the info window through the map's adapter.
 */
package com.amap.api.maps.model;

import standin.lbs.MapOwner;

public class Marker
{
    private final MapOwner owner;
    
    private LatLng position;
    
    private float anchorU;
    
    private float anchorV;
    
    private float rotateAngle;
    
    private final String title;
    
    private String snippet;
    
    private boolean infoWindowShown;
    
    public Marker(MarkerOptions options, MapOwner owner)
    {
        this.owner = owner;
        position = options.position;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
        snippet = options.snippet;
    }
    
    public void setPosition(LatLng position)
    {
        this.position = position;
    }
    
    public void setAnchor(float u, float v)
    {
        anchorU = u;
        anchorV = v;
    }
    
    public void setRotateAngle(float angle)
    {
        rotateAngle = angle;
    }
    
    public void setSnippet(String snippet)
    {
        this.snippet = snippet;
    }
    
    public String getSnippet()
    {
        return snippet;
    }
    
    public void showInfoWindow()
    {
        infoWindowShown = true;
        owner.showInfoWindow(this);
    }
    
    public void hideInfoWindow()
    {
        // Only clears the flag, unlike AMap, which takes the window off the map; a view the map
        // already built stays.
        infoWindowShown = false;
    }
    
    public boolean isInfoWindowShown()
    {
        return infoWindowShown;
    }
    
    public void remove()
    {
        infoWindowShown = false;
        owner.removed(this);
    }
}
