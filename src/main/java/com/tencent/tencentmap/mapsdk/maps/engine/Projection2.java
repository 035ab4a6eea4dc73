/*
 * Converts between geographic coordinates, a fixed base world-pixel space and screen positions for
 * the heat map. The base world is 256 * 2^20 pixels wide, 256-pixel tiles at zoom 20.
 * screenToWorld and zoomToScale move between a zoom level's pixels and that base, and
 * worldToScreen offsets a point from the map centre.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.map.lib.gl.ScreenMetrics;

public class Projection2 {
    private MapEvent mapState;

    /**
     * 2 * 128 * 2^20 = 268,435,456 base pixels across.
     */
    private double worldSize = 2 * 128 * (1 << 20);
    private double halfWorld = worldSize / 2;

    /**
     * Base pixels per degree of longitude.
     */
    private double lonScale = worldSize / 360.0;
    /**
     * Base pixels per unit of Mercator y.
     */
    private double latScale = worldSize / (Math.PI * 2.0);

    public Projection2(MapContext context) {
        mapState = context.getMapEvent();
    }

    public MapEvent getMapState() {
        return mapState;
    }


    public PointD worldToScreen(PointD point) {
        PointD center = mapState.getCenter();
        double screenX = (double) (ScreenMetrics.centerX + (point.x - center.x));
        // Y is subtracted, so a larger world y appears higher on screen.
        double screenY = (double) (ScreenMetrics.centerY - (point.y - center.y));
        return new PointD(screenX, screenY);
    }

    /**
     * 将当前级别的像素坐标转换为基准坐标
     */
    public PointD screenToWorld(PointD point) {
        double scale = getScale();
        PointD screenPt = new PointD();
        screenPt.x = (double) (point.x / scale);
        screenPt.y = (double) (point.y / scale);
        return screenPt;
    }

    public double getScale() {
        return zoomToScale(mapState.getZoom());
    }

    public double zoomToScale(int zoom) {
        // Gives 2^zoom / 2^20: zoom 20 gives 1 and zoom 18 gives 0.25; zoom must stay below 31,
        // since 1 << 31 is negative as an int.
        return (1 << zoom) / 1024.0 / 1024.0;
    }

    public PointD geoToWorld(GeoPoint geoPoint) {
        double x = 0.0;
        double y = 0.0;
        if (geoPoint != null) {
            double sinLatitude = Math.sin((((double) geoPoint.getLatE6()) / 1E6) * (Math.PI / 180));
            // Truncating to 0.9999 effectively limits latitude to 89.189. This is
            // about a third of a tile past the edge of the world tile.
            sinLatitude = Math.min(Math.max(sinLatitude, -0.9999), 0.9999);

            // Longitude -180 maps to 0 and +180 to worldSize.
            x = halfWorld + ((double) geoPoint.getLonE6() / 1E6) * lonScale;
            // Mercator y, growing with latitude: the equator maps to halfWorld.
            y = halfWorld + 0.5 * Math.log((1 + sinLatitude) / (1 - sinLatitude)) * latScale;
        }
        return new PointD(x, y);
    }

}
