/* Stand-in for AMap's com.autonavi.amap.mapcore.IPoint: only a parameter type in the app's camera-update interface. */
package com.autonavi.amap.mapcore;

public class IPoint
{
}
