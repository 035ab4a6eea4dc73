/*
 * Forwards marker operations from IMarkerTarget to one SDK marker. Each call acts on that marker
 * at once, and nothing is stored in the adapter itself. Several adapters may wrap the same marker,
 * since the map adapter creates a new one for each info window callback.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLngTarget;
import client.rcx.com.freamworklibs.map.IMarkerTarget;

import com.amap.api.maps.model.Marker;

public class AmapMarkerAdapter implements IMarkerTarget {

    private Marker marker ;

    public AmapMarkerAdapter(Marker marker){
        this.marker = marker ;
    }

    @Override
    public void setRotateAngle(float angle) {
        this.marker.setRotateAngle(angle);
    }

    @Override
    public void setSnippet(String snippet) {
        this.marker.setSnippet(snippet);
    }

    @Override
    public String getSnippet() {
        return this.marker.getSnippet();
    }

    @Override
    public void setPosition(ILatLngTarget target) {
        // The position must be an AmapLatLngAdapter; other ILatLngTarget types fail the cast.
        this.marker.setPosition(((AmapLatLngAdapter)target).getLatLng());
    }

    @Override
    public void showInfoWindow() {
        this.marker.showInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return this.marker.isInfoWindowShown();
    }

    @Override
    public void remove() {
        this.marker.remove();
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        this.marker.setAnchor(anchorU, anchorV);
    }

    @Override
    public void hideInfoWindow() {
        this.marker.hideInfoWindow();
    }
}
