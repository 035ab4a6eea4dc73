/* Stand-in for an internal of Tencent's map engine: told of map gestures. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface GestureListener {

    boolean onScroll(float distanceX, float distanceY);

    boolean isAnimating();
}
