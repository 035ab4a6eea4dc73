/* Stand-in for an obfuscated internal of Tencent's map SDK (if): an observable source; a is what starts it for a subscriber. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class if_ {

    public interface a<X> {
        void a(ii<? super X> subscriber);
    }
}
