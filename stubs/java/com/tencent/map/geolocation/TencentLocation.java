/* Stand-in for Tencent's com.tencent.map.geolocation.TencentLocation: one report of the location stand-in (see TencentLocationManager). */
package com.tencent.map.geolocation;

public interface TencentLocation
{
    double getLatitude();
    
    double getLongitude();
    
    String getAddress();
    
    String getCity();
    
    /** The city's adcode. */
    String getCityCode();
}
