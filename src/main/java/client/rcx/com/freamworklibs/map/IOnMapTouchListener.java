/*
 * Receives raw touch events on the map.
 */
package client.rcx.com.freamworklibs.map;

import android.view.MotionEvent;

public interface IOnMapTouchListener {
    void onTouch(MotionEvent event);
}
