/*
 * Stand-in for AMap's com.amap.api.location.AMapLocation: one report of the location stand-in
 * (see AMapLocationClient), an android Location with the city, city code, address and error.
 */
package com.amap.api.location;

import android.location.Location;

import standin.lbs.DeviceFix;

public class AMapLocation extends Location
{
    /** The error code when no position is configured on this machine. */
    static final int ERROR_NO_FIX = 12;
    
    private int errorCode;
    
    private String errorInfo = "success";
    
    private String city = "";
    
    private String cityCode = "";
    
    private String address = "";
    
    AMapLocation()
    {
        super("lbs");
    }
    
    /** The position set in the system property rcx.location, or the error report without one. */
    static AMapLocation current()
    {
        AMapLocation location = new AMapLocation();
        DeviceFix fix = DeviceFix.read();
        if (fix == null)
        {
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = "no position: system property " + DeviceFix.PROPERTY + " (lat,lng,city,citycode,address) is not set";
            return location;
        }
        location.setLatitude(fix.lat);
        location.setLongitude(fix.lng);
        location.setTime(System.currentTimeMillis());
        location.city = fix.city;
        location.cityCode = fix.cityCode;
        location.address = fix.address;
        return location;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }
    
    public String getErrorInfo()
    {
        return errorInfo;
    }
    
    public String getCity()
    {
        return city;
    }
    
    public String getCityCode()
    {
        return cityCode;
    }
    
    public String getAddress()
    {
        return address;
    }
}
