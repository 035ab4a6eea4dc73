/*
 * Java front end to a native map engine, reached through a JNI object and a native engine handle.
 * init creates the handle and wires up callbacks; before init and after destroy the handle is 0,
 * and methods that check it do nothing or return a fixed default (false, 0, -1, null, an empty
 * string or an empty point). Line, arrow and texture calls work on a separate per-line handle
 * returned by createLine. A registered engine gets onFrame from a static hub shared by all
 * engines; each frame prepares data and asks the redraw callback for a frame when needed. Written
 * data blocks go to the native side, then to a data listener.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.PointF;

import com.tencent.map.lib.gl.JNI;
import com.tencent.map.lib.gl.NativeCallbacks;

import java.io.UnsupportedEncodingException;

import javax.microedition.khronos.opengles.GL10;

public class MapEngine implements NativeCallbacks.Callback, ListenerHub.FrameListener, DataListener {

    private JNI jni;

    private DataListener dataListener;
    
    /**
     * Created by the first MapEngine constructed, which also loads the native library; later
     * instances reuse it.
     */
    private static ListenerHub sharedListenerHub;

    /**
     * Native engine pointer; 0 means not initialised or already destroyed.
     */
    private long engineHandle;

    private LayerManager layerManager;

    private RedrawListener callback;

    public MapEngine(Context context) {
        engineHandle = 0;
        jni = new JNI();
        layerManager = new LayerManager();
        // The engine registers itself as the layer manager's data listener; destroy undoes this.
        layerManager.setDataListener(this);

        if (sharedListenerHub == null) {
            sharedListenerHub = new ListenerHub();
            NativeLoader.load(context, "tencentmapsdk");
        }
    }

    public void setCallback(RedrawListener callback) {
        this.callback = callback;
    }

    public void addLayer(OverlayItem item) {
        layerManager.add(item);

    }

    public void register() {
        sharedListenerHub.add(this);
    }

    public void unregister() {
        sharedListenerHub.remove(this);
    }

    public void destroy() {
        layerManager.clear();
        // Layers are cleared and the listener detached first; then the native engine is destroyed
        // and the handle zeroed, so each method that checks the handle becomes a no-op.
        layerManager.setDataListener(null);
        if (engineHandle != 0) {
            jni.nativeDestroyEngine(engineHandle);
            engineHandle = 0;
        }
    }

    public boolean init(Context context, EngineCallback engCallback, String dataDir, String styleDir, String dnsPath) {

        // One-element array used as an out-parameter for the native error code; a nonzero value
        // means failure.
        int[] errCode = new int[1];

        engineHandle = jni.nativeInitEngine(dataDir, styleDir, dnsPath, DeviceInfo.getDpi(context),
                256, errCode);
        if (errCode[0] != 0) {
            Logger.log("init engine fail:" + errCode[0]);
            // A failed init leaves the handle at 0 and skips callback registration.
            engineHandle = 0;
            return false;
        }

        // Callbacks are bound only after a valid handle exists.
        jni.initCallback(engCallback, this, engineHandle);

        EngineStats.record(2);

        // Three ARGB colours for the traffic layer, all fully opaque (alpha 0xFF).
        jni.nativeSetTrafficColor(engineHandle, 0xFF1E1EDC, 0xFF11C7FF, 0xFF56CC6F);

        return true;
    }

    public void setGlVersion(Context context, GL10 gl) {

        if (engineHandle != 0) {
            int level = DeviceInfo.getGlLevel(context);
            // Checks the GL extension string for limited non-power-of-two texture support and
            // passes the result to the engine.
            boolean lack_npot = gl.glGetString(GL10.GL_EXTENSIONS).contains("GL_APPLE_texture_2D_limited_npot");
            jni.nativeSetGlVersion(engineHandle, level, lack_npot);
        }
    }

    public void clearTextureCache() {
        if (engineHandle != 0) {
            jni.nativeResetTextureCacheButNoGLDelete(engineHandle);
        }
    }

    public float setViewport(int w, int h) {

        if (engineHandle == 0) {
            return 0;
        }

        // The cache size is set for the new screen size before the viewport is applied.
        updateTextureCacheSize(w, h);

        return jni.nativeSetViewport(engineHandle, 0, 0, w, h);
    }

    private void updateTextureCacheSize(int screenW, int screenH) {
        if (engineHandle != 0) {
            // cache size scales with the screen area
            long size = screenW * screenH * 5 * 16;
            // The limit is a fifth of the size; for example, at 1080x1920 the size is 1080*1920*80
            // = 165,888,000 bytes (logged as 158) and the limit is 33,177,600 (logged as 31).
            long sizeLimit = size / 5;
            Logger.log("setTextureCacheSizeByScreen:" + size / 1024 / 1024 + "," + sizeLimit / 1024 / 1024);
            jni.nativeSetTextureCacheSize(engineHandle, size, sizeLimit);
        }
    }

    public boolean drawWithParams(byte[] mapParams) {
        if (engineHandle == 0) {
            return false;
        }

        // Parameters are applied first, then one frame is drawn; the return value is the native
        // draw's boolean.
        jni.nativeSetMapParam(engineHandle, mapParams);
        return jni.nativeDrawFrame(engineHandle);
    }

    public boolean drawAnnotations() {
        if (engineHandle == 0) {
            return false;
        }

        return jni.nativeDrawAnnotation(engineHandle);
    }

    public int refreshTraffic(byte[] t, int cityID, boolean isCityTraffic, boolean onlyForFetchedLackBlocks) {
        if (engineHandle == 0) {
            // -1 signals that there is no engine.
            return -1;
        }

        return jni.nativeRefreshTrafficData(engineHandle, t, cityID, isCityTraffic, onlyForFetchedLackBlocks);
    }

    public void checkTrafficCache(int minX, int minY, int maxX, int maxY, int z) {
        if (engineHandle != 0) {
            jni.nativeCheckTrafficBlockCache(engineHandle, minX, minY, maxX, maxY, z);
        }
    }

    public JNI.TrafficBlock[] fetchLackedTrafficBlocks() {
        JNI.TrafficBlock[] result = null;

        if (engineHandle != 0) {
            // The native result is a flat int array with six ints per block.
            int[] params = jni.nativeFetchLackedTrafficBlocks(engineHandle);
            if (params != null && params.length != 0) {
                // Trailing ints that do not fill a whole block are dropped; for example, 13 ints
                // give 2 blocks.
                int length = params.length / 6;
                result = new JNI.TrafficBlock[length];
                for (int i = 0; i < params.length / 6; i++) {
                    result[i] = new JNI.TrafficBlock();
                    // Record layout as read: offset 0 is minX, 1 is minY, 2 is maxY, 3 is maxX, 4
                    // is level and 5 is version.
                    result[i].minX = params[i * 6];
                    result[i].minY = params[i * 6 + 1];
                    result[i].maxX = params[i * 6 + 3];
                    result[i].maxY = params[i * 6 + 2];
                    result[i].version = params[i * 6 + 5];
                    result[i].level = params[i * 6 + 4];
                }
            }
        }

        // Null when there is no engine or the native array is null or empty.
        return result;
    }

    public GeoPoint fromScreenLocation(byte[] mapParams, float x, float y) {
        if (engineHandle == 0) {
            // Without an engine, this returns the default GeoPoint with its out-of-region values.
            return new GeoPoint();
        }

        double[] pos = new double[2];
        // The native call fills pos with two coordinates in degrees.
        jni.nativeFromScreenLocation(engineHandle, mapParams, x, y, pos);

        // The cast truncates toward zero; for example, 39.9087654 becomes 39908765.
        int latE6 = (int) (pos[0] * 1e6);
        int lonE6 = (int) (pos[1] * 1e6);

        return new GeoPoint(lonE6, latE6);
    }

    public PointF toScreenLocation(byte[] mapParams, double x, double y) {
        if (engineHandle == 0) {
            // Without an engine, the result is (0, 0).
            return new PointF();
        }

        float[] pos = new float[2];
        jni.nativeToScreenLocation(engineHandle, mapParams, x, y, pos);

        return new PointF(pos[0], pos[1]);
    }

    public void showStreetRoad() {
        if (engineHandle != 0) {
            jni.nativeShowStreetRoad(engineHandle);
        }
    }

    public void hideStreetRoad() {
        if (engineHandle != 0) {
            jni.nativeHideStreetRoad(engineHandle);
        }
    }

    public void showTraffic() {
        if (engineHandle != 0) {
            jni.nativeShowTraffic(engineHandle);
        }
    }

    public void hideTraffic() {
        if (engineHandle != 0) {
            jni.nativeHideTraffic(engineHandle);
        }
    }

    /**
     * 获取指定经纬度地图位置所属的城市名
     *
     * @return city name
     */
    public String getCityName(int latE6, int lonE6) {
        if (engineHandle == 0) {
            return "";
        }

        byte[] name = jni.getCityName(engineHandle, latE6, lonE6);
        String nameStr = "";
        try {
            // The native bytes are decoded as GBK; if that charset is unavailable, the name stays
            // empty.
            nameStr = new String(name, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // trim also strips NUL and any other character up to U+0020 at either end.
        return nameStr.trim();
    }

    public long createLine(int[] xs, int[] ys, int pointCount, byte[][] symbolParams, int renderCount, float width, int color) {
        if (engineHandle == 0) {
            return 0;
        }
        // Returns the per-line handle used by the line and arrow methods; 0 means no line was
        // created.
        return jni.nativeCreateLine(engineHandle, xs, ys, pointCount, symbolParams, renderCount, width, color);
    }

    public void drawLine(long handle) {
        // Line calls check the line handle rather than the engine handle and go straight to static
        // native methods.
        if (handle != 0) {
            JNI.nativeDrawLine(handle);
        }
    }

    public void insertLinePoint(long handle, int x, int y, int position) {
        if (handle != 0) {
            JNI.nativeLineInsertPoint(handle, x, y, position);
        }
    }

    public void setLineDrawArrow(long handle, boolean drawArrow) {
        if (handle != 0) {
            JNI.nativeSetLineDrawArrow(handle, drawArrow);
        }
    }

    public void setLineSelected(long handle, boolean selected) {
        if (handle != 0) {
            JNI.nativeSetLineSelected(handle, selected);
        }
    }

    public void deleteLine(long handle) {
        if (handle != 0) {
            JNI.nativeDeleteLine(handle);
        }
    }

    public JNI.TapResult onTap(float x, float y) {
        if (engineHandle == 0) {
            return null;
        }

        JNI.TapResult tapResult = null;
        // The native tap result arrives as serialized bytes, or as null.
        byte[] data = jni.nativeOnTap(engineHandle, x, y);
        if (data != null) {
            try {
                // Parse failures are swallowed, so callers get null for no engine, no data or
                // unparseable data.
                tapResult = JNI.TapResult.parse(data);
            } catch (Exception e) {
            }
        }
        return tapResult;
    }

    public boolean prepareData() {
        if (engineHandle == 0) {
            return false;
        }

        return jni.nativePrepareData(engineHandle);
    }

    /**
     * 是否需要刷新地图。
     */
    public boolean needRedraw() {
        if (engineHandle == 0) {
            return false;
        }
        return jni.nativeNeedRedraw(engineHandle);
    }

    public void setPillarWith2DStyle(boolean flag) {

        if (0 == engineHandle) {
            return;
        }

        jni.nativeDrawPillarWith2DStyle(engineHandle, flag);
    }

	@Override
	public void onFrame() {
		// prepareData runs on every frame and its result is ignored; a frame is requested only
		// when needRedraw says so and a callback is set.
		prepareData();
		boolean needRedraw = needRedraw();
		if(callback!=null && needRedraw){
			callback.requestRedraw();
		}
    }

    public void clearDownloadCache() {
        if (engineHandle != 0) {
            jni.nativeClearDownloadURLCache(engineHandle);
        }
    }

    @Override
    public void writeDataBlock(String key, byte[] data) {
        // The block is written to the native engine first, then forwarded to the data listener if
        // one is set.
        jni.nativeWriteMapDataBlock(engineHandle, key, data);
        if (dataListener != null) {
            dataListener.writeDataBlock(key, data);
        }
    }

    @Override
    public void writeDataBlock(String key) {
        // The key-only form passes null data to the native side.
        jni.nativeWriteMapDataBlock(engineHandle, key, null);
        if (dataListener != null) {
            dataListener.writeDataBlock(key);
        }
    }

    @Override
    public void removeData(String key) {
        if (layerManager != null) {
            // Removal is delegated to the layer manager, not sent to the native engine.
            layerManager.removeData(key);
        }
    }

    /**
     * Guarded by the engine handle but applied to the given line handle.
     */
    public boolean setDrawTexture(long handle, int type, String text, int fillColor) {
        if (engineHandle == 0) {
            return false;
        }
        return JNI.nativeSetDrawTexture(handle, type, text, fillColor);
    }

    public void setLibState(long handle, int state) {
        if (engineHandle != 0) {
            JNI.nativeSetLibState(handle, state);
        }
    }

    public boolean setDrawCap(long handle, boolean flag) {
        if (engineHandle == 0) {
            return false;
        }
        return JNI.nativeSetDrawCap(handle, flag);
    }

    public boolean setLineAlpha(long handle, float alpha) {
        if (engineHandle == 0) {
            return false;
        }
        return JNI.nativeSetLineAlpha(handle, alpha);
    }

    public void createArrow(long handle, int index, int Alignment) {
        if (engineHandle != 0) {
            JNI.nativeCreateArrow(handle, index, Alignment);
        }
    }

    public void drawArrow(long handle) {
        if (engineHandle != 0) {
            JNI.nativeDrawArrow(handle);
        }
    }

}
