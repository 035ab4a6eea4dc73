/*
 * Receives POI search results along with a result code.
 */
package client.rcx.com.freamworklibs.map;

public interface IOnPoiSearchListenerTarget {

    void onPoiSearched(IPoiResultTarget result, int resultCode);
}
