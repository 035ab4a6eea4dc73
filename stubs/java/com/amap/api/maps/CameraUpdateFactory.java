/* Stand-in for AMap's com.amap.api.maps.CameraUpdateFactory (see CameraUpdate). */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
    public static CameraUpdate newLatLng(LatLng latLng)
    {
        return new CameraUpdate(latLng, Float.NaN, null, 0, 0, 0);
    }
    
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom)
    {
        return new CameraUpdate(latLng, zoom, null, 0, 0, 0);
    }
    
    public static CameraUpdate zoomTo(float zoom)
    {
        return new CameraUpdate(null, zoom, null, 0, 0, 0);
    }
    
    /** Fits the bounds in the map view, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding)
    {
        return new CameraUpdate(null, Float.NaN, bounds, 0, 0, padding);
    }
    
    /** Fits the bounds in width x height pixels, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding)
    {
        return new CameraUpdate(null, Float.NaN, bounds, width, height, padding);
    }
}
