/* Stand-in for an internal of Tencent's map engine: small conversions; the SDK settings it reads are not kept here (empty). */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MapUtils2 {

    public static final String ENABLE_KEY = "map_config_enable";
    public static final String SUFFIX_KEY = "map_config_suffix";
    public static final String CONFIG_KEY = "map_config_key";

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static float toColorComponent(int value) {
        return value / 255f;
    }

    public static float toColorFloat(int value) {
        return value / 255f;
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        return new GeoPoint((int) (latLng.latitude * 1E6), (int) (latLng.longitude * 1E6));
    }

    public static String readString(Context context, String key) {
        return "";
    }
}
