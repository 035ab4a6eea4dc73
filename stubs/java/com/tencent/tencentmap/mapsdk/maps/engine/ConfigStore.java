/* Stand-in for an internal of Tencent's map engine: the versions of the map config files; nothing is stored here, so every version is unknown (-1). */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.content.Context;

public class ConfigStore {

    private final String dataDir;

    private ConfigStore(Context context) {
        dataDir = context.getFilesDir().getPath() + "/";
    }

    public static ConfigStore getInstance(Context context) {
        return new ConfigStore(context);
    }

    public String getDataDir() { return dataDir; }
    public long getLastUpdateTime() { return 0; }
    public int getMapConfigVersion(String key) { return -1; }
    public int getPoiIconVersion(String key) { return -1; }
    public int getPoiIconNavVersion(String key) { return -1; }
    public int getPoiIconSatVersion(String key) { return -1; }
    public int getPoiIconDarkVersion(String key) { return -1; }
    public void saveMapConfigVersion(int version, String key) {}
    public void savePoiIconVersion(int version, String key) {}
    public void savePoiIconNavVersion(int version, String key) {}
    public void savePoiIconSatVersion(int version, String key) {}
    public void savePoiIconDarkVersion(int version, String key) {}
    public void saveLastUpdateTime(long time) {}
}
