/* Stand-in for an internal of Tencent's map engine: the screen density and GL level. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;

public class DeviceInfo {

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getGlLevel(Context context) {
        return 1;
    }
}
