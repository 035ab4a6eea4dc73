/* Stand-in for AMap's com.amap.api.services.core.PoiItem: a place found by the search stand-ins. */
package com.amap.api.services.core;

public class PoiItem
{
    private final LatLonPoint point;
    
    private final String title;
    
    private final String snippet;
    
    private final String cityCode;
    
    /**
     * AMap's constructor takes a POI id first and no city code; this stub keeps no id.
     */
    public PoiItem(LatLonPoint point, String title, String snippet, String cityCode)
    {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.cityCode = cityCode;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    /** The address. */
    public String getSnippet()
    {
        return snippet;
    }
    
    public String getCityCode()
    {
        return cityCode;
    }
    
    public LatLonPoint getLatLonPoint()
    {
        return point;
    }
}
