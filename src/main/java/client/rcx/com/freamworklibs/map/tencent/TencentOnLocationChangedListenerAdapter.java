/*
 * Lets framework code push locations into a Tencent map location source: each framework location
 * is unwrapped from its TencentLocationAdapter and forwarded to the wrapped SDK listener.
 * TencentMapAdapter.setLocationSource builds one for each activation.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;

import com.tencent.tencentmap.mapsdk.maps.LocationSource;

public class TencentOnLocationChangedListenerAdapter extends AbsTencentAdapter<LocationSource.OnLocationChangedListener> implements IOnLocationChangedListenerTarget {

    public TencentOnLocationChangedListenerAdapter(LocationSource.OnLocationChangedListener target) {
        super(target);
    }

    @Override
    public void onLocationChanged(ILocationTarget location) {
        TencentLocationAdapter target = (TencentLocationAdapter) location;
        // With no wrapped SDK listener, the update is dropped.
        if (getTarget() != null) {
            getTarget().onLocationChanged(target.getLocation());
        }
    }
}
