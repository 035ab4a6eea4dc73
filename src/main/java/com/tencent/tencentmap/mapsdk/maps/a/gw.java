/*
 * Controls a map view: it converts between screen pixels and LatLng, applies camera changes and
 * computes zoom levels that fit given bounds. Every change goes through the view object `a` and
 * its engine `a.d()`. An instant change writes centre, scale, rotation or skew into the engine
 * directly. An animated change builds a CameraAnimation of type 10000, binds it to host `h` with
 * perform(h) and queues it with `a.d().c(...)`; the scheduler then calls executor `g` with each
 * step. The constructor must run first. After p() clears `a`, the methods without a null check on
 * `a` throw NullPointerException.
 */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.engine.ActionScheduler;
import com.tencent.tencentmap.mapsdk.maps.engine.CameraAnimation;
import com.tencent.tencentmap.mapsdk.maps.engine.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.engine.IdleListener;
import com.tencent.tencentmap.mapsdk.maps.engine.MapAction;
import com.tencent.tencentmap.mapsdk.maps.engine.PointD;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public final class gw extends fc implements gq, gs, gx {
  /**
   * Shared by all instances and created only by the first constructor call; h() calls its b(), l()
   * its a() and k() its d().
   */
  private static fz c = null;

  /**
   * The view that owns the engine, projection, sizes (D is width, E is height), listeners and
   * pending fit-bounds fields; p() sets it to null.
   */
  private fh a = null;
  private Context b = null;

  private final GeoPoint d = null;
  private final GeoPoint e = null;

  /**
   * Replays a fit-bounds request stored while the view had no size. It is registered with a.a(f)
   * and stays registered, returning early, until both D and E are non-zero. Then it unregisters
   * itself, computes zoom and centre from the stored corners w, x and paddings, queues the
   * animation and clears the stored fields so the request runs once.
   */
  private final a f = new a() {
    @Override
    public void a() {
      if (gw.this.a.D == 0 || gw.this.a.E == 0) {
        return;
      }
      // Unregistering before the work means a later call cannot start the same fit again.
      gw.this.a.a((a) null);

      if (gw.this.a.w != null && gw.this.a.x != null) {
        GeoPoint height = new GeoPoint();
        float zoom = 0.0F;

        if (gw.this.a.z == 0 && gw.this.a.A == 0 && gw.this.a.B == 0 && gw.this.a.C == 0) {
          // Fills `height` with the padded centre and returns the zoom that fits the stored
          // corners.
          zoom = gw.this.a(0, 0, 0, 0, gw.this.a.w, gw.this.a.x, height);
        } else {
          zoom = gw.this.a(gw.this.a.z, gw.this.a.A, gw.this.a.B, gw.this.a.C, gw.this.a.w, gw.this.a.x, height);
        }
        TencentMap.CancelableCallback callback = gw.this.a.F;
        int latE6 = height.getLatE6();
        int lonE6 = height.getLonE6();

        // Rotation and skew are reset to zero because the zoom was computed for an untilted view.
        CameraAnimation animation = new CameraAnimation(10000);
        animation.setRotation(0.0F);
        animation.setSkew(0.0F);
        animation.setPosition(latE6, lonE6);
        animation.setZoomLevel(zoom);
        animation.perform(h);
        animation.setCallback(callback);
        gw.this.a.d().c(animation);
        // Clearing w and x makes the check above fail on any later call, even one made before a
        // new request is stored.
        gw.this.a.w = null;
        gw.this.a.x = null;
        gw.this.a.z = 0;
        gw.this.a.A = 0;
        gw.this.a.B = 0;
        gw.this.a.C = 0;
        gw.this.a.F = null;
      }
    }
  };

  public interface a {
    void a();
  }

  /**
   * Applies one step of a queued action to the engine; only type 10000, the type every
   * CameraAnimation here is built with, is handled. The steps run in a fixed order: shift the
   * offset point to the centre, then translate, zoom, move, rotate and skew, then shift back. The
   * bracketing shifts make zoom and rotation pivot on the offset point.
   */
  private ActionScheduler.ActionExecutor g = new ActionScheduler.ActionExecutor() {

    @Override
    public void perform(MapAction action) {
      int type = action.type;
      switch (type) {
        case 10000:
          if (action instanceof CameraAnimation) {
            CameraAnimation anim = (CameraAnimation) action;

            if (anim.hasOffset()) {
              int centerX = anim.getOffsetX();
              int centerY = anim.getOffsetY();

              gw.this.a.d().a((double) (gw.this.a.D / 2 - centerX), (double) (gw.this.a.E / 2 - centerY));
            }
            if (anim.isTranslating()) {
              int shiftX = anim.getTranslateX();
              int shiftY = anim.getTranslateY();
              gw.this.a.d().a((double) shiftX, (double) shiftY);
            }
            if (anim.isZooming()) {
              float zoom = anim.getCurrentScale();
              gw.this.a.d().f(zoom);
            }
            if (anim.hasPosition()) {
              int moveX = anim.getCurrentX();
              int moveY = anim.getCurrentY();
              gw.this.a.d().a(moveX, moveY);

              if (anim.isReversed()) {
                // Only reversed animations also pass the current position back to the view.
                gw.this.a.a(moveX, moveY);
              }
            }

            if (anim.hasRotation()) {
              float theta = anim.getCurrentRotation();
              gw.this.a.d().e(theta);
            }
            if (anim.hasSkew()) {
              float incline = anim.getCurrentSkew();
              gw.this.a.d().c(incline);
            }

            if (anim.hasOffset()) {
              int offsetX = anim.getOffsetX();
              int offsetY = anim.getOffsetY();
              gw.this.a.d().a((double) (offsetX - gw.this.a.D / 2), (double) (offsetY - gw.this.a.E / 2));
            }
          }
          break;
        default:
          break;
      }
    }
  };

  // animation bridge
  private CameraAnimation.AnimationHost h = new CameraAnimation.AnimationHost() {
    @Override
    public GeoPoint getStartAnchor() {
      return gw.this.a == null ? null : gw.this.a.d().k();
    }

    @Override
    public float getStartRotation() {
      return gw.this.a == null ? 0 : gw.this.a.d().l();
    }

    @Override
    public float getStartSkew() {
      return gw.this.a == null ? 0 : gw.this.a.d().m();
    }

    @Override
    public float getTargetLevel() {
      return gw.this.a == null ? 0 : gw.this.r();
    }

    @Override
    public float getScaleBase() {
      return gw.this.a == null ? 0 : gw.this.a.d().i();
    }

    @Override
    public GeoPoint getEndAnchor() {
      return gw.this.a == null ? null : gw.this.a.y();
    }

    @Override
    public int getMaxLevel() {
      return gw.this.a == null ? 0 : gw.this.a.f().b();
    }

    @Override
    public void postRunnable(Runnable action) {
      if (action != null && gw.this.a != null && gw.this.a.v != null) {
        gw.this.a.v.post(action);
      }
    }
  };

  /**
   * Runs when the engine goes idle: it reports the current camera to the change listener p, then
   * fires the load callback r. Because r is cleared after every idle, each load callback that is
   * set fires at most once.
   */
  private IdleListener i = new IdleListener() {
    @Override
    public void onIdle() {
      if (gw.this.a.p != null) {
        CameraPosition position = gw.this.a();
        gw.this.a.p.onCameraChangeFinished(position);
      }
      if (gw.this.a.r != null) {
        gw.this.a.r.onMapLoaded();
      }
      gw.this.a.r = null;
    }
  };

  /**
   * The order matters: `a` must exist before the shared pool, the static c and the engine
   * listeners are set up, since each later step dereferences it.
   */
  public gw(ViewGroup anchor, Context context) {
    this.b = context;

    // `a` is always null here because of its field initialiser, so each instance builds its own
    // view.
    if (a == null) {
      a = new fh(this.b);
      a.a(this.b);
    }

    if (em.y == null) {
      // Created with 10 by the first instance that finds it null; p() calls its a().
      em.y = new ga(10);
    }

    a.a(this);

    if (c == null) {
      c = new fz();

      c.b();
      c.c();
    }

    // Registering the executor and idle listener connects queued animations and idle reports to
    // this instance.
    a.d().a(g);
    a.d().a(i);
  }

  @Override
  void g() {
  }

  @Override
  void h() {
    // Resumes the view before restarting the shared c.
    a.onResume();
    c.b();
  }

  @Override
  void i() {
  }

  @Override
  void j() {
  }

  /**
   * Unregisters the idle listener before a.u() so no idle report reaches a view being torn down;
   * the Context reference is dropped as well.
   */
  public void p() {
    if (a != null) {
      a.d().b(i);
      a.u();

      a = null;
    }

    if (b != null) {
      b = null;
    }

    if (em.y != null) {
      em.y.a();
    }
  }

  @Override
  void l() {
    // Pauses the view, then calls c.a().
    a.onPause();
    c.a();
  }

  @Override
  void k() {
    // Calls c.d() before a.t().
    c.d();
    a.t();
  }

  @Override
  public LatLng a(Point coord) {
    PointD p = new PointD(coord.x, coord.y);
    GeoPoint geo = a.c().toIntPoint(p);
      return em.a(geo);
  }

  @Override
  public Point b(LatLng latLng) {
    if (a == null) {
      return null;
    }
    GeoPoint geo = em.a(latLng);
    PointD p = a.c().toDoublePoint(geo);

    Point point = new Point();
    point.x = (int) Math.round(p.x);
    point.y = (int) Math.round(p.y);
    return point;
  }

  @Override
  public double a(double meter) {
    return a.c().scaleFactor(meter);
  }

  @Override
  public View o() {
    return a;
  }

  @Override
  public VisibleRegion n() {
    Point nearLeft = new Point(0, a.E);
    Point nearRight = new Point(a.D, a.E);
    Point farLeft = new Point(0, 0);
    Point farRight = new Point(a.D, 0);

    LatLng nearLeftLatLng = a(nearLeft);
    LatLng nearRightLatLng = a(nearRight);
    LatLng farLeftLatLng = a(farLeft);
    LatLng farRightLatLng = a(farRight);


    LatLngBounds latLngbounds = LatLngBounds.builder().include(nearLeftLatLng).include(nearRightLatLng)
        .include(farLeftLatLng).include(farRightLatLng).build();
    VisibleRegion visibleRegion = new VisibleRegion(nearLeftLatLng, nearRightLatLng,
        farLeftLatLng, farRightLatLng, latLngbounds);

    return visibleRegion;
  }

  /**
   * Zooms in by one level. The instant path moves to the integer level j()+1, which also drops any
   * fraction; the animated path uses a factor of +1.
   */
  private void a(boolean animate, long duration, TencentMap.CancelableCallback cb) {
    if (!animate) {
      int currentZoom = a.d().j();
      int finalZoom = currentZoom + 1;

      a.d().a(finalZoom);
    } else {
      CameraAnimation act = new CameraAnimation(10000);
      act.setZoomFactor(1.0F);
      act.perform(h);
      act.setCallback(cb);
      act.setDuration(duration);

      a.d().c(act);
    }
  }

  /**
   * Zooms out by one level, the mirror of the method above, with level j()-1 or a factor of -1.
   */
  private void b(boolean animate, long duration, TencentMap.CancelableCallback cb) {
    if (!animate) {
      int currentZoom = a.d().j();
      int finalZoom = currentZoom - 1;

      a.d().a(finalZoom);
    } else {
      CameraAnimation act = new CameraAnimation(10000);
      act.setZoomFactor(-1.0F);
      act.perform(h);
      act.setCallback(cb);
      act.setDuration(duration);

      a.d().c(act);
    }
  }

  /**
   * Scrolls by pixels. It does nothing when both shifts are zero or after p(). The instant path
   * truncates toward zero, so 2.7 becomes 2.
   */
  private void a(float shiftX, float shiftY, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (a == null || (shiftX == 0.0F && shiftY == 0.0F)) {
      return;
    }

    if (!animate) {
      a.d().b((int) shiftX, (int) shiftY);
    } else {
      CameraAnimation act = new CameraAnimation(10000);
      act.setTranslation((int) shiftX, (int) shiftY);
      act.perform(h);
      act.setCallback(callback);
      act.setDuration(duration);

      a.d().c(act);
    }
  }

  /**
   * Sets an absolute zoom level. The instant path caps zoom at the maximum and uses scale
   * 1/2^(max-zoom): with max 20 and zoom 18, diff is 2 and the scale is 0.25.
   */
  private void a(float zoom, boolean animate, long duration, TencentMap.CancelableCallback callback) {
        if (a == null) {
            return;
        }

        if (!animate) {
            int max = a.f().b();

            if (zoom >= max) {
                zoom = max;
            }
            double diff = max - zoom;

            float fromScale = (float) (1 / Math.pow(2, diff));
            a.d().i(fromScale);
        } else {
            CameraAnimation act = new CameraAnimation(10000);
            act.setZoomLevel(zoom);
            act.perform(h);
            act.setCallback(callback);
            act.setDuration(duration);

            a.d().c(act);
        }
    }

  /**
   * Zooms by a relative amount. A negative amount gives factor 1/2^|amount| and a positive one
   * 2^amount: amount 2 gives 1/0.5^2 = 4, and amount -1 gives 0.5. The factor multiplies the
   * current scale i().
   */
  private void b(float amount, boolean animate, long duration, TencentMap.CancelableCallback callback) {
        if (a == null || amount == 0.0F) {
            return;
        }

        if (!animate) {
            float zoom = 0;
            if (amount < 0) {
                zoom = (float) (1 / Math.pow(2, Math.abs(amount)));
            } else {
                zoom = (float) (1 / Math.pow(0.5, Math.abs(amount)));
            }

            float fromScale = a.d().i();
            zoom *= fromScale;
            a.d().i(zoom);
        } else {
            CameraAnimation act = new CameraAnimation(10000);
            act.setZoomFactor(amount);
            act.perform(h);
            act.setCallback(callback);
            act.setDuration(duration);

            a.d().c(act);
        }
  }

  /**
   * Same factor as above, but applied around a focus point with the screen centre (D/2, E/2) as
   * the reference. The animated path sets the focus as the offset, so executor g pivots there.
   */
  private void a(float amount, float focusX, float focusY, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
        if (a == null || amount == 0.0F) {
            return;
        }

        if (!animate) {
            float zoom = 0;
            if (amount < 0) {
                zoom = (float) (1 / Math.pow(2, Math.abs(amount)));
            } else {
                zoom = (float) (1 / Math.pow(0.5, Math.abs(amount)));
            }

            a.d().a(zoom, focusX, focusY, a.D / 2, a.E / 2, null);
        } else {
            CameraAnimation act = new CameraAnimation(10000);
            act.setOffset((int) focusX, (int) focusY);
            act.setZoomFactor(amount);
            act.perform(h);
            act.setCallback(callback);
            act.setDuration(duration);

            a.d().c(act);
        }
  }

  /**
   * Moves to a full CameraPosition. The instant path clamps diff at 0, so a zoom above the maximum
   * gives scale 1; it then sets centre, scale, rotation and skew in that order.
   */
  private void a(CameraPosition camera, boolean animate, long duration, TencentMap.CancelableCallback callback) {
    if (a == null || camera == null) {
      return;
    }

    GeoPoint geo = em.a(camera.target);
    if (!animate) {
      float zoom = camera.zoom;
      double diff = a.f().b() - zoom;
      if (diff < 0) {
        diff = 0;
      }

      float fromScale = (float) (1 / Math.pow(2, diff));
      a.d().a(geo.getLatE6(), geo.getLonE6());
      a.d().a(fromScale);
      a.d().e(camera.rotate);
      a.d().c((float)(camera.skew));
    } else {
      CameraAnimation act = new CameraAnimation(10000);

      if( geo != null){
        act.setPosition(geo.getLatE6(), geo.getLonE6());
      }

      act.setZoomLevel(camera.zoom);
      act.setRotation(camera.rotate);
      act.setSkew( (float)(camera.skew) );

      act.perform(h);

      act.setDuration(duration);
      act.setCallback(callback);
      a.d().c(act);
    }
  }

  private void a(double latitude, double longitude, float zoom, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (a == null) {
      return;
    }

    // Conversion to E6 truncates: 39.9087654 becomes 39908765.
    int latE6 = (int) (latitude * 1E6);
    int lonE6 = (int) (longitude * 1E6);

    if (!animate) {
      int max = a.f().b();
      double diff = max - zoom;

      // A zoom at or above the maximum gives scale 2^0 = 1.
      if (zoom >= max) {
        diff = 0;
      }

      float fromScale = (float) (1 / Math.pow(2, diff));
      a.d().a(latE6, lonE6);
      a.d().a(fromScale);
    } else {
      CameraAnimation act = new CameraAnimation(10000);
      act.setPosition(latE6, lonE6);
      act.setZoomLevel(zoom);

      act.perform(h);
      act.setCallback(callback);
      act.setDuration(duration);

      a.d().c(act);
    }
  }

  /**
   * Moves only the centre and leaves zoom, rotation and skew unchanged.
   */
  private void a(double latitude, double longitude, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (a == null) {
      return;
    }

    int latE6 = (int) (latitude * 1E6);
    int lonE6 = (int) (longitude * 1E6);

    if (!animate) {
      a.d().a(latE6, lonE6);
    } else {
      CameraAnimation act = new CameraAnimation(10000);
      act.setPosition(latE6, lonE6);

      act.perform(h);
      act.setCallback(callback);
      act.setDuration(duration);

      a.d().c(act);
    }
  }

  /**
   * Fits bounds with one padding on all sides. It returns on null bounds or a null corner. While
   * the view has no size, it stores the request in the view and registers f to replay it.
   * Otherwise a.a(null) removes any pending replay before fitting now.
   */
  private void a(LatLngBounds bounds, int padding, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
      return;
    }

    if (a.D == 0 || a.E == 0) {
      a.w = bounds.southwest;
      a.x = bounds.northeast;
      a.y = padding;
      a.z = padding;
      a.A = padding;
      a.B = padding;
      a.C = padding;
      a.F = callback;

      a.a(f);
    } else {
      a.a( (a) null);

      GeoPoint centerGeo = new GeoPoint();
      float zoom = a(padding, padding, padding, padding, bounds.southwest, bounds.northeast, centerGeo);
      int latE6 = centerGeo.getLatE6();
      int lonE6 = centerGeo.getLonE6();

      if (!animate) {
        a.d().a(latE6, lonE6);
        // Reuses the absolute-zoom method so the maximum-level cap also applies to the instant
        // fit.
        a(zoom, false, duration, null);
        a.d().e(0.0);
        a.d().c(0.0);
      } else {
        CameraAnimation act = new CameraAnimation(10000);
        act.setRotation( (float) (0.0D));
        act.setSkew( (float) (0.0D));
        act.setPosition(latE6, lonE6);
        act.setZoomLevel(zoom);
        act.perform(h);
        act.setCallback(callback);
        act.setDuration(duration);

        a.d().c(act);
      }
    }
  }

  /**
   * Sets rotation and skew together; there is no null check on `a` here.
   */
  private void b(float rotateRad, float inclinationRad, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (animate) {
      CameraAnimation animation = new CameraAnimation(10000);
      animation.setRotation((float) (rotateRad));
      animation.setSkew((float) (inclinationRad));
      animation.perform(h);
      animation.setCallback(callback);
      animation.setDuration(duration);

      a.d().c(animation);
    } else {
      a.d().e(rotateRad);
      a.d().c((float)(inclinationRad));
    }
  }

  /**
   * Same flow as the uniform-padding fit above, but with separate paddings for each side.
   */
  private void a(LatLngBounds bounds, int paddingTop, int paddingLeft, int paddingBottom,
                 int paddingRight, boolean animate, long duration,
                 TencentMap.CancelableCallback callback) {
    if (bounds == null || bounds.northeast == null || bounds.southwest == null) {
      return;
    }

    if (a.D == 0 || a.E == 0) {
      a.w = bounds.southwest;
      a.x = bounds.northeast;
      a.z = paddingTop;
      a.A = paddingLeft;
      a.B = paddingBottom;
      a.C = paddingRight;
      a.F = callback;

      a.a(f);
    } else {
      a.a( (a) null);

      GeoPoint centerGeo = new GeoPoint();
      float zoom = a(paddingTop, paddingLeft, paddingBottom, paddingRight, bounds.southwest,
          bounds.northeast, centerGeo);
      int latE6 = centerGeo.getLatE6();
      int lonE6 = centerGeo.getLonE6();

      if (!animate) {
        a.d().a(latE6, lonE6);
        a(zoom, false, duration, null);
        a.d().e(0.0);
        a.d().c(0.0);
      } else {
        CameraAnimation act = new CameraAnimation(10000);
        act.setRotation( (float) (0.0D));
        act.setSkew( (float) (0.0D));
        act.setPosition(latE6, lonE6);
        act.setZoomLevel(zoom);
        act.perform(h);
        act.setCallback(callback);
        act.setDuration(duration);

        a.d().c(act);
      }
    }
  }

  @Override
  public CameraPosition a() {
    GeoPoint ms = a.d().k();
    LatLng target = em.a(ms);

    float rotate = a.d().l();
    if(rotate < 0.0F) {
      rotate %= 360.0F;
      rotate += 360.0F;
    }

    float skew = a.d().m();
    float zoom = r();

    CameraPosition camera = CameraPosition.builder()
        .zoom(zoom)
        .target(target)
        .rotate(rotate)
        .skew(skew)
        .build();
    return camera;
  }

    @Override
    public float b() {
        return a.f().b();
    }

    @Override
    public float c() {
        return a.f().a();
    }

  @Override
  public void a(CameraUpdate update) {
    if (update == null) {
      return;
    }

    gc params = update.getParams();
    if (params == null) {
      return;
    }

    switch (params.n) {
      case 0:
        a(false, 0, null);
        break;
      case 1:
        b(false, 0, null);
        break;
      case 2:
        a(params.o, params.p, false, 0, null);
        break;
      case 3:
        a(params.q, false, 0, null);
        break;
      case 4:
        b(params.r, false, 0, null);
        break;
      case 5:
        a(params.s, params.t.x, params.t.y, false, 0, null);
        break;
      case 6:
        a(params.u, false, 0, null);
        break;
      case 7:
        a(params.v.latitude, params.v.longitude, false, 0, null);
        break;
      case 8:
        a(params.w.latitude, params.w.longitude, params.x, false, 0, null);
        break;
      case 9:
        a(params.y, params.z, false, 0, null);
        break;
      case 10:
        a(params.A, params.D, params.D, params.D, params.D, false,
            0, null);
        break;
      case 11:
        a(params.A, params.E, params.F, params.G, params.H, false, 0, null);
        break;
      case 12:
        b(params.I, params.J, false, 0, null);
        break;
    }
  }

  @Override
  public void a(CameraUpdate update, long duration, TencentMap.CancelableCallback callback) {
    if (update == null) {
      return;
    }

    gc params = update.getParams();
    if (params == null) {
      return;
    }

    switch (params.n) {
      case 0:
        a(true, duration, callback);
        break;
      case 1:
        b(true, duration, callback);
        break;
      case 2:
        a(params.o, params.p, true, duration, callback);
        break;
      case 3:
        a(params.q, true, duration, callback);
        break;
      case 4:
        b(params.r, true, duration, callback);
        break;
      case 5:
        a(params.s, params.t.x, params.t.y, true, duration, callback);
        break;
      case 6:
        a(params.u, true, duration, callback);
        break;
      case 7:
        a(params.v.latitude, params.v.longitude, true, duration, callback);
        break;
      case 8:
        a(params.w.latitude, params.w.longitude, params.x, true, duration, callback);
        break;
      case 9:
        a(params.y, params.z, true, duration, callback);
        break;
      case 10:
        a(params.A, params.D, params.D,
            params.D, params.D, true, duration, callback);
        break;
      case 11:
        a(params.A, params.E, params.F, params.G, params.H, true, duration, callback);
        break;
      case 12:
        b(params.I, params.J, true, duration, callback);
        break;
    }
  }

  @Override
  public void d() {
    a.d().w();
  }

  @Override
  public void a(int type) {
    if (type == 2) {
      a.d().a(true);
      em.a(false);
    } else if (type == 1) {
      a.d().a(false);
      em.a(true);
    }
  }

  @Override
  public int e() {
    // Reports 2 when the engine's r() is true, otherwise 1, matching the values a(int) accepts.
    if (a.d().r()) {
      return 2;
    }
    return 1;
  }

  @Override
  public void a(boolean isShowTrafficMap) {
    a.f().a(isShowTrafficMap);
  }

  @Override
  public boolean f() {
    return a.f().d();
  }

  public Context q() {
    return b;
  }

  @Override
  void a(TencentMap.OnMapClickListener listener) {
    a.l = listener;
  }

  @Override
  void a(TencentMap.OnMapLongClickListener listener) {
    a.q = listener;
  }

  @Override
  void a(TencentMap.OnMarkerClickListener listener) {
    a.n = listener;
  }

  @Override
  void a(TencentMap.OnInfoWindowClickListener listener) {
    a.o = listener;
  }

  @Override
  void a(TencentMap.OnCameraChangeListener listener) {
    // Besides storing the listener, this passes whether it is null to a.g and registers the idle
    // listener i again.
    a.p = listener;

    a.g(listener == null);
    a.d().a(i);
  }

  @Override
  void a(LatLng target, float rotation, float skew, boolean animate) {
    // Delegates with zoom 0.
    a(target, rotation, skew, 0, animate);
  }

  @Override
  void a(LatLng target, float rotation, float skew, float zoom, boolean animate) {
    CameraAnimation act = new CameraAnimation(10000);
    act.setPosition((int)( target.latitude * 1E6), (int)( target.longitude * 1E6));
    act.setZoomLevel(zoom);
    act.setRotation(rotation);
    act.setSkew(skew);

    act.perform(h);
    act.setReversed(true);
    act.setDuration(1000L);

    if (animate) {
      act.setOffset(a.B(), a.C());
    } else {
      act.setOffset(a.z(), a.A());
    }

    a.d().w();

    a.d().c(act);
  }

  private float a(int width, int height, GeoPoint gs, GeoPoint ge, boolean convertToDegree) {
    return 0;
  }

  @Override
  float a(LatLng start, LatLng end) {
    GeoPoint gs = new GeoPoint( (int) (start.latitude * 1E6),
        (int) (start.longitude * 1E6));
    GeoPoint ge = new GeoPoint( (int) (end.latitude * 1E6),
        (int) (end.longitude * 1E6));

    return a(a.D, a.E, gs, ge, false);
  }

  @Override
  public void a(int left, int right) {

    if (left == 0 || right == 0 || d == null || e != null) {
      return;
    }
  }

  @Override
  void a(Handler main, Bitmap.Config config) {
    a.a(main, config);
  }

  @Override
  public void b(int trafficStyle) {
    a.s.a(trafficStyle);
  }

  @Override
  void d(int style) {
    a.s.a(style, b);
  }

  @Override
  void e(int style) {
    a.s.b(style, b);

    a.d().d();
  }

  @Override
  String a(LatLng markerPoint) {
    if (markerPoint == null) {
      return null;
    }
    GeoPoint geo = em.a(markerPoint);
    return a.f().a(geo);
  }

  @Override
  void b(boolean rotate) {
    if (a != null) {
      a.h(rotate);
    }
  }

  @Override
  void a(TencentMapGestureListener listener) {
    if (a != null) {
      a.a(listener);
    }
  }

  @Override
  void c(boolean skew) {
    if (a != null) {
      a.i(skew);
    }
  }

  @Override
  void a(int layerId, float alpha) {
    if (a != null) {
      a.s.a(layerId, alpha, q());
      a.d().d();
    }
  }

  @Override
  float c(int layerId) {
    if (a != null && a.s != null) {
      return a.s.b(layerId);
    }
    return 0.0f;
  }

  @Override
  void a(float x, float y) {
    if (a != null) {
      if (x < 0) {
        x = 0.0f;
      } else if (x > 1) {
        x = 1.0f;
      }
      if (y < 0) {
        y = 0.0f;
      } else if (y > 1) {
        y = 1.0f;
      }
      int dx = (int) (a.D * x);
      int dy = (int) (a.E * y);
      a.b(dx, dy);
      a.I = x;
      a.J = y;
    }
  }

  @Override
  void b(float x, float y) {
    if (a != null) {
      if (x < 0) {
        x = 0.0f;
      } else if (x > 1) {
        x = 1.0f;
      }
      if (y < 0) {
        y = 0.0f;
      } else if (y > 1) {
        y = 1.0f;
      }
      int dx = (int) (a.D * x);
      int dy = (int) (a.E * y);
      a.c(dx, dy);
      a.K = x;
      a.L = y;
    }
  }

  @Override
  void c(float x, float y) {
    // Passes the pair to the engine with a third argument of 0.
    if (a != null) {
      a.d().a(x, y, 0);
    }
  }

  @Override
  void f(int mapStyle) {
    if (a != null) {
      a.a(mapStyle);
    }
  }

  @Override
  void b(LatLng target, float rotation, float skew, float zoom, boolean animate) {
    CameraAnimation act = new CameraAnimation(10000);
    act.setPosition((int)( target.latitude * 1E6), (int)( target.longitude * 1E6));
    act.setZoomLevel(zoom);
    act.setRotation(rotation);
    act.setSkew(skew);

    act.perform(h);
    act.setReversed(true);
    act.setDuration(1000L);

    a.d().w();

    a.d().c(act);
  }

  public void e(boolean enabled) {
    a.a(enabled);
  }

  @Override
  void a(TencentMap.OnMapLoadedCallback callback) {
    a.r = callback;
  }

  @Override
  String m() {
    return "3.0";
  }

  @Override
  int a(byte[] key, String netreqId) {
    return -1;
  }

  @Override
  void a(TencentMap.OnCompassClickedListener listener) {
    if (a != null) {
      a.H = listener;
    }
  }

  /**
   * Projects degrees to planar Mercator units. x grows linearly with longitude from 0 at -180 to
   * the full constant at 180. y grows with latitude; sin is clamped to ±0.9999 so the log stays
   * finite near the poles. A passed point is filled and returned; otherwise a new one is made.
   */
  public PointD a(GeoPoint geoPt, PointD point) {
    // Origins for the coordinate system
    final double OriginX = 2.68435456E08 / 2.0;
    final double OriginY = 2.68435456E08 / 2.0;

    // Convert lat/lon to mercator grid.
    final double lat = geoPt.getLatE6() / 1e6;
    final double lon = geoPt.getLonE6() / 1e6;

    // for maxy, miny
    final double siny = Math.min(Math.max(Math.sin(lat * 0.017453292519943295), -0.9999), 0.9999);

    // Example: longitude 0 gives OriginX, the middle of the range.
    final double x = 2.68435456E08 / 360.0 * lon + OriginX;
    final double y = 2.68435456E08 / (2 * Math.PI) * Math.log((1 + siny) / (1 - siny) ) * 0.5 + OriginY;

    if (point == null) {
      point = new PointD();
    }
    point.set(x, y);

    return point;
  }

  /**
   * Estimates the zoom that fits the bounds on a tilted view. It returns 0 if the view has no size
   * or a corner is null. For each axis, the Mercator span per pixel goes through log2 and is
   * subtracted from 20. The larger axis value wins so both axes fit. Values are floored at 0, so
   * the result never exceeds 20.
   */
  public float a(float inclinationDegree, final int paddingTop, final int paddingBottom
      , final LatLng southwest, final LatLng northeast) {
    int mapWidth = a.D;
    int mapHeight  = a.E;
    if (mapWidth == 0 || mapHeight == 0 || southwest == null || northeast == null) {
      return 0;
    }
    final GeoPoint southwestGeo = em.a(southwest);
    final GeoPoint northeastGeo = em.a(northeast);

    final PointD southwestPt = a(southwestGeo, null);

    final PointD northeastPt = a(northeastGeo, null);

    final double pixelXSpan = (northeastPt.x - southwestPt.x) < 0 ? Math.abs(northeastPt.x - southwestPt.x) : (northeastPt.x - southwestPt.x) ;
    final double pixelYSpan = (northeastPt.y - southwestPt.y) < 0 ? Math.abs(northeastPt.y - southwestPt.y) : (northeastPt.y - southwestPt.y) ;
    final float yPixelDensity = 1.0F;
    final float xPixelDensity = 1.0F;

    double zoomLevelX = pixelXSpan * xPixelDensity ;
    double zoomLevelY = pixelYSpan * yPixelDensity;
    // A tilt of 90 would make cos zero, so it is lowered to 89.
    inclinationDegree = inclinationDegree == 90.0F ? 89.0F : inclinationDegree;
    double inclinationRad = inclinationDegree * Math.PI / 180f;
    double sizeXDivisor = zoomLevelX / (mapWidth > 0 ? mapWidth : 1);

    // A tilt stretches the usable height: with E=1920, paddings of 100 each and a tilt of 60, cos
    // is 0.5 and the height is 1720/0.5 = 3440.
    int visibleHeight = (int) ((mapHeight - paddingTop - paddingBottom) / Math.cos(inclinationRad));
    double sizeYDivisor = zoomLevelY / (visibleHeight > 0 ? visibleHeight : 1);
    zoomLevelX = Math.log((double) sizeXDivisor);
    zoomLevelY = Math.log((double) sizeYDivisor);

    // Example: a span of 4096 units over 1024 pixels is ratio 4, so log2 is 2 and this axis gives
    // level 18.
    zoomLevelX = zoomLevelX / Math.log((double) 2.0);
    zoomLevelY = zoomLevelY / Math.log((double) 2.0);
    if (zoomLevelX < 0) {
      zoomLevelX = 0;
    }
    if (zoomLevelY < 0) {
      zoomLevelY = 0;
    }

    float result = (float) (20 - Math.max(zoomLevelX, zoomLevelY));

    return result;
  }
  /**
   * 给地图坐标制定缩放级别并计算该缩放级别所在的屏幕中心
   * Mercator以zoom20为基准
   */
  public float a(final int paddingLeft, final int paddingRight,
      final int paddingTop, final int paddingBottom
      , final LatLng southwest, final LatLng northeast
      , GeoPoint centerGeo) {
    // Has no floor at 0, so small spans can exceed 20: 256 units over 1024 pixels is ratio 0.25,
    // log2 is -2, and the result is 22. It returns 0 without writing centreGeo when the view has
    // no size or a corner is null.
    final int mapWidth = a.D;
    final int mapHeight  = a.E;
    if (mapWidth == 0 || mapHeight == 0 || southwest == null || northeast == null) {
      return 0;
    }
    final GeoPoint southwestGeo = em.a(southwest);
    final GeoPoint northeastGeo = em.a(northeast);

    final PointD southwestPt = a(southwestGeo, null);

    final PointD northeastPt = a(northeastGeo, null);

    final double pixelXSpan = (northeastPt.x - southwestPt.x) < 0 ? Math.abs(northeastPt.x - southwestPt.x) : (northeastPt.x - southwestPt.x);
    final double pixelYSpan = (northeastPt.y - southwestPt.y) < 0 ? Math.abs(northeastPt.y - southwestPt.y) : (northeastPt.y - southwestPt.y);
    final float yPixelDensity = 1.0F;
    final float xPixelDensity = 1.0F;

    double zoomLevelX = pixelXSpan * xPixelDensity ;
    double zoomLevelY = pixelYSpan * yPixelDensity;
    // Paddings shrink the usable size; if nothing is left, the divisor falls back to 1.
    double sizeXDivisor = zoomLevelX / ((mapWidth - paddingLeft - paddingRight) > 0 ? (mapWidth - paddingLeft - paddingRight) : 1);
    double sizeYDivisor = zoomLevelY / ((mapHeight - paddingTop - paddingBottom) > 0 ? (mapHeight - paddingTop - paddingBottom) : 1);

    zoomLevelX = Math.log((double) sizeXDivisor);
    zoomLevelY = Math.log((double) sizeYDivisor);

    zoomLevelX = zoomLevelX / Math.log((double) 2.0);
    zoomLevelY = zoomLevelY / Math.log((double) 2.0);

    double maxLevel = Math.max(zoomLevelX, zoomLevelY);
    float result = (float) (20 - maxLevel);
    // shift the center by half the padding difference, in mercator units at the target zoom
    if(centerGeo != null){
      // The midpoint is averaged in degrees, not in Mercator units.
      final double latitude = (southwest.latitude + northeast.latitude) / 2;
      final double longitude = (southwest.longitude + northeast.longitude) / 2;
      final LatLng center = new LatLng(latitude,longitude);
      // 2^maxLevel is Mercator units per pixel at the result zoom: a right padding of 100, a left
      // padding of 0 and maxLevel 2 shift the centre 200 units east.
      double deltaX = (paddingRight - paddingLeft) * Math.pow(2.0, maxLevel) / 2;
      double deltaY = (paddingBottom - paddingTop) * Math.pow(2.0, maxLevel) / 2;
      final PointD curCenter = a(em.a(center), null);
      curCenter.x += deltaX;
      // Mercator y grows northward while screen y grows downward, so a larger bottom padding moves
      // the centre south and lifts the bounds above that padding.
      curCenter.y -= deltaY;
      final GeoPoint geoPt = a(curCenter , null);
      centerGeo.setLatE6(geoPt.getLatE6());
      centerGeo.setLonE6(geoPt.getLonE6());
    }
    return result;
  }

  /**
   * Inverse of the projection above: longitude is linear in x, and latitude comes from asin of the
   * y term. Example: mc.y equal to OriginY gives exponent 0, then 1-2/2 = 0, so latitude 0. The
   * result is truncated to E6.
   */
  private GeoPoint a(PointD mc, GeoPoint geoPt) {
    // Origins for the coordinate system
    final double OriginX = 2.68435456E08 / 2.0;
    final double OriginY = 2.68435456E08 / 2.0;

    // Convert mercator grid to lat/lon.
    final double lon = (mc.x - OriginX) / (2.68435456E08 / 360.0);
    final double lat = Math.asin(1 - 2 / (Math.pow(Math.E, (mc.y - OriginY) / 0.5 / (2.68435456E08 / (2 * Math.PI))) + 1)) * 180.0 / Math.PI;

    if (geoPt == null) {
      geoPt = new GeoPoint(0, 0);
    }
    geoPt.setLatE6( (int) (lat * 1e6));
    geoPt.setLonE6( (int) (lon * 1e6));

    return geoPt;
  }

  public float r() {

    // The integer level j() plus log2 of the engine scale n(): j=15 and n=1.5 give about 15.585.
    float result =  (float) (a.d().j() + Math.log(a.d().n()) / Math.log(2.0));
    return result;
  }

  public void d(boolean lockLocationArrowMode) {
    // Passes the flag straight to the view's setZOrderMediaOverlay.
    a.setZOrderMediaOverlay(lockLocationArrowMode);
  }

  @Override
  float a(LatLngBounds bounds, float inclinationDegree, int padding, boolean hasTilt) {
    float result = 0.0F;
    if (bounds == null) {
      return result;
    }
    int paddingBottom;
    float inclinationDegree_old;

    // With tilt, C() supplies the bottom padding and the given tilt is used; without, A() and a
    // tilt of 0. A negative value falls back to half of E.
    if (hasTilt) {
      paddingBottom = a.C();
    } else {
      paddingBottom = a.A();
    }
    inclinationDegree_old = hasTilt ? inclinationDegree : 0;
    if (paddingBottom < 0) {
      paddingBottom = a.E / 2;
    }
    // Example: with E=1920 and C() returning -1, paddingBottom becomes 960, which is passed as
    // 1920-960 = 960.
    result = a(inclinationDegree_old, padding, a.E -  paddingBottom
        , bounds.southwest, bounds.northeast);

    return result;
  }

  @Override
  float a(LatLng startPt, LatLng endPt, float inclinationDegree, float rotationDegree, int padding, boolean hasTilt) {
    // Finds the zoom at which the end point crosses the edge of the visible area when the start
    // point is centred. It starts from the bounds estimate, then steps by 0.1 on a state set to
    // the start point, rotation and tilt. If the end point starts inside, it zooms in; otherwise
    // it zooms out. It returns the first level where visibility flips, or the min or max level
    // once a limit is reached.
    if (startPt == null || endPt == null) {
      return 0;
    }
    LatLngBounds.Builder calcBounds = new LatLngBounds.Builder();
    calcBounds.include(startPt);
    calcBounds.include(endPt);
    int paddingBottom;
    float inclinationDegree_old;

    if (hasTilt) {
      paddingBottom = a.C();
    } else {
      paddingBottom = a.A();
    }
    inclinationDegree_old = hasTilt ? inclinationDegree : 0;

    if (paddingBottom < 0) {
      paddingBottom = a.E / 2;
    }

    float zoom = a(inclinationDegree_old, padding, a.E - paddingBottom, calcBounds.build().southwest,
        calcBounds.build().northeast);

    int latE6 = (int) (startPt.latitude * 1E6);
    int lonE6 = (int) (startPt.longitude * 1E6);

    cg tempState = a.d().g();
    tempState.a(latE6, lonE6);
    tempState.a(rotationDegree);
    tempState.b(inclinationDegree_old);
    bf tempProjector = new bf(tempState, a.h());

    float maxZoomLevel = a.f().b();
    float minZoomLevel = a.f().a();

    int width = a.D;
    int height = a.E;
    GeoPoint marker1 = new GeoPoint((int)( endPt.latitude * 1E6), (int)( endPt.longitude * 1E6));
    // The anchor fraction is made relative to the centre: I=0.5 and J=0.5 give (0,0).
    tempState.a(a.I - 0.5F, a.J - 0.5F);
    // Same scale formula as elsewhere: max 20 and zoom 17 give 1/8.
    tempState.c( (float) (1 / Math.pow(2, a.f().b() - zoom)));
    PointD tempPt = tempProjector.a(marker1);
    // Inside means strictly within x in (0, width) and y in (padding, height); a point exactly on
    // an edge counts as outside.
    boolean first = (tempPt.x > 0 && tempPt.x < width && tempPt.y > padding && tempPt.y < height);
    boolean current = false;
    while (zoom < maxZoomLevel && zoom > minZoomLevel) {
      if (first) {
        zoom += 0.1;
      } else {
        zoom -= 0.1;
      }
      tempState.c( (float) (1 / Math.pow(2, a.f().b() - zoom)));
      tempPt = tempProjector.a(marker1);
      current = (tempPt.x > 0 && tempPt.x < width && tempPt.y > padding && tempPt.y < height);
      if (current != first) {
        return zoom;
      }
    }
    if (zoom >= maxZoomLevel) {
      return maxZoomLevel;
    }
    if (zoom <= minZoomLevel) {
      return minZoomLevel;
    }

    return zoom;
  }

  @Override
  float a(int padding_left, int padding_right, int padding_top, int padding_bottom, LatLng down_left, LatLng top_right ,LatLng centerLatLng ) {
    // Wraps the padded fit: it runs the calculation, then writes the centre into the given LatLng
    // in degrees (E6 divided by 1E6) when that LatLng is non-null.
    GeoPoint centerGeo = new GeoPoint();
    float result = a(padding_left, padding_right,
        padding_top, padding_bottom , down_left, top_right, centerGeo);
    if(centerLatLng != null){
      centerLatLng.latitude = centerGeo.getLatE6()/1E6;
      centerLatLng.longitude = centerGeo.getLonE6()/1E6;
    }
    return result;
  }
}
