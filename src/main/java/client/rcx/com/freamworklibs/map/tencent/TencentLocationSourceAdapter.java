/*
 * Wraps a Tencent map LocationSource so framework code can activate and deactivate it. activate
 * hands the SDK a listener that wraps each Android Location in a TencentLocationAdapter and passes
 * it to the framework listener, while deactivate is forwarded directly.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.location.Location;

import client.rcx.com.freamworklibs.map.ILocationSourceTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;

import com.tencent.tencentmap.mapsdk.maps.LocationSource;

public class TencentLocationSourceAdapter extends AbsTencentAdapter<LocationSource> implements ILocationSourceTarget {
    public TencentLocationSourceAdapter(LocationSource target) {
        super(target);
    }

    @Override
    public void activate(IOnLocationChangedListenerTarget listener) {
        getTarget().activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new TencentLocationAdapter(location));
            }
        });
    }

    @Override
    public void deactivate() {
        getTarget().deactivate();
    }
}
