/* Stand-in for an obfuscated internal of Tencent's map SDK (w): an optional value. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class w<X> {

    private final X value;

    private w(X value) {
        this.value = value;
    }

    public static <X> w<X> a(X value) {
        return new w<X>(value);
    }

    /** Whether it is empty. */
    public boolean b() {
        return value == null;
    }
}
