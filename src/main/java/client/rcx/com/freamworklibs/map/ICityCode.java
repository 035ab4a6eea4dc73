/*
 * Pairs a city code with an ad code; CodeTransFormUtil matches on the ad-code prefix.
 */
package client.rcx.com.freamworklibs.map;

public interface ICityCode {
    String getCityCode();
    String getAdCode();
}
