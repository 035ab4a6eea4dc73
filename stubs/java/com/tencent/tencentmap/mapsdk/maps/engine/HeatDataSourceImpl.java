/* Stand-in for an internal of Tencent's map engine: the heat-map nodes; the node stand-in has no position, so an area holds none. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;

import java.util.ArrayList;
import java.util.List;

public class HeatDataSourceImpl implements HeatDataSource {

    private List<HeatDataNode> nodes;

    public HeatDataSourceImpl(HeatMapOverlay overlay) {}

    @Override
    public void setNodes(List<HeatDataNode> nodes) {
        this.nodes = nodes;
    }

    @Override
    public List<HeatPoint> query(PointD start, PointD end, double scale) {
        return new ArrayList<HeatPoint>();
    }
}
