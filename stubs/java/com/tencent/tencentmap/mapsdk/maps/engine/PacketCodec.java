/* Stand-in for an internal of Tencent's map engine: packs config requests; nothing is packed here. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class PacketCodec {

    public static DataPacket encode(ConfRequest request, int version, String command) {
        return new DataPacket(new byte[0]);
    }

    public static DataPacket decode(byte[] data) {
        return new DataPacket(data);
    }
}
