/*
 * Location request options: location mode, update interval and one-shot mode.
 */
package client.rcx.com.freamworklibs.map;

public interface ILocationClientOptionTarget {

    ILocationClientOptionTarget setLocationMode();

    void setInterval(long interval);

    long getInterval();

    void setOnceLocation(boolean isOnce);
}
