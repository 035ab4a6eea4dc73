/* Stand-in for Tencent's com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions: the nodes, radius and colours of a heat map (only read here). */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class HeatOverlayOptions
{
    public interface IColorMapper
    {
        int colorForValue(float value);
    }
    
    public interface OnHeatMapReadyListener
    {
        void onHeatMapReady();
    }
    
    private final List<HeatDataNode> nodes = new ArrayList<HeatDataNode>();
    
    public List<HeatDataNode> getNodes()
    {
        return nodes;
    }
    
    public int getRadius()
    {
        return 18;
    }
    
    /** null: the overlay's default colours. */
    public IColorMapper getColorMapper()
    {
        return null;
    }
    
    public OnHeatMapReadyListener getOnHeatMapReadyListener()
    {
        return null;
    }
}
