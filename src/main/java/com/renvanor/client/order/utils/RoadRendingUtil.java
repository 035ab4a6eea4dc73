/*
 * Plans a driving route with the AMap route search service and draws the first returned path on
 * the map as a coloured line. addPolyLine stores the context, map and route mode, then starts an
 * asynchronous query. The result arrives in onDriveRouteSearched, which replaces any overlay
 * already drawn. All state lives in one lazily created shared instance. remove clears the overlay
 * and the map reference, so later results are dropped until addPolyLine runs again.
 */
package com.renvanor.client.order.utils;

import android.content.Context;

import client.rcx.com.freamworklibs.map.IMapTarget;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.renvanor.client.network.utils.ShareFavors;

/**
 * @desc 规划路线并绘制工具类
 */
public class RoadRendingUtil implements RouteSearch.OnRouteSearchListener {
    private DriveRouteResult driveRouteResult;
    private DrivingRouteOverlay drivingRouteOverlay;
    /**
     * Set by addPolyLine and cleared by remove; while it is null, incoming route results are
     * ignored.
     */
    private AMap aMap;
    private RouteSearch routeSearch;
    /**
     * Route type supplied by the caller: 7 and 8 suppress drawing, and any other value is handed
     * to the overlay's addToMap.
     */
    private int routeMode ;
    private final int defaultMode = 2 ;
    public static final int MODE_FAST = 0;
    // 距离优先
    public static final int MODE_DISTANCE = 2;
    // 花费优先
    public static final int MODE_CHEEP = 1;
    // 避免拥堵
    public static final int MODE_TRADDICJAM = 4;

    public RoadRendingUtil() {

    }

    private static RoadRendingUtil instance;

    /**
     * Created on the first call and reused afterwards, so every caller of getInstance shares the
     * same map, overlay and mode.
     */
    public static RoadRendingUtil getInstance() {
        if (instance == null) {
            instance = new RoadRendingUtil();
        }
        return instance;
    }


    /**
     * Application context captured by addPolyLine and later passed to the overlay when the route
     * is drawn.
     */
    Context context;

    /**
     * @param context   上下文
     * @param startPoint 起点地址
     * @param targetPoint 终点地址
     * @param mode 规划路线的模式 0:最快
     * @param mapFragment 持有的map引用
     * @param routeMode 路线类型，为 7 或 8 时不绘制
     */
    public void addPolyLine(Context context, LatLonPoint startPoint, LatLonPoint targetPoint,int mode, IMapTarget mapFragment, int routeMode) {
        // When the stored creation type is "TENCENT", nothing is searched or drawn and the fields
        // keep their previous values.
        if (ShareFavors.getInstance().get("CTREATE_TYPE").equals("TENCENT")) {
            return;
        }
        // Keeps the application context rather than the caller's, because it is held until the
        // asynchronous search returns.
        this.context = context.getApplicationContext() ;
        this.aMap = mapFragment.getAMap();
        this.routeMode = routeMode;
        // A new searcher is built for each call, and this object is registered as listener before
        // the query starts so the result comes back here.
        routeSearch = new RouteSearch(this.context);
        routeSearch.setRouteSearchListener(this);
        searchRouteResult(startPoint, targetPoint, mode);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint targetPoint,int mode) {
        // If either point is missing, no query is sent and no listener callback follows.
        if (startPoint == null || targetPoint == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, targetPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 查询失败或无路线时不绘制
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty() || aMap == null) {
            return;
        }
        driveRouteResult = result;
        // Only the first planned path is drawn.
        DrivePath drivePath = driveRouteResult.getPaths().get(0);
        // Removing the old overlay first keeps a single route on the map across repeated searches.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // 画线
        drivingRouteOverlay = new DrivingRouteOverlay(
                context, aMap, drivePath,
                driveRouteResult.getStartPos(),
                driveRouteResult.getTargetPos(), null);
        drivingRouteOverlay.setNodeIconVisibility(false);// 关闭站点图标
        drivingRouteOverlay.removeFromMap();
        drivingRouteOverlay.setIsColorfulline(true);
        switch (routeMode) {
            case 7 :
            case 8 :
                // For route types 7 and 8 the new overlay is torn down and aMap is dropped, so
                // nothing stays on screen.
                remove();
                break;
            default:
                drivingRouteOverlay.addToMap(routeMode);
                break;
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }


    /**
     * Nulling aMap also means that a search still in flight draws nothing when it returns.
     */
    public void remove() {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
            drivingRouteOverlay = null;
        }
        aMap = null;
    }
}
