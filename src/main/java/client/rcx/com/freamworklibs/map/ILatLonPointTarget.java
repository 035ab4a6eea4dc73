/*
 * Mutable latitude/longitude point, as returned by IPoiItemTarget.
 */
package client.rcx.com.freamworklibs.map;

public interface ILatLonPointTarget {

    double getLatitude();

    void setLatitude(double latitude);

    double getLongitude();

    void setLongitude(double longitude);
}
