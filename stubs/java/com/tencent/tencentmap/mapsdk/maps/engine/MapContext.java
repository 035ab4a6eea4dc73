/* Stand-in for an internal of Tencent's map engine: what overlays see of the map view. No native engine here: projections give the origin and nothing is drawn. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class MapContext {

    /** The map's render side. */
    public static class Renderer {
        public void addListener(GestureListener listener) {}
        public void addListener(StateListener listener) {}
        public void addListener(MapChangeListener listener) {}
        public void removeListener(GestureListener listener) {}
        public void removeListener(StateListener listener) {}
        public void removeListener(MapChangeListener listener) {}
        public void post(MapAction action) {}
        public void requestRender() {}
        public float getScale() { return 1; }
        public int getZoom() { return 0; }
        public long getHandle() { return 0; }
        public void addLine(LineData line) {}
        public void removeLine(LineData line) {}
    }

    /** Screen, GL and map points. */
    public static class ScreenProjection {
        public PointD toScreenLocation(GeoPoint point) { return new PointD(); }
        public GeoPoint fromScreenLocation(PointD point) { return new GeoPoint(); }
        public PointF toGLPoint(GeoPoint point) { return new PointF(); }
    }

    /** The camera: centre, scale, zoom, rotation and skew. */
    public static class State {
        private final GeoPoint center = new GeoPoint();
        public void requestRender() {}
        public GeoPoint getCenter() { return center; }
        public float getScale() { return 1; }
        public int getZoomLevel() { return 0; }
        public float getSkew() { return 0; }
        public float getRotation() { return 0; }
    }

    /** GL texture ids by key; 0 when none. */
    public static class TextureCache {
        private final HashMap<String, Integer> ids = new HashMap<String, Integer>();
        public int get(String key) { Integer id = ids.get(key); return id == null ? 0 : id; }
        public void put(String key, int id) { ids.put(key, id); }
        public int getTextureId(String key) { return get(key); }
        public void putTextureId(String key, int id) { put(key, id); }
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TextureCache textureCache = new TextureCache();
    public int width;
    public int height;
    private final Context context;
    private final Renderer renderer = new Renderer();
    private final ScreenProjection projection = new ScreenProjection();
    private final State state = new State();
    private final Projector projector = new Projector();
    private final MapEvent mapEvent = new MapEvent();

    public MapContext(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getEyeDistance() { return 0; }
    public GeoPoint getCenterPoint() { return state.getCenter(); }
    public MapEvent getMapEvent() { return mapEvent; }
    public Projector getProjector() { return projector; }
    public ScreenProjection getProjection() { return projection; }
    public State getMapState() { return state; }
    public State getCamera() { return state; }
    public State getViewport() { return state; }
    public Renderer getMapEngine() { return renderer; }
    public Renderer getEngine() { return renderer; }
    public Renderer getRenderLayer() { return renderer; }
}
