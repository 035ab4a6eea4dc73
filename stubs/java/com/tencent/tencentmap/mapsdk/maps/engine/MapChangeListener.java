/* Stand-in for an internal of Tencent's map engine: told of map changes and frames. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

public interface MapChangeListener {

    void onDrawFrame(GL10 gl);

    void onMapChanged2();

    void onScaleChanged(double scale);

    void requestRefresh();

    void destroy();
}
