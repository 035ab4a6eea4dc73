/*
 * Wraps a Tencent Marker for framework code and keeps a back-reference to the TencentMapAdapter
 * that created it. The map adapter decides how snippets behave, and removal goes through it so its
 * marker registry stays in step with the SDK.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.text.TextUtils;

import client.rcx.com.freamworklibs.map.ILatLngTarget;
import client.rcx.com.freamworklibs.map.IMarkerTarget;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class TencentMarkerAdapter extends AbsTencentAdapter<Marker> implements IMarkerTarget {
    private String snippet;
    private TencentMapAdapter mapAdapter;
    public TencentMarkerAdapter(TencentMapAdapter mapAdapter,Marker target) {
        super(target);
        this.mapAdapter = mapAdapter;
    }

    @Override
    public void setRotateAngle(float angle) {
        // The angle is negated before it reaches the SDK, so 30 becomes -30.
        getTarget().setRotateAngle(-angle);
    }

    @Override
    public void setSnippet(String snippet) {
        this.snippet = snippet;
        // Without an info-window adapter, the text becomes the SDK snippet. With one, the text
        // only drives visibility: null or empty hides the window, and anything else shows it. The
        // value is always kept for getSnippet.
        if (!mapAdapter.hasInfoWindowAdapter()) {
            getTarget().setSnippet(snippet);
        } else {
            if (TextUtils.isEmpty(snippet)) {
                getTarget().hideInfoWindow();
            } else {
                getTarget().showInfoWindow();
            }
        }


    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public void setPosition(ILatLngTarget target) {
        LatLng latLng = ((TencentLatLngAdapter) target).getTarget();
        getTarget().setPosition(latLng);
    }

    @Override
    public void showInfoWindow() {
        getTarget().showInfoWindow();
    }

    @Override
    public boolean isInfoWindowShown() {
        return getTarget().isInfoWindowShown();
    }

    @Override
    public void remove() {
        // Unregistering first means info-window lookups no longer return this wrapper.
        mapAdapter.removeMarker(getTarget());
        getTarget().remove();
    }

    @Override
    public void setAnchor(float u, float v) {
        getTarget().setAnchor(u, v);
    }

    @Override
    public void hideInfoWindow() {
        getTarget().hideInfoWindow();
    }
}
