/* Stand-in for an internal interface of Tencent's map SDK (obfuscated gx): map type and traffic. */
package com.tencent.tencentmap.mapsdk.maps.a;

public interface gx {

    void a(int type);

    int e();

    void a(boolean traffic);

    boolean f();

    void a(int left, int right);

    void b(int trafficStyle);
}
