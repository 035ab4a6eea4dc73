/*
 * Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor: the map stand-in
 * draws nothing, so an icon only records where its image comes from.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.engine.BitmapFormater;

public class BitmapDescriptor
{
    final Object source;
    
    BitmapDescriptor(Object source)
    {
        this.source = source;
    }
    
    /** How the map engine gets the image. */
    public BitmapFormater getFormater()
    {
        return new BitmapFormater(source);
    }
}
