/* Stand-in for an internal of Tencent's map engine: a line the native engine draws; keeps its options. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;

public class LineData {

    private LineDrawOptions options;

    public LineData(LineDrawOptions options, long engineHandle) {
        this.options = options;
    }

    public void update(LineDrawOptions options) {
        this.options = options;
    }

    public void flush() {}

    public void updateRange(int start, int count) {}

    public ArrayList<GeoPoint> getPoints() {
        return options.points;
    }

    public int[] getXs() {
        return options.styleIndices;
    }

    public int[] getYs() {
        return options.widths;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return 0;
    }
}
