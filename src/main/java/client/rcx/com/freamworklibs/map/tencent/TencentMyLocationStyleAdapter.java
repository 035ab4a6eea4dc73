/*
 * Satisfies the framework my-location style interface for the Tencent map: every setter ignores
 * its argument and returns this, so chained style calls run but change nothing.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;

public class TencentMyLocationStyleAdapter implements IMyLocationStyleTarget {

    @Override
    public IMyLocationStyleTarget myLocationIcon(IBitmapDescriptorTarget fromResource) {
        return this;
    }

    @Override
    public IMyLocationStyleTarget strokeColor(int strokeColor) {
        return this;
    }

    @Override
    public IMyLocationStyleTarget radiusFillColor(int radiusFillColor) {
        return this;
    }

    @Override
    public IMyLocationStyleTarget strokeWidth(float strokeWidth) {
        return this;
    }

}
