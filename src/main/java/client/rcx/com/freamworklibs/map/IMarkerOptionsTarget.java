/*
 * Chained builder for a marker's drag flag, icon, snippet and position, passed to
 * IMapTarget.addMarker.
 */
package client.rcx.com.freamworklibs.map;

public interface IMarkerOptionsTarget {

    IMarkerOptionsTarget draggable(boolean draggable);

    IMarkerOptionsTarget icon(IBitmapDescriptorTarget icon);

    IMarkerOptionsTarget snippet(String snippet);

    IMarkerOptionsTarget position(double latitude, double longitude);
}
