/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory (see CameraUpdate). */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory
{
    public static CameraUpdate newCameraPosition(CameraPosition position)
    {
        CameraUpdate update = newLatLng(position.target);
        update.zoom = position.zoom;
        return update;
    }
    
    public static CameraUpdate newLatLng(LatLng latLng)
    {
        // A copy: the app changes its LatLng objects in place.
        CameraUpdate update = new CameraUpdate();
        update.target = new LatLng(latLng.latitude, latLng.longitude);
        return update;
    }
    
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom)
    {
        CameraUpdate update = newLatLng(latLng);
        update.zoom = zoom;
        return update;
    }
    
    /** Fits the bounds in the map view, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding)
    {
        return newLatLngBounds(bounds, 0, 0, padding);
    }
    
    /** Fits the bounds in width x height pixels, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding)
    {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        update.padding = padding;
        return update;
    }
    
    /** Moves the view by these pixels (right and down are positive). */
    public static CameraUpdate scrollBy(float xPixel, float yPixel)
    {
        CameraUpdate update = new CameraUpdate();
        update.scrollX = xPixel;
        update.scrollY = yPixel;
        return update;
    }
    
    public static CameraUpdate zoomIn()
    {
        return zoomBy(1);
    }
    
    public static CameraUpdate zoomOut()
    {
        return zoomBy(-1);
    }
    
    public static CameraUpdate zoomTo(float zoom)
    {
        CameraUpdate update = new CameraUpdate();
        update.zoom = zoom;
        return update;
    }
    
    public static CameraUpdate zoomBy(float amount)
    {
        CameraUpdate update = new CameraUpdate();
        update.zoomBy = amount;
        return update;
    }
    
    public static CameraUpdate zoomBy(float amount, Point focus)
    {
        CameraUpdate update = zoomBy(amount);
        update.focus = focus;
        return update;
    }
}
