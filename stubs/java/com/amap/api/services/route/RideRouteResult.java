/* Stand-in for AMap's com.amap.api.services.route.RideRouteResult (the app asks for driving routes only). */
package com.amap.api.services.route;

public class RideRouteResult
{
}
