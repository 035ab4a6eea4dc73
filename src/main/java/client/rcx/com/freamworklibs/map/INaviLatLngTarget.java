/*
 * Navigation coordinate with a get factory and latitude/longitude accessors.
 */
package client.rcx.com.freamworklibs.map;

public interface INaviLatLngTarget {
    INaviLatLngTarget get(double latitude, double longitude);

    void setLatitude(double latitude);

    double getLatitude();

    void setLongitude(double longitude);

    double getLongitude();
}
