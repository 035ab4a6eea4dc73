/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (a web service of AMap's): reverse
 * geocoding over the place file of standin.lbs.Places. The answer, on the main thread, names the
 * nearest place's address, city code and province, and lists the places within the query's radius
 * (at least the nearest one), nearest first. Code 1000 is success, -1 a failed search.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import standin.lbs.Geo;
import standin.lbs.Places;

public class GeocodeSearch
{
    public interface OnGeocodeSearchListener
    {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        
        void onGeocodeSearched(GeocodeResult result, int code);
    }
    
    private OnGeocodeSearchListener listener;
    
    public GeocodeSearch(Context context)
    {
    }
    
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener)
    {
        this.listener = listener;
    }
    
    public void getFromLocationAsyn(final RegeocodeQuery query)
    {
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                {
                    return;
                }
                RegeocodeResult result;
                try
                {
                    result = regeocode(query);
                }
                catch (RuntimeException e)
                {
                    listener.onRegeocodeSearched(null, -1);
                    return;
                }
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
    
    private static RegeocodeResult regeocode(RegeocodeQuery query)
    {
        LatLonPoint point = query.point;
        List<Places.Place> near = Places.around(point.getLatitude(), point.getLongitude(), query.radius);
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : near)
        {
            pois.add(new PoiItem(new LatLonPoint(place.lat, place.lng), place.title, place.address, place.city.cityCode));
        }
        Places.Place nearest = near.get(0);
        return new RegeocodeResult(query, new RegeocodeAddress(nearest.address, nearest.city.cityCode, nearest.city.province, pois));
    }
}
