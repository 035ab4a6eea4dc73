/*
 * Builds an AMap RegeocodeQuery for reverse geocoding from either a point adapter or a raw
 * latitude and longitude. All three building paths pass 200f as the radius argument and "autonavi"
 * as the coordinate-type argument; the no-argument constructor leaves the query null until a get
 * call.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class AmapRegeocodeQueryAdapter implements IRegeocodeQueryTarget {

    private RegeocodeQuery query;

    public AmapRegeocodeQueryAdapter() {

    }

    public AmapRegeocodeQueryAdapter(ILatLonPointTarget latLonPointTarget) {
        // The point must be an AmapLatLonPointTargetAdapter, otherwise the cast throws
        // ClassCastException.
        query = new RegeocodeQuery(
                ((AmapLatLonPointTargetAdapter) latLonPointTarget).getLatLonPoint(), 200f,
                "autonavi");
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    @Override
    public IRegeocodeQueryTarget get(ILatLonPointTarget target) {
        query = new RegeocodeQuery(
                ((AmapLatLonPointTargetAdapter) target).getLatLonPoint(), 200f,
                "autonavi");
        return this;
    }

    @Override
    public IRegeocodeQueryTarget get(double lat, double lng) {
        query = new RegeocodeQuery(
                new LatLonPoint(lat, lng), 200f,
                "autonavi");
        return this;
    }
}
