/* Stand-in for an obfuscated internal of Tencent's map SDK (v): the area of a tree node (here the node's own, unbounded). */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class v implements q {

    @Override
    public q a() {
        return this;
    }
}
