/* Stand-in for an obfuscated internal of Tencent's map SDK (d): an entry of a tile tree, a value and its area. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class d<T, S> {

    private final T value;
    private final S area;

    public d(T value, S area) {
        this.value = value;
        this.area = area;
    }

    public T a() {
        return value;
    }

    public S b() {
        return area;
    }
}
