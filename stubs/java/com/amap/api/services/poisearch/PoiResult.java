/* Stand-in for AMap's com.amap.api.services.poisearch.PoiResult: one page of a keyword search (see PoiSearch). */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiResult
{
    private final PoiSearch.Query query;
    
    private final ArrayList<PoiItem> pois;
    
    private final List<SuggestionCity> suggestionCities;
    
    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, List<SuggestionCity> suggestionCities)
    {
        this.query = query;
        this.pois = pois;
        this.suggestionCities = suggestionCities;
    }
    
    public ArrayList<PoiItem> getPois()
    {
        return pois;
    }
    
    public PoiSearch.Query getQuery()
    {
        return query;
    }
    
    /** Other cities holding the keyword, when the asked city holds none; else empty. */
    public List<SuggestionCity> getSearchSuggestionCitys()
    {
        return suggestionCities;
    }
}
