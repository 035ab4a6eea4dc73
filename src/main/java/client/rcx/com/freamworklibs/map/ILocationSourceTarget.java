/*
 * Location source that the map activates with a listener and later deactivates.
 */
package client.rcx.com.freamworklibs.map;

public interface ILocationSourceTarget {
    void activate(IOnLocationChangedListenerTarget listener);

    void deactivate();
}
