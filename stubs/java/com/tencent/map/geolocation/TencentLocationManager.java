/*
 * Stand-in for Tencent's com.tencent.map.geolocation.TencentLocationManager (a device: its fixes come
 * from location hardware and Tencent's servers). It reports the position set on this machine in the
 * system property rcx.location = "latitude,longitude,city,citycode,address" (see
 * standin.lbs.DeviceFix; the city code reported is the city's adcode from places.txt), on the main
 * thread, at once and then every request interval until the listener is removed. Without the
 * property each report carries error 1 and a reason.
 */
package com.tencent.map.geolocation;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import standin.lbs.DeviceFix;
import standin.lbs.Geo;

public class TencentLocationManager
{
    /** The error reported when no position is configured on this machine. */
    private static final int ERROR_NO_FIX = 1;
    
    private static TencentLocationManager instance;
    
    /** The running report loop of each listener. */
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();
    
    private TencentLocationManager()
    {
    }
    
    public static synchronized TencentLocationManager getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new TencentLocationManager();
        }
        return instance;
    }
    
    /** 0: the listener is registered. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener)
    {
        Runnable report = new Runnable()
        {
            @Override
            public void run()
            {
                if (updates.get(listener) != this)
                {
                    return;
                }
                DeviceFix fix = DeviceFix.read();
                if (fix == null)
                {
                    listener.onLocationChanged(new Fix(0, 0, "", "", ""), ERROR_NO_FIX,
                            "no position: system property " + DeviceFix.PROPERTY + " (lat,lng,city,citycode,address) is not set");
                }
                else
                {
                    listener.onLocationChanged(new Fix(fix.lat, fix.lng, fix.address, fix.city, fix.adCode()), 0, "");
                }
                if (updates.get(listener) == this)
                {
                    Geo.postDelayed(this, request.interval);
                }
            }
        };
        updates.put(listener, report);
        Geo.post(report);
        return 0;
    }
    
    public void removeUpdates(TencentLocationListener listener)
    {
        updates.remove(listener);
    }
    
    private static final class Fix implements TencentLocation
    {
        private final double latitude;
        
        private final double longitude;
        
        private final String address;
        
        private final String city;
        
        private final String cityCode;
        
        Fix(double latitude, double longitude, String address, String city, String cityCode)
        {
            this.latitude = latitude;
            this.longitude = longitude;
            this.address = address;
            this.city = city;
            this.cityCode = cityCode;
        }
        
        @Override
        public double getLatitude()
        {
            return latitude;
        }
        
        @Override
        public double getLongitude()
        {
            return longitude;
        }
        
        @Override
        public String getAddress()
        {
            return address;
        }
        
        @Override
        public String getCity()
        {
            return city;
        }
        
        @Override
        public String getCityCode()
        {
            return cityCode;
        }
    }
}
