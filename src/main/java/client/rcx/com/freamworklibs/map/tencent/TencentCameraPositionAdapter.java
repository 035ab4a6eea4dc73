/*
 * Exposes a Tencent CameraPosition's target and zoom through ICameraPositionTarget, and returns
 * the raw object for TencentCameraUpdateFactoryAdapter.newCameraPosition.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public class TencentCameraPositionAdapter implements ICameraPositionTarget {

    private CameraPosition cameraPosition;

    public TencentCameraPositionAdapter(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    @Override
    public ILatLngTarget getTarget() {

        // Each call wraps the position's own LatLng in a new adapter; calling get on that adapter
        // rewrites this LatLng in place.
        return new TencentLatLngAdapter(cameraPosition.target);
    }

    @Override
    public float getZoom() {
        return cameraPosition.zoom;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
