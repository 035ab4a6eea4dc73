/*
 * Factory producing bitmap descriptors from a bitmap, a path, a file name or a resource id.
 */
package client.rcx.com.freamworklibs.map;

import android.graphics.Bitmap;

public interface IBitmapDescriptorFactoryTarget {
    IBitmapDescriptorTarget fromBitmap(Bitmap bitmap);

    IBitmapDescriptorTarget fromPath(String path);

    IBitmapDescriptorTarget fromFile(String fileName);

    IBitmapDescriptorTarget fromResource(int resourceId);
}
