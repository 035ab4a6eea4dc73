/*
 * Exposes one POI from a Tencent reverse-geocoding result as an IPoiItemTarget, reading title,
 * address and location from the wrapped object on each call.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;

import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

public class TencentRegeoPoiItemAdapter extends AbsTencentAdapter<Geo2AddressResultObject.ReverseAddressResult.Poi> implements IPoiItemTarget {
    public TencentRegeoPoiItemAdapter(Geo2AddressResultObject.ReverseAddressResult.Poi target) {
        super(target);
    }

    @Override
    public String getTitle() {
        return getTarget().title;
    }

    @Override
    public String getSnippet() {
        return getTarget().address;
    }

    @Override
    public String getCityCode() {
        // No city code is read from this POI, so callers receive null.
        return null;
    }

    @Override
    public ILatLonPointTarget getLatLonPoint() {
        // A new point adapter is built on every call from the POI's lat and lng, so location must
        // not be null.
        TencentLatLonPointAdapter adapter = new TencentLatLonPointAdapter();
        adapter.setLatitude(getTarget().location.lat);
        adapter.setLongitude(getTarget().location.lng);
        return adapter;
    }
}
