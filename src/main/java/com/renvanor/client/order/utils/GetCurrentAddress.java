/*
 * Gets one location fix, reverse-geocodes it, and posts the first nearby POI's title as an
 * AddressEvent of type 1004 on the default EventBus. The fix's latitude and longitude are saved as
 * strings in ShareFavors under lat and lng, and the title under location_address and
 * location_street. The map type and the engine's map mapping list come from stored preferences on
 * each call and configure both LBSManager and the geocoder. The location service starts after init
 * and is stopped inside the success callback once the geocode request is sent. Failures post
 * nothing.
 */
package com.renvanor.client.order.utils;

import android.app.Activity;
import android.util.Log;

import client.rcx.com.freamworklibs.map.IGeocodeResultTarget;
import client.rcx.com.freamworklibs.map.IGeocodeSearchTarget;
import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.MapMappingDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.utils.LBSCallback;
import com.renvanor.client.utils.LBSManager;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetCurrentAddress {
    private static GetCurrentAddress getCurrentAddress;

    public static GetCurrentAddress getInstance() {
        // Lazily creates the single shared instance on first use.
        if (null == getCurrentAddress) {
            synchronized (GetCurrentAddress.class) {
                getCurrentAddress = new GetCurrentAddress();
            }
        }
        return getCurrentAddress;
    }

    private IGeocodeSearchTarget geocodeSearch;
    private String mapType = "AMAP";

    /**
     * 开启定位  执行选择起始地点
     */
    public void getLocation(final Activity activity) {
        // Read from preferences on every call, replacing the field's initial value.
        mapType = ShareFavors.getInstance().get("CTREATE_TYPE");

        List<MapMappingDto> mapMappingDtos = new ArrayList<>();
        // With no stored engine DTO, the mapping list stays empty.
        final MapEngineDto dto = (MapEngineDto) ShareFavors.getInstance().getObjBySharedPreferences("MAP_ENGING_DTO");
        if (null != dto)
            mapMappingDtos = dto.getMap_mapping();
        final LBSManager lbsManager = LBSManager.getInstance();
        final List<MapMappingDto> finalMapMappingDtos = mapMappingDtos;
        lbsManager.init(activity, mapType, finalMapMappingDtos, new LBSCallback() {
            @Override
            public void onSucceed(ILocationTarget location_para) {
                // The coordinates are stored as decimal strings, and the geocode listener reads
                // them back from here.
                ShareFavors.getInstance().put("lat",
                        location_para.getLatitude() + "");
                ShareFavors.getInstance().put("lng",
                        location_para.getLongitude() + "");
                // A new geocoder and listener are made for each successful fix, and the field
                // holds the latest one.
                geocodeSearch = MapFactory.GenerateGeocodeSearch(activity, mapType);
                geocodeSearch.get(finalMapMappingDtos);
                geocodeSearch
                        .setOnGeocodeSearchListener(new IOnGeocodeSearchListenerTarget() {
                            @Override
                            public void onRegeocodeSearched(IRegeocodeResultTarget result,
                                                            int rCode) {
                                Log.i("GetCurrentAddress", ">>>>>>>>>>>>>>>>>>>>>");
                                // A missing result, a missing address or an empty POI list ends
                                // the lookup quietly with no event.
                                if (null == result || null == result.getRegeocodeAddress())
                                    return;
                                List<IPoiItemTarget> poiItemTargets = result.getRegeocodeAddress().getPois();
                                if (null == poiItemTargets || poiItemTargets.isEmpty())
                                    return;
                                // Only the first POI is used, and its title serves as both address
                                // and street.
                                IPoiItemTarget poiItemTarget = poiItemTargets.get(0);
                                String title = poiItemTarget.getTitle();
                                ShareFavors.getInstance().put("location_address",
                                        title);
                                ShareFavors.getInstance().put("location_street",
                                        title);


                                AddressEvent addressEvent = new AddressEvent();
                                addressEvent.setType(1004);
                                // Latitude and longitude are parsed back from the strings stored
                                // at the fix, not taken from the geocode result.
                                addressEvent.setLat(Double.parseDouble(ShareFavors.getInstance().get("lat")));
                                addressEvent.setLng(Double.parseDouble(ShareFavors.getInstance().get("lng")));
                                addressEvent.setAddress_accurate(0);
                                addressEvent.setAddress(title);
                                addressEvent.setStreet(title);
                                EventBus.getDefault().post(addressEvent);
                            }

                            @Override
                            public void onGeocodeSearched(IGeocodeResultTarget result,
                                                          int rCode) {

                            }
                        });
                IRegeocodeQueryTarget regeocodeQuery = MapFactory.GenerateRegeocodeQuery(mapType).get(location_para.getLatitude(),
                        location_para.getLongitude());
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
                // stopService is reached only from onSucceed; onFailed and onError do nothing, so
                // the service is not stopped there.
                lbsManager.stopService();
            }

            @Override
            public void onFailed(int errID, String errInfo) {

            }

            @Override
            public void onError(int errID, String errInfo) {

            }
        });
        // Started after init has registered the callback.
        lbsManager.startService(true);

    }


}
