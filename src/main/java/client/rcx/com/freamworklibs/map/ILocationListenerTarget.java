/*
 * Receives location updates from an ILocationClientTarget listener registration.
 */
package client.rcx.com.freamworklibs.map;

public interface ILocationListenerTarget {

    void onLocationChanged(ILocationTarget location);
}
