/* Stand-in for an internal of Tencent's map engine: heat-map colours, red growing more opaque with the value. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Color;

import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions;

public class DefaultColorMapper implements HeatOverlayOptions.IColorMapper {

    @Override
    public int colorForValue(float value) {
        return Color.argb((int) (Math.min(1f, value) * 255), 255, 0, 0);
    }
}
