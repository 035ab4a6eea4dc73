/*
 * View touch callback returning a boolean, set on IMapViewTarget.
 */
package client.rcx.com.freamworklibs.map;

import android.view.MotionEvent;
import android.view.View;

public interface IOnTouchListener {
    boolean onTouch(View v, MotionEvent event);
}
