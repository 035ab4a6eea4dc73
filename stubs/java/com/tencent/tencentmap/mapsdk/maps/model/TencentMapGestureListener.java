/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener; the map engine only passes it on. */
package com.tencent.tencentmap.mapsdk.maps.model;

public interface TencentMapGestureListener
{
}
