/* Stand-in for AMap's com.amap.api.services.route.WalkRouteResult (the app asks for driving routes only). */
package com.amap.api.services.route;

public class WalkRouteResult
{
}
