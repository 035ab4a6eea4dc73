/*
 * Chained style for the my-location marker: icon, stroke colour and width, and radius fill colour.
 */
package client.rcx.com.freamworklibs.map;

public interface IMyLocationStyleTarget {

    IMyLocationStyleTarget myLocationIcon(IBitmapDescriptorTarget myLocationIcon);

    IMyLocationStyleTarget strokeColor(int strokeColor);

    IMyLocationStyleTarget radiusFillColor(int radiusFillColor);

    IMyLocationStyleTarget strokeWidth(float strokeWidth);
}
