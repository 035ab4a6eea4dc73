/* Stand-in for an internal of Tencent's map engine: takes map data blocks. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface DataListener {

    void writeDataBlock(String key, byte[] data);

    void writeDataBlock(String key);

    void removeData(String key);
}
