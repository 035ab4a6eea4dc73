/*
 * Wraps a Tencent LatLng for ILatLngTarget; the no-argument constructor starts at 0,0, and get
 * overwrites that same LatLng.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class TencentLatLngAdapter extends AbsTencentAdapter<LatLng> implements ILatLngTarget {
    public TencentLatLngAdapter() {
        this(new LatLng(0, 0));
    }

    public TencentLatLngAdapter(LatLng mapcoreLatlng) {
        super(mapcoreLatlng);
    }


    @Override
    public double getLat() {
        return getTarget().latitude;
    }

    @Override
    public double getLon() {
        return getTarget().longitude;
    }

    @Override
    public ILatLngTarget get(double latitude, double longitude) {
        // Mutates in place rather than replacing the object, so get(31.2, 121.5) also changes a
        // CameraPosition or any other holder sharing this LatLng.
        getTarget().latitude = latitude;
        getTarget().longitude = longitude;
        return this;
    }
}
