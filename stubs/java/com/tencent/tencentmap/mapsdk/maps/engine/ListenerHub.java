/* Stand-in for an internal of Tencent's map engine: the engines that get a frame tick; no tick runs without the native library. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.ArrayList;
import java.util.List;

public class ListenerHub {

    public interface FrameListener {
        void onFrame();
    }

    private final List<MapEngine> engines = new ArrayList<MapEngine>();

    public void add(MapEngine engine) {
        engines.add(engine);
    }

    public void remove(MapEngine engine) {
        engines.remove(engine);
    }
}
