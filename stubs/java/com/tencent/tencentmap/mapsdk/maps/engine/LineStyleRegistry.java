/* Stand-in for an internal of Tencent's map engine: names a set of line colours. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.Arrays;

public class LineStyleRegistry {

    public static String register(int[] colors) {
        return Arrays.toString(colors);
    }
}
