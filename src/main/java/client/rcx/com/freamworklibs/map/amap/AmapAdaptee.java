/*
 * Base class for Amap adapters, with helpers that convert lists between the platform-neutral
 * interfaces and Amap SDK types while keeping element order.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.INaviLatLngTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class AmapAdaptee
{
    /**
     * A null list yields an empty list, and each element must be an AmapNaviLatLngAdapter or the
     * cast throws.
     */
    protected List <NaviLatLng> listNaviLatLngTargetToNaviLatLng(List <INaviLatLngTarget> targets)
    {
        List <NaviLatLng> naviLatLngs = new ArrayList <>();
        if (targets != null)
        {
            for (int i = 0; i < targets.size(); i++)
            {
                naviLatLngs.add(((AmapNaviLatLngAdapter) targets.get(i)).getNaviLatLng());
            }
        }
        return naviLatLngs;
    }
    
    /**
     * Wraps each PoiItem in a new AmapPoiItemAdapter; the input list must not be null, since the
     * loop reads it directly.
     */
    protected List <IPoiItemTarget> listListPoiItemtoListIPoiItemTarget(List <PoiItem> poiItemList)
    {
        List <IPoiItemTarget> iPoiItemTargets = new ArrayList <>();
        for (PoiItem po : poiItemList)
        {
            iPoiItemTargets.add(new AmapPoiItemAdapter(po));
        }
        return iPoiItemTargets;
    }
}
