/*
 * Reads one SDK point of interest through IPoiItemTarget. Text fields come straight from the item,
 * while getLatLonPoint wraps the item's coordinate in a new AmapLatLonPointTargetAdapter on every
 * call.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.ILatLonPointTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class AmapPoiItemAdapter implements IPoiItemTarget {

    private PoiItem poiItem ;

    public AmapPoiItemAdapter(PoiItem poiItem){
       this.poiItem = poiItem ;
    }

    @Override
    public String getTitle() {
        return poiItem.getTitle();
    }

    @Override
    public String getSnippet() {
        return poiItem.getSnippet();
    }

    @Override
    public String getCityCode() {
        return poiItem.getCityCode();
    }

    @Override
    public ILatLonPointTarget getLatLonPoint() {
        LatLonPoint point = poiItem.getLatLonPoint();
        return new AmapLatLonPointTargetAdapter(point);
    }

}
