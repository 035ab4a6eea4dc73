/*
 * Creates Tencent BitmapDescriptor objects through the SDK's static BitmapDescriptorFactory
 * methods and wraps each in a new TencentBitmapDescriptorAdapter. It keeps no state, so one
 * instance can serve all callers; nothing here catches errors, so whatever the SDK factory does
 * with a bad resource id, bitmap or path reaches the caller.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.graphics.Bitmap;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorFactoryTarget;
import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;

import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

public class TencentBitmapDescriptorFactoryAdapter implements IBitmapDescriptorFactoryTarget {

    @Override
    public IBitmapDescriptorTarget fromResource(int resourceId) {
        return new TencentBitmapDescriptorAdapter(BitmapDescriptorFactory.fromResource(resourceId));
    }

    @Override
    public IBitmapDescriptorTarget fromBitmap(Bitmap requestedBitmap) {
        return new TencentBitmapDescriptorAdapter(BitmapDescriptorFactory.fromBitmap(requestedBitmap));
    }

    @Override
    public IBitmapDescriptorTarget fromFile(String fileName) {
        return new TencentBitmapDescriptorAdapter(BitmapDescriptorFactory.fromFile(fileName));
    }

    @Override
    public IBitmapDescriptorTarget fromPath(String path) {
        return new TencentBitmapDescriptorAdapter(BitmapDescriptorFactory.fromPath(path));
    }
}
