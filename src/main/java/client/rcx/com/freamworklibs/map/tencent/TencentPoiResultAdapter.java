/*
 * Wraps the data rows of a Tencent place search as an IPoiResultTarget, making one
 * TencentPoiItemAdapter per row and giving each the same city-code list. The search query is
 * attached after construction through setPoiSearchQuery, so getQuery returns null until that call.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IPoiResultTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;
import client.rcx.com.freamworklibs.map.ISuggestionCityTarget;

import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.ArrayList;
import java.util.List;

public class TencentPoiResultAdapter implements IPoiResultTarget {

    /**
     * Held by reference and handed unchanged to every item adapter built in getPois.
     */
    private List<? extends ICityCode> cityCodes;
    private TencentPoiSearchQueryAdapter query;

    public TencentPoiResultAdapter(List<SearchResultObject.SearchResultData> datas, List<? extends ICityCode> cityCodes) {
        this.datas = datas;
        this.cityCodes = cityCodes;
    }

    private List<SearchResultObject.SearchResultData> datas;

    public void setPoiSearchQuery(TencentPoiSearchQueryAdapter query) {
        this.query = query;
    }

    @Override
    public List<IPoiItemTarget> getPois() {
        List<IPoiItemTarget> list = new ArrayList<>();
        // A new list and new item adapters are built on each call, and datas must not be null;
        // TencentPoiSearchAdapter checks for that before it constructs this object.
        for (SearchResultObject.SearchResultData data : datas) {
            list.add(new TencentPoiItemAdapter(data, cityCodes));
        }
        return list;
    }

    @Override
    public List<ISuggestionCityTarget> getSearchSuggestionCitys() {
        // Suggestion cities are not read from the Tencent result, so each call returns a fresh
        // empty list.
        return new ArrayList<>();
    }

    @Override
    public IPoiSearchQueryTarget getQuery() {
        return query;
    }
}
