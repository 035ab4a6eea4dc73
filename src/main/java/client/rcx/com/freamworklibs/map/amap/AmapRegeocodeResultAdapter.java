/*
 * Wraps an AMap RegeocodeResult so callers read its address through IRegeocodeResultTarget.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IRegeocodeAddressTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;

import com.amap.api.services.geocoder.RegeocodeResult;

public class AmapRegeocodeResultAdapter implements IRegeocodeResultTarget {

    private RegeocodeResult regeocodeResult;
    public AmapRegeocodeResultAdapter(RegeocodeResult regeocodeResult){
        this.regeocodeResult = regeocodeResult;
    }

    /**
     * 获取地址信息
     *
     * @return 地址信息
     */
    @Override
    public IRegeocodeAddressTarget getRegeocodeAddress(){
        // Builds a fresh AmapRegeocodeAddressAdapter on every call, so two calls return distinct
        // wrappers around the same SDK address.
        return new AmapRegeocodeAddressAdapter(regeocodeResult.getRegeocodeAddress());
    }
}
