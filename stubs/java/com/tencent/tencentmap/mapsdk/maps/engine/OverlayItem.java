/* Stand-in for an internal of Tencent's map engine: a layer item of the engine. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface OverlayItem {
}
