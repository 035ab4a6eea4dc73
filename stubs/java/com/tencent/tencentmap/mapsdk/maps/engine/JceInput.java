/* Stand-in for an internal of Tencent's map engine: a reader of a packed config answer. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class JceInput {

    public JceInput(byte[] data) {}

    public void setEncoding(String encoding) {}
}
