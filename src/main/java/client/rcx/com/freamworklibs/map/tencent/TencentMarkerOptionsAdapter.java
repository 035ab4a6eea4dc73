/*
 * Builds Tencent MarkerOptions through the framework marker-options interface; each setter writes
 * into the wrapped options and returns this for chaining. TencentMapAdapter.addMarker unwraps the
 * options and reads the snippet back through snippet().
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;
import client.rcx.com.freamworklibs.map.IMarkerOptionsTarget;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class TencentMarkerOptionsAdapter extends AbsTencentAdapter<MarkerOptions> implements IMarkerOptionsTarget {
    public TencentMarkerOptionsAdapter() {
        this(new MarkerOptions());
    }
    public TencentMarkerOptionsAdapter(MarkerOptions target) {
        super(target);
    }


    @Override
    public IMarkerOptionsTarget position(double latitude, double longitude) {
        getTarget().position(new LatLng(latitude,longitude));
        return this;
    }

    @Override
    public IMarkerOptionsTarget draggable(boolean isDraggable) {
        getTarget().draggable(isDraggable);
        return this;
    }

    @Override
    public IMarkerOptionsTarget snippet(String str) {
        getTarget().snippet(str);
        return this;
    }

    /**
     * Not part of the framework interface; TencentMapAdapter.addMarker uses it to copy the snippet
     * onto the marker wrapper.
     */
    public String snippet() {
        return getTarget().getSnippet();
    }

    @Override
    public IMarkerOptionsTarget icon(IBitmapDescriptorTarget iconTarget) {
        // Only TencentBitmapDescriptorAdapter is accepted; other implementations fail the cast.
        BitmapDescriptor target = ((TencentBitmapDescriptorAdapter) iconTarget).getTarget();
        getTarget().icon(target);
        return this;
    }
}
