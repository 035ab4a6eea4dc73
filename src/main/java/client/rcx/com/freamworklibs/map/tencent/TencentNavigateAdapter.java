/*
 * Plans driving routes through Tencent's search service for the framework navigation interface.
 * get(Activity) creates the TencentSearch client, addAMapNaviListener stores the listener, and
 * calculateDriveRoute sends an asynchronous request whose result is kept for getNaviPath. The
 * listener is told only of success; getNaviPath returns null until a request succeeds, and again
 * after a failure.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.INaviLatLngTarget;
import client.rcx.com.freamworklibs.map.INaviListenerTarget;
import client.rcx.com.freamworklibs.map.INaviPathTarget;
import client.rcx.com.freamworklibs.map.INavigateTarget;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;

import java.util.List;

import org.apache.http.Header;

public class TencentNavigateAdapter implements INavigateTarget {
    private TencentSearch search;
    /**
     * Replaced by each successful response and cleared on failure, so it reflects the last
     * response to arrive.
     */
    private TencentNaviPathAdapter naviPath;
    private INaviListenerTarget naviListener;

    @Override
    public boolean calculateDriveRoute(List<INaviLatLngTarget> startLatLngList, List<INaviLatLngTarget> endLatLngList, List<INaviLatLngTarget> wayLatLng, int iStartType) {
        // Actuellement, je ne peux utiliser que le point de départ et un point d'arrivée.
        // Ne prend pas en compte iStartType car il n'est pas utilisé dans le code
        if (startLatLngList == null || startLatLngList.size() != 1) {
            throw new IllegalArgumentException("invalid start navi latlng");
        }
        if (endLatLngList == null || endLatLngList.size() != 1) {
            throw new IllegalArgumentException("invalid end navi latlng");
        }
        // Both lists must hold exactly one point, and those points must be
        // TencentNaviLatLngAdapter instances or the cast fails.
        TencentNaviLatLngAdapter start = (TencentNaviLatLngAdapter) startLatLngList.get(0);
        TencentNaviLatLngAdapter end = (TencentNaviLatLngAdapter) endLatLngList.get(0);
        DrivingParam param = new DrivingParam();
        // Coordinates are cast to float for the search Location type.
        Location from = new Location((float) start.getLatitude(), (float) start.getLongitude());
        Location to = new Location((float) end.getLatitude(), (float) end.getLongitude());
        param.from(from).to(to);
        // Privilégie l'itinéraire le plus rapide
        param.policy(RoutePlanningParam.DrivingPolicy.LEAST_TIME);
        // The call returns before the response arrives; requires get(Activity) to have run, since
        // search is only assigned there.
        search.getDirection(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, Header[] header, BaseObject response) {
                // The response is cast to DrivingResultObject and wrapped before the listener is
                // notified, so getNaviPath called inside onCalculateRouteSuccess already sees the
                // new path.
                DrivingResultObject drivingResultObject = (DrivingResultObject) response;
                naviPath = new TencentNaviPathAdapter(drivingResultObject);
                if (naviListener != null) {
                    naviListener.onCalculateRouteSuccess();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
                // A failure clears the previous path and makes no listener call.
                naviPath = null;
            }
        });
        // On ne sait pas quand terminer la fonction d'appel d'onCalculateRouteSuccess
        return true;
    }

    @Override
    public INaviPathTarget getNaviPath() {
        return naviPath;
    }

    @Override
    public void addAMapNaviListener(INaviListenerTarget listener) {
        this.naviListener = listener;
    }

    @Override
    public void setEmulatorNaviSpeed(int speed) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public INavigateTarget get(Activity activity) {
        search = new TencentSearch(activity);
        return this;
    }

}
