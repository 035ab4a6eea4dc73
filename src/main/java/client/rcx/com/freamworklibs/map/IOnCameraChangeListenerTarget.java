/*
 * Receives camera positions while a camera move is under way and once it finishes.
 */
package client.rcx.com.freamworklibs.map;

public interface IOnCameraChangeListenerTarget {
    void onCameraChange(ICameraPositionTarget cameraPosition);

    void onCameraChangeFinish(ICameraPositionTarget cameraPosition);
}
