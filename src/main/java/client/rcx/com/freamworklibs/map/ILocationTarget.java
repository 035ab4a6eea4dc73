/*
 * A location fix: error code and message, coordinates, address, city and city code.
 */
package client.rcx.com.freamworklibs.map;

public interface ILocationTarget {

    int getErrorCode();

    String getErrorInfo();

    double getLongitude();

    double getLatitude();

    String getAddress();

    String getCityCode();

    String getCity();
}
