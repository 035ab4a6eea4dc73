/* Stand-in for an internal pool of Tencent's map SDK (obfuscated ga); holds nothing here. */
package com.tencent.tencentmap.mapsdk.maps.a;

public class ga {

    public ga(int size) {}

    public void a() {}
}
