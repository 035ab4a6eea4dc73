/* Stand-in for an internal of Tencent's map engine: its log, written to the Android log. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.util.Log;

public class Logger {

    private static final String TAG = "MapEngine";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
