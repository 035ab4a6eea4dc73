/* Stand-in for an internal of Tencent's map engine: the layers of an engine. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {

    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public void setDataListener(DataListener listener) {}

    public void add(OverlayItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public void removeData(String key) {}
}
