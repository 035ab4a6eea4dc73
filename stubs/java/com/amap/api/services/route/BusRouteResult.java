/* Stand-in for AMap's com.amap.api.services.route.BusRouteResult (the app asks for driving routes only). */
package com.amap.api.services.route;

public class BusRouteResult
{
}
