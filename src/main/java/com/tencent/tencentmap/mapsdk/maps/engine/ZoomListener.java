/*
 * Callback that receives a zoom value as a double.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface ZoomListener {
    public void onZoom(double zoom);
}
