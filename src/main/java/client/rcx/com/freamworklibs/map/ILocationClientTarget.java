/*
 * Location client: obtained through get with a context or a city-code list, then given options and
 * a listener, then started and stopped. unRegisterLocationListener and onDestroy release it.
 */
package client.rcx.com.freamworklibs.map;

import android.content.Context;

import java.util.List;

public interface ILocationClientTarget {
    ILocationClientTarget get(Context context);

    ILocationClientTarget get(List<? extends ICityCode> location);

    void stopLocation();

    void startLocation();

    void setLocationListener(ILocationListenerTarget listener);

    void unRegisterLocationListener();

    void onDestroy();

    void setLocationOption(ILocationClientOptionTarget option);
}
