/*
 * Reads address details out of a Tencent reverse-geocoding response for the generic
 * IRegeocodeAddressTarget interface. Each getter checks result, and the nested part it needs, for
 * null and falls back to an empty value, so a response without a result gives empty strings and an
 * empty POI list. The city code is derived from the Tencent adcode through CodeTransFormUtil and
 * the city-code list given at construction.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.util.Log;

import client.rcx.com.freamworklibs.map.CodeTransFormUtil;
import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeAddressTarget;

import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentRegeocodeAddressAdapter extends AbsTencentAdapter<Geo2AddressResultObject> implements IRegeocodeAddressTarget {

    private List<? extends ICityCode> cityCodes;
    public TencentRegeocodeAddressAdapter(Geo2AddressResultObject target, List<? extends ICityCode> cityCodes) {
        super(target);
        this.cityCodes = cityCodes;
    }

    @Override
    public List<IPoiItemTarget> getPois() {
        List<IPoiItemTarget> targets;
        // On the empty path Collections.emptyList is immutable, while the other path returns a
        // mutable ArrayList, so callers must not rely on being able to add to the list.
        if (getTarget().result == null || getTarget().result.pois == null || getTarget().result.pois.isEmpty()) {
            targets = Collections.emptyList();
        } else {
            targets = new ArrayList<>();
            for (int i = 0; i < getTarget().result.pois.size(); i++) {
                targets.add(new TencentRegeoPoiItemAdapter(getTarget().result.pois.get(i)));
            }
        }
        return targets;
    }

    @Override
    public String getFormatAddress() {
        // Returns the recommend text of formatted_addresses, or an empty string when result or
        // formatted_addresses is missing.
        return getTarget().result == null || getTarget().result.formatted_addresses == null ? "" : getTarget().result.formatted_addresses.recommend;
    }

    @Override
    public String getCityCode() {
        if (getTarget().result == null || getTarget().result.ad_info == null) return "";
        // Logs the raw adcode and the converted code, then runs the conversion again for the
        // return value.
        Log.e("adcode:",getTarget().result.ad_info.adcode);
        Log.e("citycode:",CodeTransFormUtil.getGaoDeFromTecent(getTarget().result.ad_info.adcode,cityCodes));
        return CodeTransFormUtil.getGaoDeFromTecent(getTarget().result.ad_info.adcode,cityCodes);
    }

    @Override
    public String getProvince() {
        return getTarget().result == null || getTarget().result.ad_info == null ? "" : getTarget().result.ad_info.province;
    }
}
