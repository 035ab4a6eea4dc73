/*
 * Builds icons by passing each request straight to Amap's BitmapDescriptorFactory and wrapping the
 * result in a new AmapBitmapDescriptorAdapter. Every returned icon carries an Amap descriptor, so
 * it belongs with the other Amap adapters that MapFactory hands out for the same platform.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.graphics.Bitmap;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorFactoryTarget;
import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

public class AmapBitmapDescriptorFactoryAdapter implements IBitmapDescriptorFactoryTarget
{
    
    @Override
    public IBitmapDescriptorTarget fromResource(int resourceId)
    {
        // resourceId is an Android resource id, such as a drawable, and the Amap SDK resolves it.
        BitmapDescriptor iconTarget = BitmapDescriptorFactory.fromResource(resourceId);
        return new AmapBitmapDescriptorAdapter(iconTarget);
    }
    
    @Override
    public IBitmapDescriptorTarget fromBitmap(Bitmap image)
    {
        BitmapDescriptor iconTarget = BitmapDescriptorFactory.fromBitmap(image);
        return new AmapBitmapDescriptorAdapter(iconTarget);
    }
    
    @Override
    public IBitmapDescriptorTarget fromFile(String fileName)
    {
        // fromFile and fromPath differ only in which Amap factory method interprets the string;
        // both wrap whatever descriptor comes back.
        BitmapDescriptor iconTarget = BitmapDescriptorFactory.fromFile(fileName);
        return new AmapBitmapDescriptorAdapter(iconTarget);
    }
    
    @Override
    public IBitmapDescriptorTarget fromPath(String path)
    {
        BitmapDescriptor iconTarget = BitmapDescriptorFactory.fromPath(path);
        return new AmapBitmapDescriptorAdapter(iconTarget);
    }
}
