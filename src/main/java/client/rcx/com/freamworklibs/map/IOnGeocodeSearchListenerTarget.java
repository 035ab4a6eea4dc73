/*
 * Receives reverse and forward geocoding results, each with a result code.
 */
package client.rcx.com.freamworklibs.map;

public interface IOnGeocodeSearchListenerTarget {

    void onRegeocodeSearched(IRegeocodeResultTarget result, int resultCode);

    void onGeocodeSearched(IGeocodeResultTarget result, int resultCode);
}
