/* Stand-in for an internal of Tencent's map engine: the frame interval, in ms. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class FrameTimer {

    static long interval;

    public static void setInterval(long ms) {
        interval = ms;
    }
}
