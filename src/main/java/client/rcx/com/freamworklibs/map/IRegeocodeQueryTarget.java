/*
 * Builds a reverse-geocode query from a point or from latitude and longitude.
 */
package client.rcx.com.freamworklibs.map;

public interface IRegeocodeQueryTarget
{
    /** 变量赋值 **/
    IRegeocodeQueryTarget get(ILatLonPointTarget target);
    
    IRegeocodeQueryTarget get(double latitud, double longitude);
}
