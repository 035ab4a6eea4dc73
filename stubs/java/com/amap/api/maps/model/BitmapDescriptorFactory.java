/* Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (see BitmapDescriptor). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory
{
    public static BitmapDescriptor fromResource(int resourceId)
    {
        return new BitmapDescriptor(resourceId);
    }
    
    public static BitmapDescriptor fromBitmap(Bitmap bitmap)
    {
        return new BitmapDescriptor(bitmap);
    }
    
    /** A file in the app's private files directory. */
    public static BitmapDescriptor fromFile(String fileName)
    {
        return new BitmapDescriptor("file:" + fileName);
    }
    
    /** An absolute path. */
    public static BitmapDescriptor fromPath(String path)
    {
        return new BitmapDescriptor(path);
    }
}
