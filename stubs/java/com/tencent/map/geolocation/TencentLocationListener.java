/* Stand-in for Tencent's com.tencent.map.geolocation.TencentLocationListener (see TencentLocationManager). */
package com.tencent.map.geolocation;

public interface TencentLocationListener
{
    /** error 0 is a fix; any other value means no position, with reason saying why. */
    void onLocationChanged(TencentLocation location, int error, String reason);
    
    void onStatusUpdate(String name, int status, String desc);
}
