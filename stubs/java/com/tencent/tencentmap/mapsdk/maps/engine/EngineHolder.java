/* Stand-in for an internal of Tencent's map engine: whatever holds the MapEngine. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface EngineHolder {

    MapEngine getEngine();
}
