/*
 * Picks between Tencent and Amap implementations of each map abstraction by a platform name, and
 * returns the matching adapter behind its interface. Every method applies the same test: an
 * upper-cased name equal to TENCENT selects Tencent, and anything else selects Amap. Adapters that
 * need an Android Activity or Context are bound to it through their get method before they are
 * returned. The rest come back empty for the caller to fill. Amap adapters cast their arguments to
 * other Amap adapters, so a caller should pass the same platform string for every object it
 * combines.
 */
package client.rcx.com.freamworklibs.map;

import android.app.Activity;
import android.content.Context;

import client.rcx.com.freamworklibs.map.amap.AmapBitmapDescriptorFactoryAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapCameraUpdateFactoryAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapGeocodeSearchAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapLatLngAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapLatLngBoundsAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapLocationClientAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapLocationClientOptionAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapMapViewAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapMarkerOptionsAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapMyLocationStyleAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapNaviLatLngAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapNavigateAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapPoiSearchAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapPoiSearchQueryAdapter;
import client.rcx.com.freamworklibs.map.amap.AmapRegeocodeQueryAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentBitmapDescriptorFactoryAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentCameraUpdateFactoryAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentGeocodeSearchAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentLatLngAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentLatLngBoundsAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentLocationClientAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentLocationClientOptionAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentMapViewAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentMarkerOptionsAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentMyLocationStyleAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentNaviLatLngAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentNavigateAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentPoiSearchAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentPoiSearchQueryAdapter;
import client.rcx.com.freamworklibs.map.tencent.TencentRegeocodeQueryAdapter;

public class MapFactory
{
    /**
     * 通过id查找MapView
     */
    public static IMapViewTarget getIMapViewTargetById(Activity activity, String platform, int id)
    {
        // The comparison is on the upper-cased name, so "tencent" and "Tencent" become TENCENT and
        // pick Tencent. "AMAP", "" and "Tencent " with a trailing space all fall through to Amap.
        // A null platform throws NullPointerException here and in every other method of this
        // class.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentMapViewAdapter().get(activity, id);
        else
            return new AmapMapViewAdapter().get(activity, id);
    }
    
    /**
     * The Amap camera-update factory has no fields, so one instance can serve any number of
     * requests.
     */
    public static ICameraUpdateFactoryTarget GenerateCameraUpdateFactory(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentCameraUpdateFactoryAdapter();
        else
            return new AmapCameraUpdateFactoryAdapter();
    }
    
    public static IGeocodeSearchTarget GenerateGeocodeSearch(Activity activity, String platform)
    {
        // The Amap branch creates its GeocodeSearch inside get(activity); a search adapter built
        // without that call has nothing to send queries to.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentGeocodeSearchAdapter().get(activity);
        else
            return new AmapGeocodeSearchAdapter().get(activity);
    }
    
    public static IPoiSearchTarget GeneratePoiSearch(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentPoiSearchAdapter();
        else
            return new AmapPoiSearchAdapter();
    }
    
    public static IPoiSearchQueryTarget GeneratePoiSearchQuery(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentPoiSearchQueryAdapter();
        else
            return new AmapPoiSearchQueryAdapter();
    }
    
    public static ILatLngBoundsTarget GenerateLatLngBounds(String platform)
    {
        // The Amap bounds adapter holds no area until include is called with two points, and
        // before that getLatLngBounds returns null.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentLatLngBoundsAdapter();
        else
            return new AmapLatLngBoundsAdapter();
    }
    
    public static ILatLngTarget GenerateLatLng(String platform)
    {
        // The Amap point comes from the no-argument constructor and has no coordinates, so call
        // get(latitude, longitude) before reading it or using it in a camera update or a distance.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentLatLngAdapter();
        else
            return new AmapLatLngAdapter();
    }
    
    public static ILocationClientTarget GenerateLocationClient(Context context, String platform)
    {
        // The location client is bound to the given Context through get before it is returned.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentLocationClientAdapter().get(context);
        else
            return new AmapLocationClientAdapter().get(context);
    }
    
    public static ILocationClientOptionTarget GenerateLocationClientOption(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentLocationClientOptionAdapter();
        else
            return new AmapLocationClientOptionAdapter();
    }
    
    public static IMarkerOptionsTarget GenerateMarkerOptions(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentMarkerOptionsAdapter();
        else
            return new AmapMarkerOptionsAdapter();
    }
    
    public static IBitmapDescriptorFactoryTarget GenerateBitmapDescriptorFactory(String platform)
    {
        // Unlike its neighbours, this test uses equalsIgnoreCase on an already upper-cased name,
        // which selects the same platform for every input.
        if ("TENCENT".equalsIgnoreCase(platform.toUpperCase()))
        {
            return new TencentBitmapDescriptorFactoryAdapter();
        }
        else
        {
            return new AmapBitmapDescriptorFactoryAdapter();
        }
    }
    
    public static IMarkerTarget GenerateMarker(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
        {
            return null;
        }
        else
        {
            return null;
        }
    }
    
    public static IMyLocationStyleTarget GenerateMyLocationStyle(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentMyLocationStyleAdapter();
        else
            return new AmapMyLocationStyleAdapter();
    }
    
    public static INavigateTarget GenerateNavigate(Activity activity, String platform)
    {
        // The navigation adapter is bound to the Activity through get before it is returned.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentNavigateAdapter().get(activity);
        else
            return new AmapNavigateAdapter().get(activity);
    }
    
    public static INaviLatLngTarget GenerateNaviLatLng(String platform)
    {
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentNaviLatLngAdapter();
        else
            return new AmapNaviLatLngAdapter();
    }
    
    public static IRegeocodeQueryTarget GenerateRegeocodeQuery(String platform)
    {
        // The query comes back without a point. Fill it with get(point) or get(latitude,
        // longitude) before passing it to getFromLocationAsyn, whose Amap form casts it to
        // AmapRegeocodeQueryAdapter.
        if (platform.toUpperCase().equals("TENCENT"))
            return new TencentRegeocodeQueryAdapter();
        else
            return new AmapRegeocodeQueryAdapter();
    }
}
