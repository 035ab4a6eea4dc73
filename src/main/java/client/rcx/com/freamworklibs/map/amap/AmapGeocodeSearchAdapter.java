/*
 * Bridges Amap's GeocodeSearch to the neutral geocode interfaces. get(Activity) must run first
 * because it creates the GeocodeSearch that both setOnGeocodeSearchListener and
 * getFromLocationAsyn use. A query is answered asynchronously through the listener, so set the
 * listener before sending one. The bridge turns result code 1000 into 0 and passes every other
 * code on unchanged, so the neutral listener sees 0 on success.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.app.Activity;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.IGeocodeSearchTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class AmapGeocodeSearchAdapter implements IGeocodeSearchTarget
{
    private GeocodeSearch geocodeSearch;
    
    @Override
    public void setOnGeocodeSearchListener(final IOnGeocodeSearchListenerTarget listener)
    {
        // Each SDK callback wraps the Amap result in a new adapter before calling the listener,
        // and the listener is called without a null check, so it must not be null.
        GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i)
            {
                // 高德成功码1000统一转换为0
                int code = i == 1000 ? 0 : i;
                listener.onRegeocodeSearched(new AmapRegeocodeResultAdapter(regeocodeResult), code);
            }
            
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
            {
                int code = i == 1000 ? 0 : i;
                listener.onGeocodeSearched(new AmapGeocodeResultAdapter(geocodeResult), code);
            }
        };
        this.geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
    }
    
    /**
     * Registers the same bridge as the one-argument overload, with the same code conversion.
     */
    public void setOnGeocodeSearchListener(final IOnGeocodeSearchListenerTarget listener, List <? extends ICityCode> citys)
    {
        GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener()
        {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i)
            {
                int code = i == 1000 ? 0 : i;
                listener.onRegeocodeSearched(new AmapRegeocodeResultAdapter(regeocodeResult), code);
            }
            
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
            {
                int code = i == 1000 ? 0 : i;
                listener.onGeocodeSearched(new AmapGeocodeResultAdapter(geocodeResult), code);
            }
        };
        this.geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
    }
    
    @Override
    public void getFromLocationAsyn(IRegeocodeQueryTarget queryTarget)
    {
        // The query must be an AmapRegeocodeQueryAdapter, such as one from
        // MapFactory.GenerateRegeocodeQuery with a non-Tencent platform.
        geocodeSearch.getFromLocationAsyn(((AmapRegeocodeQueryAdapter) queryTarget).getRegeocodeQuery());
    }
    
    @Override
    public IGeocodeSearchTarget get(Activity context)
    {
        geocodeSearch = new GeocodeSearch(context);
        return this;
    }
    
    /**
     * Returns this adapter as is; it does not create the GeocodeSearch, so get(Activity) is still
     * needed.
     */
    @Override
    public IGeocodeSearchTarget get(List<? extends ICityCode> list)
    {
        return this;
    }
}
