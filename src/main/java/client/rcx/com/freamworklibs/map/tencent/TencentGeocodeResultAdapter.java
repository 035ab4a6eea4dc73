/*
 * Implements IGeocodeResultTarget while declaring no fields or methods of its own.
 */
package client.rcx.com.freamworklibs.map.tencent;

import client.rcx.com.freamworklibs.map.IGeocodeResultTarget;

public class TencentGeocodeResultAdapter implements IGeocodeResultTarget {

}
