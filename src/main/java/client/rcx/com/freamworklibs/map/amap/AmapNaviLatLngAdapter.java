/*
 * Wraps an SDK navigation coordinate, created by the two-argument constructor or by get(latitude,
 * longitude). After the no-argument constructor the field is null, and every getter or setter
 * throws NullPointerException until get has been called. get replaces the coordinate with a new
 * object, so a NaviLatLng fetched earlier through getNaviLatLng keeps the old values.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.INaviLatLngTarget;

import com.amap.api.navi.model.NaviLatLng;

public class AmapNaviLatLngAdapter implements INaviLatLngTarget {

    private NaviLatLng naviLatLng ;

    public AmapNaviLatLngAdapter(double latitude, double longitude){
        naviLatLng = new NaviLatLng(latitude,longitude);
    }

    public AmapNaviLatLngAdapter(){

    }

    public NaviLatLng getNaviLatLng(){
        return naviLatLng ;
    }


    @Override
    public double getLatitude() {
        return naviLatLng.getLatitude();
    }

    @Override
    public void setLatitude(double latitude) {
        naviLatLng.setLatitude(latitude);
    }

    @Override
    public double getLongitude() {
        return naviLatLng.getLongitude();
    }

    @Override
    public INaviLatLngTarget get(double latitude, double longitude) {
        naviLatLng = new NaviLatLng(latitude,longitude);
        return this;
    }

    @Override
    public void setLongitude(double longitude) {
        naviLatLng.setLongitude(longitude);
    }
}
