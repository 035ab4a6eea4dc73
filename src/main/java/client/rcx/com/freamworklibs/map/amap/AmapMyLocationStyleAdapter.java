/*
 * Collects settings for the map's own-location marker into one SDK style object through chained
 * calls. AmapMapAdapter.setMyLocationStyle reads the object back with getMyLocationStyle. Each
 * method returns IMyLocationStyleTarget, so a chain keeps the interface type.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

public class AmapMyLocationStyleAdapter implements IMyLocationStyleTarget {

    private MyLocationStyle myLocationStyle ;

    public AmapMyLocationStyleAdapter(){
        myLocationStyle = new MyLocationStyle() ;
    }

    public MyLocationStyle getMyLocationStyle(){
        return myLocationStyle ;
    }

    @Override
    public IMyLocationStyleTarget myLocationIcon(IBitmapDescriptorTarget target) {
        // Needs an AmapBitmapDescriptorAdapter; other implementations fail the cast.
        BitmapDescriptor bitmapDescriptor = ((AmapBitmapDescriptorAdapter)target).getBitmapDescriptor();
        myLocationStyle.myLocationIcon(bitmapDescriptor) ;
        return this;
    }

    @Override
    public IMyLocationStyleTarget strokeColor(int color) {
        // Color ints go to the SDK unchanged; no conversion happens here.
        myLocationStyle.strokeColor(color) ;
        return this;
    }

    @Override
    public IMyLocationStyleTarget radiusFillColor(int color) {
        myLocationStyle.radiusFillColor(color);
        return this;
    }

    @Override
    public IMyLocationStyleTarget strokeWidth(float width) {
        myLocationStyle.strokeWidth(width);
        return this;
    }
}
