/*
 * Camera state read back from a map: target position and zoom.
 */
package client.rcx.com.freamworklibs.map;

public interface ICameraPositionTarget {

    ILatLngTarget getTarget();

    float getZoom();
}
