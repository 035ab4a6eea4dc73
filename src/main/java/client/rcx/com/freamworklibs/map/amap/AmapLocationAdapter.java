/*
 * Wraps one SDK location fix so callers can read it through the ILocationTarget interface. Every
 * getter reads straight from the wrapped object, so nothing is cached or converted here. The raw
 * fix stays reachable through getAMapLocation, which AmapOnLocationChangedListenerAdapter uses to
 * hand it back to the map.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILocationTarget;

import com.amap.api.location.AMapLocation;

/**
 * 高德定位信息适配器
 */
public class AmapLocationAdapter implements ILocationTarget {

    private AMapLocation location ;  //高德地图的定位信息

    public AmapLocationAdapter(AMapLocation location){
        this.location = location ;
    }

    public AMapLocation getAMapLocation(){
        return this.location ;
    }

    @Override
    public int getErrorCode() {
        return location.getErrorCode();
    }

    @Override
    public String getCity() {
        return location.getCity();
    }

    @Override
    public String getCityCode() {
        return location.getCityCode();
    }

    @Override
    public double getLatitude() {
        return location.getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getLongitude();
    }

    @Override
    public String getErrorInfo() {
        return location.getErrorInfo();
    }

    @Override
    public String getAddress() {
        return location.getAddress();
    }
}
