/*
 * Lets interface code feed fixes into the SDK map's own-location layer: AmapMapAdapter wraps the
 * map's listener in this adapter and passes it to the location source. Each fix must be an
 * AmapLocationAdapter, since it is cast back to unwrap the raw SDK location.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;

public class AmapOnLocationChangedListenerAdapter implements IOnLocationChangedListenerTarget {

   private LocationSource.OnLocationChangedListener listener ;


    public AmapOnLocationChangedListenerAdapter(LocationSource.OnLocationChangedListener listener){
        this.listener = listener ;
    }


    @Override
    public void onLocationChanged(ILocationTarget aMapLocation) {
        AMapLocation location = ((AmapLocationAdapter)aMapLocation).getAMapLocation();
        this.listener.onLocationChanged(location);
    }
}
