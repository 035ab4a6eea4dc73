/* Stand-in for an internal of Tencent's map engine: a map layer item, as LayerCallback reports it. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface Overlay {
}
