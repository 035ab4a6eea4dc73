/*
 * Wraps a Tencent CameraUpdate as an ICameraUpdateTarget; TencentCameraUpdateFactoryAdapter
 * creates these, and the SDK object is reached through getTarget.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ICameraUpdateTarget;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;

public class TencentCameraUpdateAdapter extends AbsTencentAdapter<CameraUpdate> implements ICameraUpdateTarget {
    public TencentCameraUpdateAdapter(CameraUpdate tencentCameraUpdate) {
        super(tencentCameraUpdate);
    }
}
