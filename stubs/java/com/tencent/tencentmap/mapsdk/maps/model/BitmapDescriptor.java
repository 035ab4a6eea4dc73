/*
 * Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor: the map stand-in
 * draws nothing, so an icon only records where its image comes from.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor
{
    final Object source;
    
    BitmapDescriptor(Object source)
    {
        this.source = source;
    }
}
