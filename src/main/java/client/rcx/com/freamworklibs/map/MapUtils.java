/*
 * Measures the straight-line distance in metres between two points and chooses the method by
 * platform name. For TENCENT (any case) it applies a local spherical formula to the points'
 * latitude and longitude. Otherwise it calls Amap's own calculator, which needs both points to be
 * AmapLatLngAdapter instances.
 */
package client.rcx.com.freamworklibs.map;

import client.rcx.com.freamworklibs.map.amap.AmapLatLngAdapter;

import com.amap.api.maps.AMapUtils;

public class MapUtils
{
    public static float calculateLineDistance(String platform, ILatLngTarget startPoint, ILatLngTarget endPoint)
    {
        float distance = 0;
        if (platform.toUpperCase().equals("TENCENT"))
            distance = sphericalDistance(startPoint.getLat(), startPoint.getLon(), endPoint.getLat(), endPoint.getLon());
        else
            distance = AMapUtils.calculateLineDistance(((AmapLatLngAdapter) startPoint).getLatLng(), ((AmapLatLngAdapter) endPoint).getLatLng());
        return distance;
    }
    
    /**
     * Converts both points from degrees to radians, places them as unit vectors on a sphere, takes
     * the squared chord between them and turns the chord into arc length. Identical points give 0.
     * Antipodal points give a chord of 2, so asin(1) = π/2 and the result is about 2.0015e7 m.
     */
    private static float sphericalDistance(double lat1, double lng1, double lat2, double lng2)
    {
        double radLat1 = 0.01745329251994329 * lat1;
        double radLat2 = 0.01745329251994329 * lat2;
        
        double radLng1 = 0.01745329251994329 * lng1;
        double radLng2 = 0.01745329251994329 * lng2;
        
        double cosLat1 = Math.cos(radLat1);
        double sinLat1 = Math.sin(radLat1);
        double cosLng1 = Math.cos(radLng1);
        double sinLng1 = Math.sin(radLng1);
        
        double cosLat2 = Math.cos(radLat2);
        double sinLat2 = Math.sin(radLat2);
        double cosLng2 = Math.cos(radLng2);
        double sinLng2 = Math.sin(radLng2);
        
        double[] res1 = new double[3];
        double[] res2 = new double[3];
        
        res1[0] = cosLng1 * cosLat1;
        res1[1] = sinLng1 * cosLat1;
        res1[2] = sinLat1;
        res2[0] = cosLat2 * cosLng2;
        res2[1] = cosLat2 * sinLng2;
        res2[2] = sinLat2;
        
        double dValue = (res1[0] - res2[0]) * (res1[0] - res2[0])
                        + (res1[1] - res2[1]) * (res1[1] - res2[1])
                        + (res1[2] - res2[2]) * (res1[2] - res2[2]);
        
        // 弦长换算为球面距离，常数为地球直径（米）
        return (float) (Math.asin(Math.sqrt(dValue) / 2.0) * 1.27420015798544E07);
    }
}
