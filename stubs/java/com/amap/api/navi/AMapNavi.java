/*
 * Stand-in for the AMap navi SDK's com.amap.api.navi.AMapNavi (not served in the form the app was
 * written for; its routes come from AMap's servers). It calculates a driving route straight from the
 * start through the way points to the end: its length is the great-circle distance and its time that
 * length at a fixed average speed (standin.lbs.Geo). Listeners hear of it on the main thread. No
 * guidance is given.
 */
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

import standin.lbs.Geo;

public class AMapNavi
{
    private static AMapNavi instance;
    
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    
    private AMapNaviPath naviPath;
    
    private int emulatorNaviSpeed;
    
    private AMapNavi()
    {
    }
    
    public static synchronized AMapNavi getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new AMapNavi();
        }
        return instance;
    }
    
    public void addAMapNaviListener(AMapNaviListener listener)
    {
        listeners.add(listener);
    }
    
    /** false, and no callback, when the start or the end is missing. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy)
    {
        if (from == null || from.isEmpty() || to == null || to.isEmpty())
        {
            return false;
        }
        List<NaviLatLng> stops = new ArrayList<>();
        stops.add(from.get(0));
        if (wayPoints != null)
        {
            stops.addAll(wayPoints);
        }
        stops.add(to.get(0));
        double[] latLngs = new double[stops.size() * 2];
        for (int i = 0; i < stops.size(); i++)
        {
            latLngs[2 * i] = stops.get(i).getLatitude();
            latLngs[2 * i + 1] = stops.get(i).getLongitude();
        }
        double metres = Geo.length(latLngs);
        final AMapNaviPath path = new AMapNaviPath((int) Math.round(metres), (int) Math.round(Geo.seconds(metres)));
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                naviPath = path;
                for (AMapNaviListener listener : new ArrayList<>(listeners))
                {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }
    
    public AMapNaviPath getNaviPath()
    {
        return naviPath;
    }
    
    public void setEmulatorNaviSpeed(int speed)
    {
        emulatorNaviSpeed = speed;
    }
    
    public void destroy()
    {
        synchronized (AMapNavi.class)
        {
            listeners.clear();
            naviPath = null;
            instance = null;
        }
    }
}
