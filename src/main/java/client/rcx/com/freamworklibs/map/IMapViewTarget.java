/*
 * Map view bound by get to an activity and a view id; its methods mirror activity lifecycle
 * callbacks, and getMap returns the IMapTarget.
 */
package client.rcx.com.freamworklibs.map;

import android.app.Activity;
import android.os.Bundle;

public interface IMapViewTarget {
    IMapViewTarget get(Activity activity, int id);

    IMapTarget getMap();

    void onCreate(Bundle savedInstanceState);

    void invalidate();

    void onResume();

    void onPause();

    void onDestroy();

    void onRestart();

    void onStart();


    void onSaveInstanceState(Bundle outState);

    void setOnTouchListener(IOnTouchListener onTouchListener);
}
