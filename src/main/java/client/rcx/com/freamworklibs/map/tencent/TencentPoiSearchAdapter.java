/*
 * Runs an asynchronous Tencent place search and reports the outcome to an
 * IOnPoiSearchListenerTarget as a TencentPoiResultAdapter. Callers must call get(Activity, query)
 * before searchPOIAsyn, because that call creates the TencentSearch client and stores the query.
 * get(List) supplies the city codes given to each result. Both get methods return this so they can
 * be chained.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IOnPoiSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchTarget;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.util.List;

import org.apache.http.Header;

public class TencentPoiSearchAdapter implements IPoiSearchTarget {
    private TencentSearch search;
    private TencentPoiSearchQueryAdapter query;
    private IOnPoiSearchListenerTarget listener;
    private List<? extends ICityCode> cityCodes;

    @Override
    public void setOnPoiSearchListener(IOnPoiSearchListenerTarget listener) {
        this.listener = listener;
    }


    @Override
    public void searchPOIAsyn() {
        // The callback runs later and reads the listener and cityCodes fields at that point, so a
        // listener set after this call but before the response still receives it.
        search.search(query.getTarget(), new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Header[] headers, BaseObject baseObject) {
                if (listener != null) {
                    // A missing body or a missing data list is reported the same way as a failure,
                    // with a null result and code -1.
                    SearchResultObject obj = (SearchResultObject) baseObject;
                    if (obj == null || obj.data == null) {
                        listener.onPoiSearched(null, -1);
                    } else {
                        // Success is reported with code 0, and the query is attached so the
                        // listener can read it back through getQuery.
                        TencentPoiResultAdapter resultAdapter = new TencentPoiResultAdapter(obj.data, cityCodes);
                        resultAdapter.setPoiSearchQuery(query);
                        listener.onPoiSearched(resultAdapter, 0);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                if (listener != null) {
                    listener.onPoiSearched(null, -1);
                }
            }
        });
    }


    @Override
    public IPoiSearchTarget get(Activity context, IPoiSearchQueryTarget query) {
        this.search = new TencentSearch(context);
        // The cast requires a TencentPoiSearchQueryAdapter; any other IPoiSearchQueryTarget throws
        // ClassCastException here.
        this.query = (TencentPoiSearchQueryAdapter) query;
        return this;
    }

    @Override
    public IPoiSearchTarget get(List<? extends ICityCode> regionCodes) {
        this.cityCodes = regionCodes;
        return this;
    }
}
