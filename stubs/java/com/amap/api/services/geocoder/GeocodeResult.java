/* Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (forward geocoding, which the app never asks for). */
package com.amap.api.services.geocoder;

public class GeocodeResult
{
}
