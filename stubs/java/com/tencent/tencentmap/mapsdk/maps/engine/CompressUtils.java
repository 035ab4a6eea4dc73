/* Stand-in for an internal of Tencent's map engine: inflates zlib-compressed data; null when it is not. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.io.ByteArrayInputStream;
import java.util.zip.InflaterInputStream;

public class CompressUtils {

    public static byte[] decompress(byte[] data) {
        try {
            return IoUtils.readAll(new InflaterInputStream(new ByteArrayInputStream(data)));
        } catch (Exception e) {
            return null;
        }
    }
}
