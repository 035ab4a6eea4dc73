/*
 * Adapts the AMap PoiSearch to IPoiSearchTarget. Callers first call get(activity, query), which
 * builds the PoiSearch from the query adapter's wrapped PoiSearch.Query, then register a listener,
 * then call searchPOIAsyn. The search field is null until get runs, so the other two methods need
 * that order.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IOnPoiSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchTarget;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

public class AmapPoiSearchAdapter implements IPoiSearchTarget {
    private PoiSearch search;
    private List<? extends ICityCode> cityList;

    @Override
    public void setOnPoiSearchListener(final IOnPoiSearchListenerTarget listener) {
        final PoiSearch.OnPoiSearchListener listenerGaoDe = new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(final PoiResult poiResult, final int resultCode) {
                int code = resultCode;
                // AMap reports success as 1000; map it to 0
                if (resultCode == 1000) {
                    code = 0;
                }
                // Every other code, e.g. 1001, is forwarded unchanged, and the raw PoiResult is
                // wrapped in a new AmapPoiResultAdapter so listeners see no AMap types.
                listener.onPoiSearched(new AmapPoiResultAdapter(poiResult), code);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        };
        search.setOnPoiSearchListener(listenerGaoDe);
    }

    @Override
    public void searchPOIAsyn() {
        search.searchPOIAsyn();
    }

    @Override
    public IPoiSearchTarget get(Activity activity, IPoiSearchQueryTarget query) {

        // The query must be an AmapPoiSearchQueryAdapter or the cast throws ClassCastException;
        // each call replaces the previous PoiSearch, so a listener set on the old one is not
        // carried over.
        search = new PoiSearch(activity, ((AmapPoiSearchQueryAdapter) query).getQuery());
        return this;

    }

    @Override
    public IPoiSearchTarget get(List<? extends ICityCode> list) {
        cityList = list;
        return this;
    }

}
