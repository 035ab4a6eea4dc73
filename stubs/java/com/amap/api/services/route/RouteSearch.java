/*
 * Stand-in for AMap's com.amap.api.services.route.RouteSearch (a web service of AMap's): a driving
 * route runs straight from the start through the passed-by points to the target, one step per leg,
 * each step saying its length in metres; no roads or traffic states are known. The answer comes on
 * the main thread with code 1000, or -1 without start or target.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lbs.Geo;

public class RouteSearch
{
    public interface OnRouteSearchListener
    {
        void onBusRouteSearched(BusRouteResult result, int code);
        
        void onDriveRouteSearched(DriveRouteResult result, int code);
        
        void onWalkRouteSearched(WalkRouteResult result, int code);
        
        void onRideRouteSearched(RideRouteResult result, int code);
    }
    
    public static class FromAndTo
    {
        private final LatLonPoint from;
        
        private final LatLonPoint to;
        
        public FromAndTo(LatLonPoint from, LatLonPoint to)
        {
            this.from = from;
            this.to = to;
        }
    }
    
    public static class DriveRouteQuery
    {
        private final FromAndTo fromAndTo;
        
        private final int mode;
        
        private final List<LatLonPoint> passedByPoints;
        
        private final List<List<LatLonPoint>> avoidPolygons;
        
        private final String avoidRoad;
        
        /**
         * mode, avoidPolygons and avoidRoad are stored but never read, so every strategy and every
         * avoidance gives the same straight route, unlike AMap, which plans by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, List<List<LatLonPoint>> avoidPolygons, String avoidRoad)
        {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }
    
    private OnRouteSearchListener listener;
    
    public RouteSearch(Context context)
    {
    }
    
    public void setRouteSearchListener(OnRouteSearchListener listener)
    {
        this.listener = listener;
    }
    
    public void calculateDriveRouteAsyn(final DriveRouteQuery query)
    {
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                {
                    return;
                }
                FromAndTo fromAndTo = query.fromAndTo;
                if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null)
                {
                    listener.onDriveRouteSearched(null, -1);
                    return;
                }
                List<LatLonPoint> stops = new ArrayList<>();
                stops.add(fromAndTo.from);
                if (query.passedByPoints != null)
                {
                    stops.addAll(query.passedByPoints);
                }
                stops.add(fromAndTo.to);
                List<DriveStep> steps = new ArrayList<>();
                for (int i = 1; i < stops.size(); i++)
                {
                    LatLonPoint a = stops.get(i - 1);
                    LatLonPoint b = stops.get(i);
                    long metres = Math.round(Geo.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()));
                    // Each step's instruction only states the leg's rounded straight-line length
                    // (a 1234.6 m leg reads 行驶1235米), and its road and action are empty, unlike
                    // AMap's turn-by-turn text and road names.
                    steps.add(new DriveStep("行驶" + metres + "米", "", "", Arrays.asList(a, b), Collections.<TMC>emptyList()));
                }
                List<DrivePath> paths = new ArrayList<>();
                paths.add(new DrivePath(steps));
                listener.onDriveRouteSearched(new DriveRouteResult(paths, fromAndTo.from, fromAndTo.to), 1000);
            }
        });
    }
}
