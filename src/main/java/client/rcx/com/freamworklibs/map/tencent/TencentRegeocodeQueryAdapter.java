/*
 * Builds a Tencent Geo2AddressParam for a reverse-geocoding request from a latitude and longitude.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;

import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.Geo2AddressParam;

public class TencentRegeocodeQueryAdapter extends AbsTencentAdapter<Geo2AddressParam> implements IRegeocodeQueryTarget {
    public TencentRegeocodeQueryAdapter() {
        super(new Geo2AddressParam());
    }

    @Override
    public IRegeocodeQueryTarget get(ILatLonPointTarget latLonPoint) {
        throw new UnsupportedOperationException("unsupported");
    }

    @Override
    public IRegeocodeQueryTarget get(double latitude, double longitude) {
        // Coordinates are narrowed to float for Location, which keeps about seven significant
        // digits. get_poi(true) asks for nearby POIs, which is what gives
        // TencentRegeocodeAddressAdapter.getPois data to wrap.
        Location location = new Location((float) latitude, (float) longitude);
        getTarget().location(location).get_poi(true);
        return this;
    }
}
