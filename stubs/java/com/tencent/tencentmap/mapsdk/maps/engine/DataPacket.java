/* Stand-in for an internal of Tencent's map engine: a config packet and its body. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class DataPacket {

    private final byte[] body;

    public DataPacket(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] toByteArray(String charset) {
        return body;
    }
}
