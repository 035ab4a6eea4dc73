/* Stand-in for an internal of Tencent's map engine: the heat-map nodes, queried by area. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;

import java.util.List;

public interface HeatDataSource {

    void setNodes(List<HeatDataNode> nodes);

    List<HeatPoint> query(PointD start, PointD end, double scale);
}
