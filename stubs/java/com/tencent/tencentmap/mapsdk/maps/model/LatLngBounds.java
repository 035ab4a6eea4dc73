/*
 * Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds: the box around the
 * points included; a bounds built from no points is empty (no corners) until it includes one.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLngBounds
{
    public final LatLng southwest;
    
    public final LatLng northeast;
    
    LatLngBounds(LatLng southwest, LatLng northeast)
    {
        this.southwest = southwest;
        this.northeast = northeast;
    }
    
    /** A new bounds that also holds the point. */
    public LatLngBounds including(LatLng point)
    {
        Builder builder = new Builder();
        if (southwest != null)
        {
            builder.include(southwest).include(northeast);
        }
        return builder.include(point).build();
    }
    
    public static Builder builder()
    {
        return new Builder();
    }
    
    public static final class Builder
    {
        private double south = Double.NaN;
        
        private double west;
        
        private double north;
        
        private double east;
        
        public Builder include(LatLng point)
        {
            if (Double.isNaN(south))
            {
                south = north = point.latitude;
                west = east = point.longitude;
            }
            else
            {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }
        
        public LatLngBounds build()
        {
            if (Double.isNaN(south))
            {
                return new LatLngBounds(null, null);
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
