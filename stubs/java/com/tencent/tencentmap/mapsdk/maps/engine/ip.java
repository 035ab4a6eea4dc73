/* Stand-in for an obfuscated internal of Tencent's map SDK (ip): a function. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface ip<A, B> {

    B a(A value);
}
