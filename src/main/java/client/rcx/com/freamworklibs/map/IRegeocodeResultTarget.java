/*
 * Gives access to the address found by a reverse-geocode search.
 */
package client.rcx.com.freamworklibs.map;

public interface IRegeocodeResultTarget
{
    IRegeocodeAddressTarget getRegeocodeAddress();
}
