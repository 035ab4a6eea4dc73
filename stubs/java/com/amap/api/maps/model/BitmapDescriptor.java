/*
 * Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the map stand-in draws nothing, so
 * an icon only records where its image comes from (a resource id, a bitmap, a file or a path).
 */
package com.amap.api.maps.model;

public class BitmapDescriptor
{
    final Object source;
    
    BitmapDescriptor(Object source)
    {
        this.source = source;
    }
}
