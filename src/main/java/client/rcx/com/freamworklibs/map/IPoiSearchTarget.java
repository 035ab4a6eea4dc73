/*
 * POI search: get binds it to an activity and a query, or to a city-code list; searchPOIAsyn runs
 * the search and results go to the listener set here.
 */
package client.rcx.com.freamworklibs.map;

import android.app.Activity;

import java.util.List;

public interface IPoiSearchTarget {
    IPoiSearchTarget get(Activity activity, IPoiSearchQueryTarget searchQuery);

    IPoiSearchTarget get(List<? extends ICityCode> cityCodeMapper);

    void searchPOIAsyn();

    void setOnPoiSearchListener(IOnPoiSearchListenerTarget onPoiSearchListener);
}
