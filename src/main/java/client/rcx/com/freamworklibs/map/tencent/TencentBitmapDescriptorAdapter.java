/*
 * Wraps a Tencent BitmapDescriptor as an IBitmapDescriptorTarget; code that needs the SDK object
 * reads it back through getTarget.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;

public class TencentBitmapDescriptorAdapter extends AbsTencentAdapter<BitmapDescriptor> implements IBitmapDescriptorTarget {
    public TencentBitmapDescriptorAdapter(BitmapDescriptor tencentMap) {
        super(tencentMap);
    }

}
