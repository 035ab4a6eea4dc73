/* Stand-in for an internal service of Tencent's map SDK (obfuscated fz) that gw starts, pauses and stops; nothing runs here. */
package com.tencent.tencentmap.mapsdk.maps.a;

public class fz {

    public void a() {}

    public void b() {}

    public void c() {}

    public void d() {}
}
