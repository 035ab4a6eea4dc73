/*
 * Marker handle returned by addMarker: position, snippet, info window, anchor, rotation and
 * removal.
 */
package client.rcx.com.freamworklibs.map;

public interface IMarkerTarget {

    void setPosition(ILatLngTarget latlng);

    void setSnippet(String title);

    String getSnippet();

    void showInfoWindow();

    void hideInfoWindow();

    boolean isInfoWindowShown();

    void remove();

    void setAnchor(float anchorU, float anchorV);

    void setRotateAngle(float angle);

}
