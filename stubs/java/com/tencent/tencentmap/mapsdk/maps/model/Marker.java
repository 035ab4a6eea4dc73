/*
 * Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.Marker: keeps its position, anchor,
 * angle, snippet and info-window state; the map that owns it renders the info window through the
 * map's adapter.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import standin.lbs.MapOwner;

public class Marker
{
    private final MapOwner owner;
    
    private LatLng position;
    
    private float anchorU = 0.5f;
    
    private float anchorV = 1f;
    
    private float rotateAngle;
    
    private String snippet;
    
    private boolean infoWindowShown;
    
    public Marker(MarkerOptions options, MapOwner owner)
    {
        this.owner = owner;
        position = options.position;
        snippet = options.snippet;
    }
    
    /**
     * Only the stored field changes in this stub and nothing moves on screen; in the Tencent SDK,
     * setPosition moves the marker on the map.
     */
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
    
    public void showInfoWindow()
    {
        infoWindowShown = true;
        owner.showInfoWindow(this);
    }
    
    /**
     * This stub only clears the flag and does not tell the owner, unlike showInfoWindow and
     * remove; in the Tencent SDK, hideInfoWindow takes the shown window off the map.
     */
    public void hideInfoWindow()
    {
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
