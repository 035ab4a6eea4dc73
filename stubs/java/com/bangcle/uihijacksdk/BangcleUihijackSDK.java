/*
 * Stand-in for com.bangcle.uihijacksdk.BangcleUihijackSDK of the Bangcle anti-hijack SDK, which
 * is not served. There is no hijack detection here: start, debug switch and stop do nothing.
 */
package com.bangcle.uihijacksdk;

import android.app.Application;

public class BangcleUihijackSDK {

    public static void init(Application application, String config) {
    }

    public static void setDebugState(boolean debug) {
    }

    public static void stop(Application application) {
    }
}
