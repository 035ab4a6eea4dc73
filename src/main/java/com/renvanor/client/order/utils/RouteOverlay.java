/*
 * A base map overlay that draws on an AMap and remembers each polyline and station marker it adds,
 * plus separate start and end markers, so removeFromMap can take them all off together. The
 * constructor sets none of mAMap, startPoint or endPoint. Subclasses must set them before calling
 * the add methods or getLatLngBounds. Route width and colour come from getters that subclasses can
 * override.
 */
package com.renvanor.client.order.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的基类：记录添加到地图上的线段和标记，以便一起移除。
 */
public class RouteOverlay {

    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    protected boolean nodeIconVisible = true;

    /**
     * These hold only what the map actually returned; a null polyline or marker is not recorded.
     */
    private List<Polyline> allPolyLines = new ArrayList<Polyline>();
    private List<Marker> stationMarkers = new ArrayList<Marker>();

    /**
     * The context is not stored, and every field is left for a subclass to fill.
     */
    public RouteOverlay(Context context) {
    }

    /**
     * 路线宽度，子类可覆盖。
     */
    public float getRouteWidth() {
        return 18f;
    }

    /**
     * 路线默认颜色（无路况时）。
     */
    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    /**
     * 添加起点和终点标记。flag 为订单状态：状态 6（服务中）之前路线通往上车点，之后通往目的地。
     */
    protected void addStartAndEndMarker(int flag) {
        // The start icon is centred on its point, while the end icon keeps the marker's default
        // anchor. Flag 5 shows icon_up and flag 6 shows icon_down. The fields are overwritten on
        // each call, so removeFromMap removes only the latest pair.
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.point_icon)).anchor(0.5f, 0.5f));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(flag < 6 ? R.mipmap.icon_up : R.mipmap.icon_down)));
    }

    protected void addPolyLine(PolylineOptions options) {
        // Null options are skipped silently.
        if (options == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    /**
     * 包含起点和终点的地图范围
     */
    protected LatLngBounds getLatLngBounds() {
        // This is the smallest box that covers the two endpoints; route points that lie outside it
        // do not widen it.
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        return b.build();
    }

    /**
     * 去掉图层上的线段、起终点标记和站点标记。
     */
    public void removeFromMap() {
        // Each marker field is nulled after removal, so a second call leaves it alone.
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        // Clearing after removal lets the same overlay draw a new route without removing the old
        // objects again.
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * 设置站点图标是否显示，对之后添加的站点生效。
     */
    public void setNodeIconVisibility(boolean visible) {
        // Only stores the flag; this class never reads it, so it matters only to subclasses that
        // do.
        nodeIconVisible = visible;
    }
}
