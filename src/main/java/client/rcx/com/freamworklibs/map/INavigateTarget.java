/*
 * Navigation: get binds it to an activity, and calculateDriveRoute plans a route from start, end
 * and waypoint lists using a strategy. Success is reported to the added INaviListenerTarget, and
 * getNaviPath returns the totals.
 */
package client.rcx.com.freamworklibs.map;

import android.app.Activity;

import java.util.List;

public interface INavigateTarget {

    INavigateTarget get(Activity activity);

    void setEmulatorNaviSpeed(int speed);

    void addAMapNaviListener(INaviListenerTarget listener);

    boolean calculateDriveRoute(List<INaviLatLngTarget> from, List<INaviLatLngTarget> to, List<INaviLatLngTarget> wayPoints, int strategy);

    void destroy();

    INaviPathTarget getNaviPath();

}
