/*
 * Turns one SDK POI search result into interface types, wrapping each item, each suggestion city
 * and the query in Amap adapters. The result must be supplied through the one-argument
 * constructor. After the no-argument constructor poiResult is null, and every getter throws
 * NullPointerException.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IPoiResultTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;
import client.rcx.com.freamworklibs.map.ISuggestionCityTarget;

import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class AmapPoiResultAdapter extends AmapAdaptee implements IPoiResultTarget {

    private PoiResult poiResult ;

    public AmapPoiResultAdapter(){

    }

    public AmapPoiResultAdapter(PoiResult poiResult){
        this.poiResult = poiResult ;
    }

    @Override
    public List<IPoiItemTarget> getPois() {
       // The conversion is done by the helper inherited from AmapAdaptee.
       return listListPoiItemtoListIPoiItemTarget(poiResult.getPois());
    }

    @Override
    public List<ISuggestionCityTarget> getSearchSuggestionCitys() {
        // A new list is built on each call and keeps the SDK's order of suggested cities.
        List<ISuggestionCityTarget> citys = new ArrayList<>();
        for (SuggestionCity city : poiResult.getSearchSuggestionCitys()) {
            citys.add(new AmapSuggestionCityAdapter(city));
        }
        return citys;
    }

    @Override
    public IPoiSearchQueryTarget getQuery() {
        return new AmapPoiSearchQueryAdapter(poiResult.getQuery());
    }
}
