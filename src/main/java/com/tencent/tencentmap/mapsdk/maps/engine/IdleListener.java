/*
 * Called by the scheduler's render thread once touch input has paused.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface IdleListener {
    public void onIdle();
}
