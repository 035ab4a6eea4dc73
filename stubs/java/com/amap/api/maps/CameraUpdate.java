/* Stand-in for AMap's com.amap.api.maps.CameraUpdate: a camera change, applied by the map stand-in. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import standin.lbs.Geo;

public class CameraUpdate
{
    /** null keeps the current target. */
    final LatLng target;
    
    /** NaN keeps the current zoom. */
    final float zoom;
    
    final LatLngBounds bounds;
    
    final int width;
    
    final int height;
    
    final int padding;
    
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding)
    {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }
    
    /** The camera after this change, on a map of viewWidth x viewHeight pixels. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight)
    {
        if (bounds != null)
        {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            return new CameraPosition(center, Geo.zoomToFit(sw.latitude, sw.longitude, ne.latitude, ne.longitude, w, h, padding));
        }
        return new CameraPosition(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : Geo.clampZoom(zoom));
    }
}
