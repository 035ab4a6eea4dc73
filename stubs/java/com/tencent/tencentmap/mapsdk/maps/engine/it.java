/* Stand-in for an obfuscated internal of Tencent's map SDK (it): a tile source. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class it {
}
