/*
 * Receives location fixes from an activated ILocationSourceTarget.
 */
package client.rcx.com.freamworklibs.map;

public interface IOnLocationChangedListenerTarget {
    void onLocationChanged(ILocationTarget location);
}
