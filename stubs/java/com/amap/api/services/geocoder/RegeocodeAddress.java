/* Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (see GeocodeSearch). */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Keeps four values only; AMap's class also gives city, district and roads.
 */
public class RegeocodeAddress
{
    private final String formatAddress;
    
    private final String cityCode;
    
    private final String province;
    
    private final List<PoiItem> pois;
    
    RegeocodeAddress(String formatAddress, String cityCode, String province, List<PoiItem> pois)
    {
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
        this.province = province;
        this.pois = pois;
    }
    
    public List<PoiItem> getPois()
    {
        return pois;
    }
    
    public String getFormatAddress()
    {
        return formatAddress;
    }
    
    public String getCityCode()
    {
        return cityCode;
    }
    
    public String getProvince()
    {
        return province;
    }
}
