/* Stand-in for an obfuscated internal of Tencent's map SDK (q): a bounding area in a tile tree; a() gives the area to test. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface q {

    q a();
}
