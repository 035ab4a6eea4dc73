/*
 * Stand-in for Tencent's com.tencent.lbssearch.TencentSearch (a client of Tencent's web services),
 * working over the place file of standin.lbs.Places. Answers come on the main thread through
 * onSuccess(200, ...) or onFailure (400 for a request without its keyword or points, 500 when the
 * place file cannot be read).
 * - search: places whose title or address holds the keyword, in the region's city (a name or code;
 *   none means every city), page_index counted from 1, page_size places a page.
 * - geo2address: the nearest place's address, its city's adcode and province, and with get_poi the
 *   places within 1000 m (at least the nearest), nearest first.
 * - getDirection: one route straight from the start to the end; its distance is the great-circle
 *   distance in metres and its duration that distance at a fixed average speed, in minutes.
 */
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import standin.lbs.Geo;
import standin.lbs.Places;

public class TencentSearch
{
    /** Metres around a reverse-geocoded point in which places are listed. */
    private static final double POI_RADIUS = 1000;
    
    private static final Header[] NO_HEADERS = new Header[0];
    
    public TencentSearch(Context context)
    {
    }
    
    public void search(final SearchParam param, HttpResponseListener listener)
    {
        answer(listener, new Request()
        {
            @Override
            public BaseObject run()
            {
                if (param.getKeyword() == null || param.getKeyword().trim().isEmpty())
                {
                    return null;
                }
                String city = param.getBoundary() == null ? null : param.getBoundary().getPoi();
                List<Places.Place> found = Places.search(param.getKeyword(), city);
                SearchResultObject result = new SearchResultObject();
                result.data = new ArrayList<>();
                for (Places.Place place : Places.page(found, param.getPageIndex() - 1, param.getPageSize()))
                {
                    SearchResultObject.SearchResultData data = new SearchResultObject.SearchResultData();
                    data.title = place.title;
                    data.address = place.address;
                    data.location = new Location((float) place.lat, (float) place.lng);
                    result.data.add(data);
                }
                return result;
            }
        });
    }
    
    public void geo2address(final Geo2AddressParam param, HttpResponseListener listener)
    {
        answer(listener, new Request()
        {
            @Override
            public BaseObject run()
            {
                Location point = param.getLocation();
                if (point == null)
                {
                    return null;
                }
                List<Places.Place> near = Places.around(point.lat, point.lng, POI_RADIUS);
                Places.Place nearest = near.get(0);
                Geo2AddressResultObject.ReverseAddressResult result = new Geo2AddressResultObject.ReverseAddressResult();
                result.ad_info = new AdInfo();
                result.ad_info.adcode = nearest.city.adCode;
                result.ad_info.province = nearest.city.province;
                result.ad_info.city = nearest.city.name;
                result.formatted_addresses = new Geo2AddressResultObject.ReverseAddressResult.FormattedAddresses();
                result.formatted_addresses.recommend = nearest.address;
                if (param.isGetPoi())
                {
                    result.pois = new ArrayList<>();
                    for (Places.Place place : near)
                    {
                        Geo2AddressResultObject.ReverseAddressResult.Poi poi = new Geo2AddressResultObject.ReverseAddressResult.Poi();
                        poi.title = place.title;
                        poi.address = place.address;
                        poi.location = new Location((float) place.lat, (float) place.lng);
                        result.pois.add(poi);
                    }
                }
                Geo2AddressResultObject answer = new Geo2AddressResultObject();
                answer.result = result;
                return answer;
            }
        });
    }
    
    public void getDirection(final DrivingParam param, HttpResponseListener listener)
    {
        answer(listener, new Request()
        {
            @Override
            public BaseObject run()
            {
                Location from = param.getFrom();
                Location to = param.getTo();
                if (from == null || to == null)
                {
                    return null;
                }
                DrivingResultObject.Route route = new DrivingResultObject.Route();
                route.distance = (float) Geo.distance(from.lat, from.lng, to.lat, to.lng);
                route.duration = (float) (Geo.seconds(route.distance) / 60);
                DrivingResultObject answer = new DrivingResultObject();
                answer.result = new DrivingResultObject.DrivingResult();
                answer.result.routes = new ArrayList<>();
                answer.result.routes.add(route);
                return answer;
            }
        });
    }
    
    private interface Request
    {
        /** The answer, or null for a request that lacks what it needs. */
        BaseObject run();
    }
    
    private static void answer(final HttpResponseListener listener, final Request request)
    {
        Geo.post(new Runnable()
        {
            @Override
            public void run()
            {
                BaseObject response;
                try
                {
                    response = request.run();
                }
                catch (RuntimeException e)
                {
                    listener.onFailure(500, NO_HEADERS, e.getMessage(), e);
                    return;
                }
                if (response == null)
                {
                    listener.onFailure(400, NO_HEADERS, "bad request", null);
                }
                else
                {
                    listener.onSuccess(200, NO_HEADERS, response);
                }
            }
        });
    }
}
