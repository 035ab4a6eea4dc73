/* Stand-in for an internal of Tencent's map engine: asked for a new frame. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface RedrawListener {

    void requestRedraw();
}
