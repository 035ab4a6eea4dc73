/*
 * Wraps a Tencent LatLngBounds for ILatLngBoundsTarget; the no-argument constructor starts from a
 * Builder with no points added.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILatLngBoundsTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class TencentLatLngBoundsAdapter extends AbsTencentAdapter<LatLngBounds> implements ILatLngBoundsTarget {

    public TencentLatLngBoundsAdapter(LatLngBounds latLngBounds) {
        super(latLngBounds);
    }

    public TencentLatLngBoundsAdapter(){
        super(new LatLngBounds.Builder().build());
    }
    @Override
    public ILatLngBoundsTarget include(ILatLngTarget latLng1,ILatLngTarget latLng2) {
        TencentLatLngAdapter latLngAdapter1 = (TencentLatLngAdapter) latLng1;
        TencentLatLngAdapter latLngAdapter2 = (TencentLatLngAdapter) latLng2;
        // Returns a new adapter built from two chained including calls, and this adapter's stored
        // bounds field is not reassigned; both points must be TencentLatLngAdapter instances.
        return new TencentLatLngBoundsAdapter(getTarget()
                .including(latLngAdapter1.getTarget())
                .including(latLngAdapter2.getTarget()));
    }
}
