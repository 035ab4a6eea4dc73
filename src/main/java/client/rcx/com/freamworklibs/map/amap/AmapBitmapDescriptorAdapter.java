/*
 * Wraps an Amap BitmapDescriptor so icons can pass through the neutral IBitmapDescriptorTarget
 * interface; Amap-side code reads it back with getBitmapDescriptor.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;

import com.amap.api.maps.model.BitmapDescriptor;

public class AmapBitmapDescriptorAdapter implements IBitmapDescriptorTarget
{
    private BitmapDescriptor bitmapDescriptor;
    
    public AmapBitmapDescriptorAdapter(BitmapDescriptor bitmapDescriptor)
    {
        this.bitmapDescriptor = bitmapDescriptor;
    }
    
    public BitmapDescriptor getBitmapDescriptor()
    {
        return bitmapDescriptor;
    }
    
}
