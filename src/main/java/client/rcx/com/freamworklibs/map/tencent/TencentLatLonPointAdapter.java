/*
 * Plain holder for a longitude and latitude pair, set and read through ILatLonPointTarget; both
 * fields are 0.0 until their setters run, and no range is checked.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;

public class TencentLatLonPointAdapter implements ILatLonPointTarget {

    private double longitude;//经度
    private double latitude;//纬度

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double lon) {
        longitude = lon;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double lat) {
        latitude = lat;
    }
}
