/*
 * Stand-in for the AMap navi SDK's com.amap.api.navi.AMapNaviListener (the navi SDK is not served in
 * the form the app was written for). The navi stand-in only calculates routes, so it calls
 * onCalculateRouteSuccess and onCalculateRouteFailure; the other callbacks are the ones the app's
 * listener implements.
 */
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public interface AMapNaviListener
{
    void onInitNaviFailure();
    
    void onInitNaviSuccess();
    
    void onStartNavi(int type);
    
    void onTrafficStatusUpdate();
    
    void onLocationChange(AMapNaviLocation location);
    
    void onGetNavigationText(int type, String text);
    
    void onEndEmulatorNavi();
    
    void onArriveDestination();
    
    void onCalculateRouteSuccess();
    
    void onCalculateRouteFailure(int errorCode);
    
    void onReCalculateRouteForYaw();
    
    void onReCalculateRouteForTrafficJam();
    
    void onArrivedWayPoint(int wayId);
    
    void onGpsOpenStatus(boolean enabled);
    
    void onNaviInfoUpdated(AMapNaviInfo naviInfo);
    
    void onNaviInfoUpdate(NaviInfo naviInfo);
    
    void OnUpdateTrafficFacility(TrafficFacilityInfo info);
    
    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info);
    
    void showCross(AMapNaviCross cross);
    
    void hideCross();
    
    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);
    
    void hideLaneInfo();
    
    void onCalculateMultipleRoutesSuccess(int[] routeIds);
    
    void notifyParallelRoad(int parallelRoadType);
}
