/*
 * Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch (a web service of AMap's): keyword
 * search over the place file of standin.lbs.Places. A place matches when its title or address holds
 * the keyword and it lies in the query's city (a name or city code; empty means every city). Pages
 * are counted from 0 and hold pageSize places (20 unless set). When the city holds no match, the
 * result suggests the cities that do. The answer comes on the main thread with code 1000, or -1
 * when the search fails.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.lbs.Geo;
import standin.lbs.Places;

public class PoiSearch
{
    public interface OnPoiSearchListener
    {
        void onPoiSearched(PoiResult result, int code);
        
        void onPoiItemSearched(PoiItem item, int code);
    }
    
    public static class Query
    {
        private final String keyword;
        
        private final String category;
        
        private final String city;
        
        private int pageNum;
        
        private int pageSize = 20;
        
        public Query(String keyword, String category, String city)
        {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }
        
        public void setPageNum(int pageNum)
        {
            this.pageNum = pageNum;
        }
        
        public void setPageSize(int pageSize)
        {
            this.pageSize = pageSize;
        }
    }
    
    private final Query query;
    
    private OnPoiSearchListener listener;
    
    public PoiSearch(Context context, Query query)
    {
        this.query = query;
    }
    
    public void setOnPoiSearchListener(OnPoiSearchListener listener)
    {
        this.listener = listener;
    }
    
    public void searchPOIAsyn()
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
                PoiResult result;
                try
                {
                    result = search(query);
                }
                catch (RuntimeException e)
                {
                    listener.onPoiSearched(null, -1);
                    return;
                }
                listener.onPoiSearched(result, 1000);
            }
        });
    }
    
    private static PoiResult search(Query query)
    {
        List<Places.Place> found = Places.search(query.keyword, query.city);
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (Places.Place place : Places.page(found, query.pageNum, query.pageSize))
        {
            pois.add(new PoiItem(new LatLonPoint(place.lat, place.lng), place.title, place.address, place.city.cityCode));
        }
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (found.isEmpty())
        {
            Set<Places.City> cities = new LinkedHashSet<>();
            for (Places.Place place : Places.search(query.keyword, null))
            {
                cities.add(place.city);
            }
            for (Places.City city : cities)
            {
                suggestions.add(new SuggestionCity(city.name, city.cityCode));
            }
        }
        return new PoiResult(query, pois, suggestions);
    }
}
