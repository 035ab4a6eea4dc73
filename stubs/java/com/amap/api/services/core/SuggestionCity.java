/* Stand-in for AMap's com.amap.api.services.core.SuggestionCity: another city where a keyword is found. */
package com.amap.api.services.core;

public class SuggestionCity
{
    private String cityName;
    
    private String cityCode;
    
    public SuggestionCity(String cityName, String cityCode)
    {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
    
    public String getCityName()
    {
        return cityName;
    }
    
    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }
    
    public String getCityCode()
    {
        return cityCode;
    }
    
    public void setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
    }
}
