/*
 * Drives the SDK location client behind ILocationClientTarget. get(Context) creates the client and
 * must run before any other method, since each of them dereferences it. A listener set here is
 * wrapped so each SDK fix reaches the caller as an AmapLocationAdapter. The wrapper is kept in a
 * field so unRegisterLocationListener can later remove that same instance.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.content.Context;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;
import client.rcx.com.freamworklibs.map.ILocationClientTarget;
import client.rcx.com.freamworklibs.map.ILocationListenerTarget;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

/**
 * 高德定位SDK adapter
 */
public class AmapLocationClientAdapter implements ILocationClientTarget {
    private AMapLocationClient client; //高德定位sdk
    private AMapLocationListener listener ; //高德定位的绑定

    @Override
    public void setLocationListener(final ILocationListenerTarget locationListener) {
        // A new wrapper replaces the field on each call, so only the most recent one is remembered
        // for unregistering.
        this.listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                locationListener.onLocationChanged(new AmapLocationAdapter(location));
            }
        };
        this.client.setLocationListener(listener);
    }

    @Override
    public void setLocationOption(ILocationClientOptionTarget target) {
        // The option must come from AmapLocationClientOptionAdapter; any other implementation
        // fails the cast with ClassCastException.
        client.setLocationOption(((AmapLocationClientOptionAdapter)target).getAMapLocationClientOption());
    }

    @Override
    public void startLocation() {
        this.client.startLocation();
    }

    @Override
    public void stopLocation() {
        this.client.stopLocation();
    }

    @Override
    public void onDestroy() {
        this.client.onDestroy();
    }

    @Override
    public void unRegisterLocationListener() {
        // The null check makes a second call, or a call before any listener was set, do nothing.
        if(listener != null){
            this.client.unRegisterLocationListener(listener);
            listener = null ;
        }
    }

    @Override
    public ILocationClientTarget get(Context context) {
        client = new AMapLocationClient(context);
        return this;
    }

    @Override
    public ILocationClientTarget get(List<? extends ICityCode> lstProvinces) {
        return this;
    }
}
