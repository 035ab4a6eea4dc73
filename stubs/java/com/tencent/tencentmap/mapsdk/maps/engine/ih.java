/* Stand-in for an obfuscated internal of Tencent's map SDK (ih): a subscription that is asked for n more items. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface ih {

    void a(long n);
}
