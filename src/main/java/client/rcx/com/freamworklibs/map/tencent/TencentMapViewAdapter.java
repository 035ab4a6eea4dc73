/*
 * Adapts a Tencent MapView found in an Activity layout to the framework map-view interface,
 * forwarding start, restart, resume, pause, destroy and invalidate to it; create and save-state
 * calls are not forwarded. get(Activity, int) must be called first, since it is the only place
 * mapView is assigned.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.app.Activity;
import android.os.Bundle;

import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMapViewTarget;
import client.rcx.com.freamworklibs.map.IOnTouchListener;

import com.tencent.tencentmap.mapsdk.maps.MapView;

public class TencentMapViewAdapter implements IMapViewTarget {
    private MapView mapView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onRestart() {
        mapView.onRestart();
    }

    @Override
    public void invalidate() {
        mapView.invalidate();
    }

    @Override
    public IMapTarget getMap() {
        // A new TencentMapAdapter is built on each call, so its marker registry and info-window
        // state are not shared with adapters returned earlier.
        return new TencentMapAdapter(mapView.getMap());
    }

    @Override
    public IMapViewTarget get(Activity activity, int id) {
        mapView = (MapView) activity.findViewById(id);
        return this;
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void setOnTouchListener(IOnTouchListener onTouchListener) {
    }
}
