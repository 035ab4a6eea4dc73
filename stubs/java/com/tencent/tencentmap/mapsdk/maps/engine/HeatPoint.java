/* Stand-in for an internal of Tencent's map engine: a weighted point of a heat map, in world units. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class HeatPoint {

    private final PointD position;
    private final double weight;

    public HeatPoint(PointD position, double weight) {
        this.position = position;
        this.weight = weight;
    }

    public PointD getPosition() {
        return position;
    }

    public double getWeight() {
        return weight;
    }
}
