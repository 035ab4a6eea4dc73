/*
 * Wraps a Tencent reverse-geocoding response as an IRegeocodeResultTarget and keeps the city-code
 * list so it can be passed on to the address adapter.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IRegeocodeAddressTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;

import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.List;

public class TencentRegeocodeResultAdapter extends AbsTencentAdapter<Geo2AddressResultObject> implements IRegeocodeResultTarget {
    private List<? extends ICityCode> cityCodes;
    public TencentRegeocodeResultAdapter(Geo2AddressResultObject target, List<? extends ICityCode> cityCodes) {
        super(target);
        this.cityCodes = cityCodes;
    }

    @Override
    public IRegeocodeAddressTarget getRegeocodeAddress() {
        // A new address adapter is made on every call. It shares the same response object and
        // cityCodes list by reference, so no copy is made.
        return new TencentRegeocodeAddressAdapter(getTarget(),cityCodes);
    }
}
