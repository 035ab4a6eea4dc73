/* Stand-in for Tencent's com.tencent.map.geolocation.TencentLocationRequest (see TencentLocationManager). */
package com.tencent.map.geolocation;

/**
 * Report interval defaults to 10000 ms; setters return this.
 */
public class TencentLocationRequest
{
    long interval = 10000L;
    
    int requestLevel;
    
    private TencentLocationRequest()
    {
    }
    
    public static TencentLocationRequest create()
    {
        return new TencentLocationRequest();
    }
    
    /** Milliseconds between reports. */
    public TencentLocationRequest setInterval(long interval)
    {
        this.interval = interval;
        return this;
    }
    
    public TencentLocationRequest setRequestLevel(int level)
    {
        requestLevel = level;
        return this;
    }
}
