/*
 * Stand-in for the map view of Tencent's map SDK (obfuscated fh), a GL surface the native engine
 * draws on. It keeps the fields gw sets and reads; the engine calls do nothing.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.engine.ActionScheduler;
import com.tencent.tencentmap.mapsdk.maps.engine.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.engine.IdleListener;
import com.tencent.tencentmap.mapsdk.maps.engine.MapAction;
import com.tencent.tencentmap.mapsdk.maps.engine.Projection;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

public class fh extends GLSurfaceView {

    /** The engine's camera controller. */
    public static class Controller {
        public void a(ActionScheduler.ActionExecutor executor) {}
        public void a(IdleListener listener) {}
        public void b(IdleListener listener) {}
        public void c(MapAction action) {}
        public void a(double dx, double dy) {}
        public void a(int latE6, int lonE6) {}
        public void b(int dx, int dy) {}
        public void a(int zoomLevel) {}
        public void a(float scale) {}
        public void a(boolean satellite) {}
        public void a(float scale, float focusX, float focusY, int centerX, int centerY, Runnable done) {}
        public void a(float x, float y, int mode) {}
        public void c(double skew) {}
        public void e(double rotation) {}
        public void f(float scale) {}
        public void i(float scale) {}
        public float i() { return 1; }
        public int j() { return 0; }
        public double n() { return 1; }
        public GeoPoint k() { return new GeoPoint(); }
        public float l() { return 0; }
        public float m() { return 0; }
        public boolean r() { return false; }
        public cg g() { return new cg(); }
        public void d() {}
        public void w() {}
    }

    /** Zoom limits and traffic of the engine. */
    public static class Limits {
        public int b() { return 20; }
        public float a() { return 4; }
        public void a(boolean traffic) {}
        public boolean d() { return false; }
        public String a(GeoPoint point) { return ""; }
    }

    /** The engine's layers and styles. */
    public static class Layers {
        public void a(int style) {}
        public void a(int style, Context context) {}
        public void b(int style, Context context) {}
        public void a(int layerId, float alpha, Context context) {}
        public float b(int layerId) { return 1; }
    }

    public int D, E, y, z, A, B, C;
    public LatLng w, x;
    public float I, J, K, L;
    public TencentMap.CancelableCallback F;
    public TencentMap.OnCameraChangeListener p;
    public TencentMap.OnMapLoadedCallback r;
    public TencentMap.OnMapClickListener l;
    public TencentMap.OnMapLongClickListener q;
    public TencentMap.OnMarkerClickListener n;
    public TencentMap.OnInfoWindowClickListener o;
    public TencentMap.OnCompassClickedListener H;
    public Layers s = new Layers();
    public Handler v;
    private final Controller controller = new Controller();
    private final Limits limits = new Limits();

    public fh(Context context) {
        super(context);
    }

    public Controller d() { return controller; }
    public Limits f() { return limits; }
    public Projection c() { return null; }
    public Object h() { return null; }
    public GeoPoint y() { return new GeoPoint(); }
    public int z() { return 0; }
    public int A() { return 0; }
    public int B() { return 0; }
    public int C() { return 0; }
    public void a(Context context) {}
    public void a(fc map) {}
    public void a(Object pendingFit) {}
    public void a(int mapStyle) {}
    public void a(boolean enabled) {}
    public void a(int x, int y) {}
    public void b(int x, int y) {}
    public void c(int x, int y) {}
    public void g(boolean flag) {}
    public void h(boolean rotate) {}
    public void i(boolean skew) {}
    public void a(Handler main, Bitmap.Config config) {}
    public void a(TencentMapGestureListener listener) {}
    public void t() {}
    public void u() {}
}
