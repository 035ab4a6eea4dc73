/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.Polyline; the map engine only keeps it. */
package com.tencent.tencentmap.mapsdk.maps.model;

public class Polyline
{
}
