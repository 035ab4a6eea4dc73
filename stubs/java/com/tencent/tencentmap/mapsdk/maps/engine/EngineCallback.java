/* Stand-in for an internal of Tencent's map engine: called back by the native engine. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface EngineCallback {
}
