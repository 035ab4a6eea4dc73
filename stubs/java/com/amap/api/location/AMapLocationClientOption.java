/* Stand-in for AMap's com.amap.api.location.AMapLocationClientOption (see AMapLocationClient). */
package com.amap.api.location;

public class AMapLocationClientOption
{
    public enum AMapLocationMode
    {
        /**
         * AMap's enum also has Battery_Saving and Device_Sensors; only this value exists here.
         */
        Hight_Accuracy
    }
    
    long interval = 2000L;
    
    boolean onceLocation;
    
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    
    public AMapLocationClientOption setInterval(long interval)
    {
        this.interval = interval;
        return this;
    }
    
    public long getInterval()
    {
        return interval;
    }
    
    public AMapLocationClientOption setOnceLocation(boolean once)
    {
        onceLocation = once;
        return this;
    }
    
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode)
    {
        locationMode = mode;
        return this;
    }
}
