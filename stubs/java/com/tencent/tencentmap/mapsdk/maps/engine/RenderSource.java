/* Stand-in for an internal of Tencent's map engine: takes the gestures that drive rendering. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface RenderSource {

    void onGesture(MapEvent event);
}
