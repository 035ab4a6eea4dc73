/* Stand-in for the parameters of a CameraUpdate in Tencent's map SDK (obfuscated gc): kind n (0..12) and its values. */
package com.tencent.tencentmap.mapsdk.maps.a;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class gc {

    public int n;
    public float o, p, q, r, s;
    public Point t;
    public CameraPosition u;
    public LatLng v, w;
    public float x;
    public LatLngBounds y;
    public int z;
    public LatLngBounds A;
    public int D, E, F, G, H;
    public float I, J;
}
