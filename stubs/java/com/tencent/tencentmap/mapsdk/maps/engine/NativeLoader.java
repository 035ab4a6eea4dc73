/* Stand-in for an internal of Tencent's map engine: loads its native library, which is not rebuilt here, so nothing is loaded. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;

public class NativeLoader {

    public static void load(Context context, String library) {}
}
