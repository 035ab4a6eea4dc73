/* Stand-in for an internal of Tencent's map engine: the file name a resource is stored under (its own name here). */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ResourceNames {

    public static String get(String name) {
        return name;
    }
}
