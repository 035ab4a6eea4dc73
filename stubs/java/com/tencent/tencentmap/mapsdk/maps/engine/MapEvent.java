/* Stand-in for an internal of Tencent's map engine: the map state an event reports (centre in world units, integer zoom). */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MapEvent {

    public enum EventType {
        NO_CHANGED
    }

    private final PointD center = new PointD();
    private int zoom;

    public PointD getCenter() {
        return center;
    }

    public int getZoom() {
        return zoom;
    }
}
