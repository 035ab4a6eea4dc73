/*
 * Bridges the Tencent location SDK to the framework's location-client interface. Callers first
 * pass the application context to get(Context), which fetches the TencentLocationManager,
 * optionally pass city codes to get(List), then set the option adapter and the listener, and
 * finally call startLocation. Each start builds a fresh request and a fresh SDK listener. Every
 * fix is wrapped in a TencentLocationAdapter that carries the city codes and the SDK error code
 * before it reaches the framework listener. stopLocation, onDestroy and unRegisterLocationListener
 * all detach the current SDK listener.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.content.Context;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;
import client.rcx.com.freamworklibs.map.ILocationClientTarget;
import client.rcx.com.freamworklibs.map.ILocationListenerTarget;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.List;

public class TencentLocationClientAdapter implements ILocationClientTarget {
    private TencentLocationListener locationListener;
    private TencentLocationManager locationManager;
    private ILocationListenerTarget locationListenerTarget;
    private TencentLocationClientOptionAdapter optionAdapter;
    // Codes de ville transmis aux positions
    private List<? extends ICityCode> cityCodes;
    @Override
    public void setLocationListener(ILocationListenerTarget listener) {
        this.locationListenerTarget = listener;
    }

    @Override
    public void setLocationOption(ILocationClientOptionTarget target) {
        // Only a TencentLocationClientOptionAdapter is accepted; any other implementation fails
        // the cast with ClassCastException.
        this.optionAdapter = (TencentLocationClientOptionAdapter) target;
    }

    @Override
    public void startLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        // Niveau de précision
        request.setRequestLevel(3);
        // An interval of 0, the option adapter's default, leaves the request's own interval
        // unchanged; any other value, for example 2000, is passed through as is.
        if (optionAdapter.getInterval() != 0) {
            request.setInterval(optionAdapter.getInterval());
        }
        // A new listener replaces the field on every start, and stopLocation only removes the one
        // held here, so the previous one is removed before starting again.
        stopLocation();
        locationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                if (locationListenerTarget != null) {
                    // The listener target is read when the callback fires, so a listener set after
                    // startLocation still receives fixes; the SDK's integer status i becomes the
                    // adapter's error code.
                    TencentLocationAdapter adapter = new TencentLocationAdapter(tencentLocation,cityCodes);
                    adapter.setErrorCode(i);
                    locationListenerTarget.onLocationChanged(adapter);
                }
            }
            @Override
            public void onStatusUpdate(String s, int i, String s1) {

            }
        };
        // Requires get(Context) to have run, since locationManager is only assigned there.
        locationManager.requestLocationUpdates(request, locationListener);
    }

    @Override
    public void stopLocation() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public void onDestroy() {
        stopLocation();
    }

    @Override
    public void unRegisterLocationListener() {
        stopLocation();
    }

    @Override
    public ILocationClientTarget get(Context applicationContext) {
        locationManager = TencentLocationManager.getInstance(applicationContext);
        return this;
    }

    @Override
    public ILocationClientTarget get(List<? extends ICityCode> cityAdapters) {
        this.cityCodes = cityAdapters;
        return this;
    }
}
