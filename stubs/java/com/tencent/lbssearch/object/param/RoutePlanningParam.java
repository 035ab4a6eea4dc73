/* Stand-in for Tencent's com.tencent.lbssearch.object.param.RoutePlanningParam: the route policies. */
package com.tencent.lbssearch.object.param;

public class RoutePlanningParam
{
    public enum DrivingPolicy
    {
        LEAST_TIME
    }
}
