/*
 * Latitude/longitude bounds, extended by including pairs of positions.
 */
package client.rcx.com.freamworklibs.map;

public interface ILatLngBoundsTarget {
    ILatLngBoundsTarget include(ILatLngTarget position1, ILatLngTarget position2);
}
