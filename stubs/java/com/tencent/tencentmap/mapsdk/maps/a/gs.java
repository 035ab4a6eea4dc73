/* Stand-in for an internal interface of Tencent's map SDK (obfuscated gs): the camera and the map view. */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;

public interface gs {

    CameraPosition a();

    float b();

    float c();

    void a(CameraUpdate update);

    void a(CameraUpdate update, long duration, TencentMap.CancelableCallback callback);

    void d();

    View o();
}
