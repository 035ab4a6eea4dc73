/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (a device: its fixes come from GPS
 * hardware or AMap's servers). It reports the position set on this machine in the system property
 * rcx.location = "latitude,longitude,city,citycode,address" (see standin.lbs.DeviceFix), on the main
 * thread, once or every interval until stopped; without the property each report carries error
 * code 12 and an error text.
 */
package com.amap.api.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.lbs.Geo;

public class AMapLocationClient
{
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    
    private AMapLocationClientOption option = new AMapLocationClientOption();
    
    private boolean started;
    
    private int run;
    
    public AMapLocationClient(Context context)
    {
    }
    
    public void setLocationOption(AMapLocationClientOption option)
    {
        this.option = option;
    }
    
    public void setLocationListener(AMapLocationListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }
    
    public void unRegisterLocationListener(AMapLocationListener listener)
    {
        listeners.remove(listener);
    }
    
    public void startLocation()
    {
        if (started)
        {
            return;
        }
        started = true;
        final int thisRun = ++run;
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!started || thisRun != run)
                {
                    return;
                }
                AMapLocation location = AMapLocation.current();
                for (AMapLocationListener listener : new ArrayList<>(listeners))
                {
                    listener.onLocationChanged(location);
                }
                if (!started || thisRun != run)
                {
                    return;
                }
                if (option.onceLocation)
                {
                    started = false;
                }
                else
                {
                    Geo.postDelayed(this, option.interval);
                }
            }
        });
    }
    
    public void stopLocation()
    {
        started = false;
    }
    
    public void onDestroy()
    {
        stopLocation();
        listeners.clear();
    }
}
