/* Stand-in for an internal of Tencent's map engine: one config file asked for. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ConfItem {

    public int isLatest;
    public int version;
    public String key;
}
