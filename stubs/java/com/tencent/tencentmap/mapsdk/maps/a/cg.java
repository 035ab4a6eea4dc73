/* Stand-in for a map state of Tencent's map SDK (obfuscated cg) that gw sets for a trial projection; keeps nothing. */
package com.tencent.tencentmap.mapsdk.maps.a;

public class cg {

    public void a(int latE6, int lonE6) {}

    public void a(float rotation) {}

    public void b(float skew) {}

    public void a(float x, float y) {}

    public void c(float scale) {}
}
