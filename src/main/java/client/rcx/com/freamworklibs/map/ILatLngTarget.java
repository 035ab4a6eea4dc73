/*
 * Latitude/longitude value with a get factory for new instances.
 */
package client.rcx.com.freamworklibs.map;

public interface ILatLngTarget {

    ILatLngTarget get(double latitude, double longitude);

    double getLat();

    double getLon();
}
