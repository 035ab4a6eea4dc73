/*
 * Callback for an animated camera move, told whether it finished or was cancelled.
 */
package client.rcx.com.freamworklibs.map;

public interface ICancelableCallbackTarget {
    void onFinish();

    void onCancel();
}
