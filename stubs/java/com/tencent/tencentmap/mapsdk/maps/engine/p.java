/* Stand-in for an obfuscated internal of Tencent's map SDK (p): tile-tree helpers. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.List;

public class p {

    /** The area around the nodes. */
    public static v a(List<?> nodes) {
        return new v();
    }

    /** The nodes with old replaced by its split. */
    public static List a(List nodes, Object old, List split) {
        List result = new ArrayList(nodes);
        result.remove(old);
        result.addAll(split);
        return result;
    }
}
