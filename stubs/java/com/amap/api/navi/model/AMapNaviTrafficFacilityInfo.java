/* Stand-in for the AMap navi SDK's com.amap.api.navi.model.AMapNaviTrafficFacilityInfo: only a parameter type of AMapNaviListener (no guidance is given). */
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo
{
}
