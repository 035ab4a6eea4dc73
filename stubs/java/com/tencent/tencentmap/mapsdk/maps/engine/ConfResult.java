/* Stand-in for an internal of Tencent's map engine: one config file answered. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class ConfResult {

    public int type;
    public byte[] data;
    public int compressed;
    public String md5;
    public int version;
}
