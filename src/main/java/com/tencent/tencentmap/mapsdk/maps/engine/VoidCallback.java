/*
 * Single callback that takes no arguments and returns nothing.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface VoidCallback {
    public void invoke();
}
