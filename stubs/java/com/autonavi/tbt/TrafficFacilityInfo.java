/* Stand-in for the AMap navi SDK's com.autonavi.tbt.TrafficFacilityInfo: only a parameter type of AMapNaviListener. */
package com.autonavi.tbt;

public class TrafficFacilityInfo
{
}
