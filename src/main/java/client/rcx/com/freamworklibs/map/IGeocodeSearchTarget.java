/*
 * Geocoding search: get binds an instance to an activity or a city-code list. Results of
 * getFromLocationAsyn arrive through the listener set with setOnGeocodeSearchListener.
 */
package client.rcx.com.freamworklibs.map;

import android.app.Activity;

import java.util.List;

public interface IGeocodeSearchTarget {

    IGeocodeSearchTarget get(Activity activity);

    IGeocodeSearchTarget get(List<? extends ICityCode> cityCodeMapper);

    void setOnGeocodeSearchListener(IOnGeocodeSearchListenerTarget listener);

    void getFromLocationAsyn(IRegeocodeQueryTarget query);
}
