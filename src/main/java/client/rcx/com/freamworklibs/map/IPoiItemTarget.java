/*
 * POI entry: city code, coordinates, title and snippet.
 */
package client.rcx.com.freamworklibs.map;

public interface IPoiItemTarget {

    String getCityCode();

    ILatLonPointTarget getLatLonPoint();

    String getTitle();

    String getSnippet();
}
