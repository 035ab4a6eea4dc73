/* Stand-in for an internal of Tencent's map engine: its usage statistics; nothing is recorded here. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class EngineStats {

    public static void record(int event) {}
}
