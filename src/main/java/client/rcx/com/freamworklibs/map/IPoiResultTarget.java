/*
 * POI search result: the originating query, the POI items and the suggested cities.
 */
package client.rcx.com.freamworklibs.map;

import java.util.List;

public interface IPoiResultTarget {
    IPoiSearchQueryTarget getQuery();

    List<IPoiItemTarget> getPois();

    List<ISuggestionCityTarget> getSearchSuggestionCitys();
}
