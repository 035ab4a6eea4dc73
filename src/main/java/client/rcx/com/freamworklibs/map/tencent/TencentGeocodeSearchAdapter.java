/*
 * Runs reverse geocoding through TencentSearch.geo2address and reports results to an
 * IOnGeocodeSearchListenerTarget. get(activity) must be called before getFromLocationAsyn, since
 * search is null until then; get(cityCodes) supplies the city list handed to each
 * TencentRegeocodeResultAdapter. Both SDK callbacks re-post their work through AQUtility.post, and
 * the listener field is read when a callback fires, so a listener set after the request started
 * still receives the result.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IGeocodeSearchTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;

import com.androidquery.util.AQUtility;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.List;

import org.apache.http.Header;

public class TencentGeocodeSearchAdapter implements IGeocodeSearchTarget {

    private TencentSearch search;
    /**
     * If this is null when a response arrives, the result is dropped with no other signal.
     */
    private IOnGeocodeSearchListenerTarget listener;
    private List<? extends ICityCode> cityList;

    @Override
    public void setOnGeocodeSearchListener(IOnGeocodeSearchListenerTarget listenerTarget) {
        listener = listenerTarget;
    }

    /**
     * 异步根据经纬度点获取逆地址编码。获取之后会回调onRegeocodeSearched方法通知结果。
     *
     * @param regeocodeQuery 查询条件
     */
    @Override
    public void getFromLocationAsyn(IRegeocodeQueryTarget regeocodeQuery) {
        // The query must be a TencentRegeocodeQueryAdapter; its getTarget value is what
        // geo2address receives.
        final TencentRegeocodeQueryAdapter query = (TencentRegeocodeQueryAdapter) regeocodeQuery;
        search.geo2address(
                query.getTarget(),
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(final int statusCode, Header[] headers, final BaseObject response) {
                        if (listener != null) {
                            AQUtility.post(new Runnable() {
                                @Override
                                public void run() {
                                    int resultCode = statusCode;
                                    // HTTP 200 is reported as 0, matching the zero-for-success
                                    // code the AMap adapters emit; any other status, e.g. 204,
                                    // reaches the listener unchanged.
                                    if (resultCode == 200) {
                                        resultCode = 0;
                                    }
                                    // The response is cast to Geo2AddressResultObject; cityList is
                                    // still null here if get(cityCodes) was never called.
                                    listener.onRegeocodeSearched(new TencentRegeocodeResultAdapter(
                                            (Geo2AddressResultObject) response, cityList), resultCode);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String errorResponse,
                                          Throwable e) {
                        if (listener != null) {
                            AQUtility.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Failures carry no result and a fixed code of -1; the status,
                                    // headers, message and exception are not passed on.
                                    listener.onRegeocodeSearched(null, -1);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public IGeocodeSearchTarget get(Activity activity) {
        search = new TencentSearch(activity);
        return this;
    }

    @Override
    public IGeocodeSearchTarget get(List<? extends ICityCode> cityCodes) {
        cityList = cityCodes;
        return this;
    }
}
