/*
 * Binds an SDK MapView found in an Activity's layout and forwards the host's lifecycle calls to
 * it. get(Activity, id) must run first, because every other method dereferences mapView. The id
 * must point at a MapView or the cast throws. getMap returns a new AmapMapAdapter on each call, so
 * state held in one map adapter, such as the location source listener, is not shared with the
 * next.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMapViewTarget;
import client.rcx.com.freamworklibs.map.IOnTouchListener;

import com.amap.api.maps.MapView;

/**
 * 高德mapView adapter
 */
public class AmapMapViewAdapter implements IMapViewTarget {

    private MapView mapView ;

    @Override
    public void invalidate() {
        this.mapView.invalidate();
    }

    @Override
    public IMapTarget getMap() {
        return new AmapMapAdapter(this.mapView.getMap());
    }

    @Override
    public IMapViewTarget get(Activity context, int id) {
        mapView = (MapView) context.findViewById(id);
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        this.mapView.onCreate(bundle);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {
        this.mapView.onResume();
    }

    @Override
    public void onPause() {
        this.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        this.mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.mapView.onSaveInstanceState(bundle);
    }

    @Override
    public void setOnTouchListener(final IOnTouchListener listener) {
        this.mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener's boolean is returned as is. Returning true consumes the touch, so
                // the view's own touch handling is skipped.
                return listener.onTouch(v,event);
            }
        });
    }
}
