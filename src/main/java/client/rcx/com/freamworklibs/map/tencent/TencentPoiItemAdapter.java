/*
 * Presents a Tencent search result entry as a framework point of interest: the title maps to the
 * title, the address serves as the snippet, and the location's coordinates become a lat/lon point.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.ILatLonPointTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

public class TencentPoiItemAdapter extends AbsTencentAdapter<SearchResultObject.SearchResultData> implements IPoiItemTarget {
    // Codes de ville
    private List<? extends ICityCode> cityCodes;
    public TencentPoiItemAdapter(SearchResultObject.SearchResultData target,List<? extends ICityCode> cityCodes) {
        super(target);
        this.cityCodes = cityCodes;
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
        return null;
    }

    @Override
    public ILatLonPointTarget getLatLonPoint() {
        // A new TencentLatLonPointAdapter is built on every call from the result's location lat
        // and lng, so callers do not share one point object.
        TencentLatLonPointAdapter latLonPointAdapter = new TencentLatLonPointAdapter();
        latLonPointAdapter.setLatitude(getTarget().location.lat);
        latLonPointAdapter.setLongitude(getTarget().location.lng);
        return latLonPointAdapter;
    }
}
