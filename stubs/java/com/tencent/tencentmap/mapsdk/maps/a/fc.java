/* Stand-in for an internal base of Tencent's map SDK (obfuscated fc): the map operations its map implementation (gw) provides. */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.graphics.Bitmap;
import android.os.Handler;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

public abstract class fc {

    abstract void g();
    abstract void h();
    abstract void i();
    abstract void j();
    abstract void k();
    abstract void l();
    abstract void a(TencentMap.OnMapClickListener listener);
    abstract void a(TencentMap.OnMapLongClickListener listener);
    abstract void a(TencentMap.OnMarkerClickListener listener);
    abstract void a(TencentMap.OnInfoWindowClickListener listener);
    abstract void a(TencentMap.OnCameraChangeListener listener);
    abstract void a(TencentMap.OnMapLoadedCallback callback);
    abstract void a(TencentMap.OnCompassClickedListener listener);
    abstract void a(TencentMapGestureListener listener);
    abstract void a(LatLng target, float rotation, float skew, boolean animate);
    abstract void a(LatLng target, float rotation, float skew, float zoom, boolean animate);
    abstract void b(LatLng target, float rotation, float skew, float zoom, boolean animate);
    abstract float a(LatLng start, LatLng end);
    abstract void a(Handler main, Bitmap.Config config);
    abstract void d(int style);
    abstract void e(int style);
    abstract String a(LatLng point);
    abstract void b(boolean rotate);
    abstract void c(boolean skew);
    abstract void a(int layerId, float alpha);
    abstract float c(int layerId);
    abstract void a(float x, float y);
    abstract void b(float x, float y);
    abstract void c(float x, float y);
    abstract void f(int mapStyle);
    abstract String m();
    abstract int a(byte[] key, String netreqId);
    abstract float a(LatLngBounds bounds, float inclination, int padding, boolean hasTilt);
    abstract float a(LatLng start, LatLng end, float inclination, float rotation, int padding, boolean hasTilt);
    abstract float a(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast, LatLng center);
}
