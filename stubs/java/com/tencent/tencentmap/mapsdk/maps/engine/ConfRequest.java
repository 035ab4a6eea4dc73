/* Stand-in for an internal of Tencent's map engine: a config request. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;

public class ConfRequest {

    ArrayList<ConfItem> items;

    public void setItems(ArrayList<ConfItem> items) {
        this.items = items;
    }
}
