/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.CameraUpdate: a camera change, applied by the map stand-in. */
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.a.gc;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

import standin.lbs.Geo;

public class CameraUpdate
{
    /** null keeps the current target. */
    LatLng target;
    
    /** NaN keeps the current zoom. */
    float zoom = Float.NaN;
    
    float zoomBy;
    
    /** The pixel that stays in place while zooming by zoomBy; null is the centre. */
    Point focus;
    
    float scrollX;
    
    float scrollY;
    
    LatLngBounds bounds;
    
    int width;
    
    int height;
    
    int padding;
    
    CameraUpdate()
    {
    }
    
    /** This change as the map engine reads it: its kind (gc.n) and values. */
    public gc getParams()
    {
        gc params = new gc();
        if (bounds != null)
        {
            params.n = width > 0 || height > 0 ? 10 : 9;
            params.y = params.A = bounds;
            params.z = params.D = padding;
        }
        else if (focus != null)
        {
            params.n = 5;
            params.s = zoomBy;
            params.t = focus;
        }
        else if (target != null)
        {
            params.n = Float.isNaN(zoom) ? 7 : 8;
            params.v = params.w = target;
            params.x = zoom;
        }
        else if (!Float.isNaN(zoom))
        {
            params.n = 3;
            params.q = zoom;
        }
        else if (zoomBy != 0)
        {
            params.n = 4;
            params.r = zoomBy;
        }
        else
        {
            params.n = 2;
            params.o = scrollX;
            params.p = scrollY;
        }
        return params;
    }
    
    /** The camera after this change, on a map of viewWidth x viewHeight pixels. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight)
    {
        if (bounds != null)
        {
            if (bounds.southwest == null)
            {
                return current;
            }
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng center = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            int w = width > 0 ? width : viewWidth;
            int h = height > 0 ? height : viewHeight;
            return new CameraPosition(center, Geo.zoomToFit(sw.latitude, sw.longitude, ne.latitude, ne.longitude, w, h, padding));
        }
        LatLng from = target != null ? target : current.target;
        double lat = from.latitude;
        double lng = from.longitude;
        float oldZoom = Float.isNaN(zoom) ? current.zoom : Geo.clampZoom(zoom);
        float newZoom = Geo.clampZoom(oldZoom + zoomBy);
        double perPixel = Geo.degreesPerPixel(oldZoom);
        double latPerPixel = perPixel * Math.cos(Math.toRadians(lat));
        if (focus != null && viewWidth > 0 && viewHeight > 0)
        {
            // The point under the focus stays there: the centre moves towards it as the map grows.
            double shrink = 1 - Math.pow(2, oldZoom - newZoom);
            lng += (focus.x - viewWidth / 2.0) * perPixel * shrink;
            lat -= (focus.y - viewHeight / 2.0) * latPerPixel * shrink;
        }
        lng += scrollX * perPixel;
        lat -= scrollY * latPerPixel;
        return new CameraPosition(new LatLng(lat, lng), newZoom);
    }
}
