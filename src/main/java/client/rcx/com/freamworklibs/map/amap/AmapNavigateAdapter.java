/*
 * Wraps the navigator returned by AMapNavi.getInstance. get(Activity) obtains it and must be
 * called before any other method. calculateDriveRoute converts interface coordinate lists with the
 * inherited helper and hands them to the SDK. Success is reported through a listener registered
 * with addAMapNaviListener, after which getNaviPath can read the route.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.INaviLatLngTarget;
import client.rcx.com.freamworklibs.map.INaviListenerTarget;
import client.rcx.com.freamworklibs.map.INaviPathTarget;
import client.rcx.com.freamworklibs.map.INavigateTarget;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.List;

public class AmapNavigateAdapter extends AmapAdaptee implements INavigateTarget {

    private AMapNavi navi ;

    public AmapNavigateAdapter(){

    }

    @Override
    public boolean calculateDriveRoute(List<INaviLatLngTarget> lstStartPoints, List<INaviLatLngTarget> lstWayPointTargets, List<INaviLatLngTarget> lstEndPoints, int strategy) {
        // Each list is converted only when it is non-null; a null list is passed to the SDK as
        // null. The SDK receives the start points, then the converted way points, then the
        // converted end points, in that order, and strategy is passed through unchanged.
        List<NaviLatLng> lstStartLatLng = lstStartPoints == null ? null : super.listNaviLatLngTargetToNaviLatLng(lstStartPoints) ;
        List<NaviLatLng> lstEndLatLng = lstWayPointTargets == null ? null : super.listNaviLatLngTargetToNaviLatLng(lstWayPointTargets) ;
        List<NaviLatLng> lstWayPointLatLng = lstEndPoints != null ? super.listNaviLatLngTargetToNaviLatLng(lstEndPoints) : null;
        return this.navi.calculateDriveRoute(lstStartLatLng,lstEndLatLng,lstWayPointLatLng,strategy);
    }

    @Override
    public INaviPathTarget getNaviPath() {
        // Wraps whatever path the navigator currently holds in a new adapter on each call. Read it
        // after route calculation has succeeded.
        return new AmapNaviPathAdapter(this.navi.getNaviPath());
    }

    @Override
    public void addAMapNaviListener(final INaviListenerTarget target) {
        // Only route calculation success is passed on to the target. Every other SDK callback here
        // has an empty body, so it produces no call to the target.
        AMapNaviListener listener = new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {

            }

            @Override
            public void onInitNaviSuccess() {

            }

            @Override
            public void onStartNavi(int i) {

            }

            @Override
            public void onTrafficStatusUpdate() {

            }

            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onCalculateRouteSuccess() {
                // No wrapping is needed, because the callback carries no arguments.
                target.onCalculateRouteSuccess();
            }

            @Override
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onReCalculateRouteForYaw() {

            }

            @Override
            public void onReCalculateRouteForTrafficJam() {

            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

            }

            @Override
            public void onNaviInfoUpdate(NaviInfo naviInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {

            }

            @Override
            public void hideCross() {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void hideLaneInfo() {

            }

            @Override
            public void onCalculateMultipleRoutesSuccess(int[] ints) {

            }

            @Override
            public void notifyParallelRoad(int i) {

            }
        } ;
        // Each call registers a new anonymous listener with the navigator.
        navi.addAMapNaviListener(listener);
    }

    @Override
    public void setEmulatorNaviSpeed(int speed) {
        // Speed is forwarded unchanged for emulated navigation.
        this.navi.setEmulatorNaviSpeed(speed);
    }

    @Override
    public void destroy() {
        // Destroys the navigator instance this adapter obtained. navi is not cleared, so later
        // calls still reach that instance.
        this.navi.destroy();
    }

    @Override
    public INavigateTarget get(Activity context) {
        // Each call replaces navi with the instance returned for this context.
        this.navi =  AMapNavi.getInstance(context);
        return this;
    }


}
