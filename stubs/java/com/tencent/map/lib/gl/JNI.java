/*
 * Stand-in for the JNI bridge of Tencent's native map engine (libtencentmapsdk), which is not
 * rebuilt: no engine is created (handle 0) and every call does nothing or returns an empty value.
 */
package com.tencent.map.lib.gl;

import com.tencent.tencentmap.mapsdk.maps.engine.EngineCallback;

/**
 * Mirrors the engine bridge's signatures with fixed results: nativeInitEngine writes nothing into
 * errCode, nativeOnTap and nativeFetchLackedTrafficBlocks give null where getCityName and
 * LineSegment.toBytes give empty arrays, nativeRefreshTrafficData gives -1, and TapResult.parse
 * ignores its bytes.
 */
public class JNI {

    public static class TrafficBlock {
        public int minX, minY, maxX, maxY, version, level;
    }

    public static class TapResult {
        public static TapResult parse(byte[] data) {
            return new TapResult();
        }
    }

    public static class LineSegment {
        public int startIndex, endIndex, style, flags;
        public String text;

        public byte[] toBytes() {
            return new byte[0];
        }
    }

    public long nativeInitEngine(String dataDir, String styleDir, String dnsPath, int dpi, int tileSize, int[] errCode) { return 0; }
    public void initCallback(EngineCallback engineCallback, NativeCallbacks.Callback callback, long handle) {}
    public void nativeDestroyEngine(long handle) {}
    public void nativeSetTrafficColor(long handle, int slow, int jam, int free) {}
    public void nativeSetGlVersion(long handle, int level, boolean lackNpot) {}
    public void nativeResetTextureCacheButNoGLDelete(long handle) {}
    public float nativeSetViewport(long handle, int x, int y, int w, int h) { return 0; }
    public void nativeSetTextureCacheSize(long handle, long size, long limit) {}
    public void nativeSetMapParam(long handle, byte[] params) {}
    public boolean nativeDrawFrame(long handle) { return false; }
    public boolean nativeDrawAnnotation(long handle) { return false; }
    public int nativeRefreshTrafficData(long handle, byte[] data, int cityId, boolean city, boolean lackOnly) { return -1; }
    public void nativeCheckTrafficBlockCache(long handle, int minX, int minY, int maxX, int maxY, int z) {}
    public int[] nativeFetchLackedTrafficBlocks(long handle) { return null; }
    public void nativeFromScreenLocation(long handle, byte[] params, float x, float y, double[] out) {}
    public void nativeToScreenLocation(long handle, byte[] params, double x, double y, float[] out) {}
    public void nativeShowStreetRoad(long handle) {}
    public void nativeHideStreetRoad(long handle) {}
    public void nativeShowTraffic(long handle) {}
    public void nativeHideTraffic(long handle) {}
    public byte[] getCityName(long handle, int latE6, int lonE6) { return new byte[0]; }
    public long nativeCreateLine(long handle, int[] xs, int[] ys, int count, byte[][] symbols, int renderCount, float width, int color) { return 0; }
    public byte[] nativeOnTap(long handle, float x, float y) { return null; }
    public boolean nativePrepareData(long handle) { return false; }
    public boolean nativeNeedRedraw(long handle) { return false; }
    public void nativeDrawPillarWith2DStyle(long handle, boolean flag) {}
    public void nativeClearDownloadURLCache(long handle) {}
    public void nativeWriteMapDataBlock(long handle, String key, byte[] data) {}

    public static void nativeDrawLine(long line) {}
    public static void nativeLineInsertPoint(long line, int x, int y, int position) {}
    public static void nativeSetLineDrawArrow(long line, boolean drawArrow) {}
    public static void nativeSetLineSelected(long line, boolean selected) {}
    public static void nativeDeleteLine(long line) {}
    public static boolean nativeSetDrawTexture(long line, int type, String text, int fillColor) { return false; }
    public static void nativeSetLibState(long line, int state) {}
    public static boolean nativeSetDrawCap(long line, boolean flag) { return false; }
    public static boolean nativeSetLineAlpha(long line, float alpha) { return false; }
    public static void nativeCreateArrow(long line, int index, int alignment) {}
    public static void nativeDrawArrow(long line) {}
}
