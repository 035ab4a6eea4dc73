/* Stand-in for an internal of Tencent's map engine: an overlay the engine holds. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface Overlay2 {
}
