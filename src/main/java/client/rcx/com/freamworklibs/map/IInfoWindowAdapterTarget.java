/*
 * Supplies views for a marker's info window, either the whole frame or just its contents.
 */
package client.rcx.com.freamworklibs.map;

import android.view.View;

public interface IInfoWindowAdapterTarget {

    View getInfoWindow(IMarkerTarget marker);

    View getInfoContents(IMarkerTarget marker);
}
