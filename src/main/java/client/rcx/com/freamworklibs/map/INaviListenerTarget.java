/*
 * Notified when a drive route calculation succeeds.
 */
package client.rcx.com.freamworklibs.map;

public interface INaviListenerTarget {

    void onCalculateRouteSuccess();
}
