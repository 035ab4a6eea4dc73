/* Stand-in for an internal of Tencent's map engine: what a native line is drawn with. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;

public class LineDrawOptions {

    ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
    int[] widths = new int[0];
    int[] styleIndices = new int[0];
    float width;

    public void setStyle(String key, String suffix, int count) {}

    public void setVisible(boolean visible) {}

    public void setPoints(ArrayList<GeoPoint> points) {
        this.points = points;
    }

    public void setZIndex(float zIndex) {}

    public void setWidths(int[] widths) {
        this.widths = widths;
    }

    public void setStyleIndices(int[] styleIndices) {
        this.styleIndices = styleIndices;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
