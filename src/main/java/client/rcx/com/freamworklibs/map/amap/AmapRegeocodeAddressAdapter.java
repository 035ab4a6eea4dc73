/*
 * Exposes an AMap RegeocodeAddress through IRegeocodeAddressTarget, forwarding each getter to the
 * wrapped object.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeAddressTarget;

import com.amap.api.services.geocoder.RegeocodeAddress;

import java.util.List;

public class AmapRegeocodeAddressAdapter extends AmapAdaptee implements IRegeocodeAddressTarget {
    /**
     * Set by the constructor but public, so outside code may replace it; every getter reads
     * whatever value it holds at call time.
     */
    public RegeocodeAddress mRegeocodeAddress;

    public AmapRegeocodeAddressAdapter(RegeocodeAddress regeocodeAddress) {
        mRegeocodeAddress = regeocodeAddress;
    }

    /**
     * 获取查询点对应的POI信息。
     */
    @Override
    public List<IPoiItemTarget> getPois() {
        // Hands the SDK's POI list to the helper inherited from AmapAdaptee and returns that
        // helper's List of IPoiItemTarget.
        return super.listListPoiItemtoListIPoiItemTarget(mRegeocodeAddress.getPois());
    }

    @Override
    public String getFormatAddress() {
        return mRegeocodeAddress.getFormatAddress();
    }

    @Override
    public String getCityCode() {
        return mRegeocodeAddress.getCityCode();
    }

    @Override
    public String getProvince() {
        return mRegeocodeAddress.getProvince();
    }
}
