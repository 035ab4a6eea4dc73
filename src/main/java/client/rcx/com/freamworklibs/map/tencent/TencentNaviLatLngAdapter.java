/*
 * Holds a latitude and longitude pair for route requests; TencentNavigateAdapter casts framework
 * points to this type and reads them. get(lat, lng) overwrites both fields on this same instance
 * and returns it rather than creating a new one.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.INaviLatLngTarget;

public class TencentNaviLatLngAdapter implements INaviLatLngTarget {
    private double latitude;
    private double longitude;
    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public INaviLatLngTarget get(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
        return this;
    }

    @Override
    public void setLongitude(double lon) {
        this.longitude = lon;
    }

}
