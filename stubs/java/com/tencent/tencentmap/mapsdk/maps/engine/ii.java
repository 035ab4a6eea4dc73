/* Stand-in for an obfuscated internal of Tencent's map SDK (ii): a subscriber (start, error, completion, and whether it has unsubscribed). */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface ii<X> {

    void a(ih subscription);

    void a(Throwable error);

    void a();

    boolean c();
}
