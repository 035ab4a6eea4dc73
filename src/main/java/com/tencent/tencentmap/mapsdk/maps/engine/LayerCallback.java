/*
 * Notified when an overlay is added or removed, or all are cleared.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface LayerCallback {

    void onAdd(Overlay overlay);

    void onRemove(Overlay overlay);

    void onClear();

}
