/*
 * Lets the user pick an address by dragging a map, with the map engine chosen from a stored
 * preference and every map, location and geocoding object built through MapFactory for that
 * engine. Each time the camera comes to rest, its centre is reverse-geocoded, and the result fills
 * the list with the formatted address plus nearby POIs. In modes 1004 and 1005 the list also gets
 * the user's saved common addresses and the city's airports and stations. Tapping a row either
 * saves it through the address API (modes 1001–1003) or posts it on EventBus and closes
 * (1004/1005). The activity serves as the map's location source, so device fixes reach both the
 * map and the camera logic.
 */
package com.renvanor.client.seting.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ICancelableCallbackTarget;
import client.rcx.com.freamworklibs.map.IGeocodeResultTarget;
import client.rcx.com.freamworklibs.map.IGeocodeSearchTarget;
import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;
import client.rcx.com.freamworklibs.map.ILocationClientTarget;
import client.rcx.com.freamworklibs.map.ILocationListenerTarget;
import client.rcx.com.freamworklibs.map.ILocationSourceTarget;
import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMapViewTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;
import client.rcx.com.freamworklibs.map.IOnCameraChangeListenerTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;
import client.rcx.com.freamworklibs.map.IUiSettingsTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import com.androidquery.util.AQUtility;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.AirportsDto;
import com.renvanor.client.common.beans.EventBusCode;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.ServiceAirportDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.ServiceStationDto;
import com.renvanor.client.common.beans.StationsDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.AddressDto;
import com.renvanor.client.order.beans.CommonlyAddressesDto;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.seting.adapter.AddressAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as list click handler, location listener, the map's location source, camera listener and
 * geocode listener, so the map, the location client and the geocoder all call back into this one
 * instance.
 */
public class ChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener, ILocationListenerTarget, ILocationSourceTarget, IOnCameraChangeListenerTarget, IOnGeocodeSearchListenerTarget {
    private IMapViewTarget mapView;
    private IMapTarget aMap;
    private IUiSettingsTarget uiSettings;
    private ListView addressListView;
    private AddressAdapter addressAdapter = null;
    /**
     * Rows shown by addressAdapter; the adapter holds this same list, so every change is made in
     * place and followed by notifyDataSetChanged rather than by swapping in a new list.
     */
    private List<AddressEvent> addressEvents;
    /**
     * Mode 1005 only: lets the first successful fix move the camera once before a reset has been
     * requested.
     */
    private boolean firstLocationPending = true;
    /**
     * Zoom used by both camera animations.
     */
    private float zoomLevel = 15.938564F;
    /**
     * Last known position: starts as the intent's LAT/LNG, then is overwritten by each successful
     * location fix; the reset button flies back to it.
     */
    private double latitude = 0.0D;
    private double longitude = 0.0D;
    /**
     * The intent's LAT/LNG kept apart from latitude/longitude, so mode 1004 can re-centre on the
     * passed point after a fix has overwritten the live position.
     */
    private double intentLatitude = 0.0D;
    private double intentLongitude = 0.0D;
    /**
     * Centre of the last finished camera move; it becomes the coordinates of the first list row,
     * because the geocode result itself carries no point.
     */
    private double cameraLatitude = 0.0D;
    private double cameraLongitude = 0.0D;
    /**
     * Screen mode from the ACT_TAG extra: 1001–1003 save a common address, 1004/1005 return an
     * address through EventBus; most branches below switch on it.
     */
    private int actTag = 0;
    private String cityCode = "";
    /**
     * City code and province from the last reverse geocode; only modes 1001–1003 use them, for the
     * keyword search.
     */
    private String searchCityCode = "";
    private String cityName = "";
    private String searchCityName = "";
    private String addressId = "";
    private ILocationClientTarget locationClient;
    private ILocationClientOptionTarget locationClientOption;
    IGeocodeSearchTarget geocodeSearch;
    private IOnLocationChangedListenerTarget locationChangedListener;
    /**
     * True once setUpLocation has run from initMap or from the reset button, so reset can simply
     * animate to the stored fix instead of setting up location again.
     */
    private boolean locating = false;
    /**
     * Mode 1005: when false, the next camera stop lists common addresses and stations instead of
     * reverse-geocoding.
     */
    private boolean followCamera = true;
    private int cameraChangeCount = 0;
    /**
     * Set by the reset button; in mode 1005 location fixes are passed on to the map's my-location
     * layer only after this is true.
     */
    private boolean resetRequested = false;
    /**
     * Number of POIs copied into the list per geocode result. It starts at 3; modes 1001–1003
     * replace it with the full POI count, and 1004/1005 only ever lower it.
     */
    private int poiCount = 3;
    /**
     * Modes 1001–1003: move the camera to the first fix only once, and only when no point came
     * with the intent.
     */
    private boolean firstCameraMove = true;
    /**
     * True when the intent carried a non-zero LAT and LNG; mode 1004 clears it after re-centring
     * once on that point.
     */
    private boolean hasIntentLocation = false;
    /**
     * Mode 1004 on non-Tencent engines: the first camera stop only sets this, and geocoding starts
     * with the second.
     */
    private boolean cameraInitialized = false;
    /**
     * Saved home, company and other addresses, filled asynchronously by getCommonlyAddress and
     * appended after the POIs in modes 1004/1005; stays null in modes 1001–1003.
     */
    List<AddressEvent> commonAddresses;
    /**
     * Replaced in onCreate by the stored preference; every MapFactory call and the layout choice
     * depend on it.
     */
    private String mapEngine = "AMAP";

    /**
     * The content view is set before initMap, because initMap looks up the map view by R.id.map in
     * that layout. The bus is registered here so onEventMainThread can close the screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mapEngine = ShareFavors.getInstance().get("CTREATE_TYPE");
        this.setContentView(this.releaseLoadingDialog());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.initMap(savedInstanceState);
    }

    // Layout matching the configured map engine.
    private int releaseLoadingDialog() {
        // A missing preference does not match "TENCENT", so it falls back to the default layout.
        return "TENCENT".equals(this.mapEngine) ? R.layout.setting_act_chooseadd_tencent : R.layout.setting_act_chooseadd;
    }

    /**
     * Reads the mode, city and address id from the intent and wires up the views. The list is
     * created here and shared with the adapter.
     */
    protected void initView() {
        this.actTag = this.getIntent().getIntExtra("ACT_TAG", 0);
        this.cityName = this.getIntent().getStringExtra("CITY_NAME");
        this.cityCode = this.getIntent().getStringExtra("CITY_CODE");
        this.addressId = this.getIntent().getStringExtra("address_id");
        // AQuery's clicked(handler, "onClick") looks the method up by name, so onClick must stay
        // public with this exact name and View parameter.
        this.aQuery.id(R.id.btn_reset).clicked(this, "onClick");
        this.aQuery.id(R.id.btn_serch).clicked(this, "onClick");
        this.aQuery.id(R.id.common_text_title).text(this.getResources().getString(R.string.cadd_title_chooseadd)).textColorId(R.color.text_black);
        this.addressListView = (ListView)this.findViewById(R.id.lv_address);
        this.addressEvents = new ArrayList();
        this.addressAdapter = new AddressAdapter(this, this.addressEvents);
        this.addressListView.setAdapter(this.addressAdapter);
        this.addressListView.setOnItemClickListener(this);
        // Modes 1001–1003 show a back arrow. 1004 and 1005 show an exit icon with a slide-down
        // exit and differ only in the hint text.
        switch(this.actTag) {
            case 1001:
            case 1002:
            case 1003:
                this.aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
                break;
            case 1004:
                this.aQuery.find(R.id.tv_hint).text(this.getResources().getText(R.string.edit_notice_on));
                this.aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_icon_exit);
                this.setExitAnim(0, R.anim.slide_out_to_bottom);
                break;
            case 1005:
                this.aQuery.find(R.id.tv_hint).text(this.getResources().getText(R.string.edit_notice_off));
                this.aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_icon_exit);
                this.setExitAnim(0, R.anim.slide_out_to_bottom);
        }

    }

    /**
     * Common addresses are loaded only for modes outside 1001–1003, because only those modes
     * append them to the list.
     */
    protected void initData() {
        switch(this.actTag) {
            case 1001:
            case 1002:
            case 1003:
                break;
            default:
                this.getCommonlyAddress();
        }

    }

    /**
     * Shared handler for the reset, search and exit buttons, bound by name in initView.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_reset:
                this.resetRequested = true;
                this.followCamera = true;
                // When location is already set up, the live fix in latitude/longitude is reused.
                // Otherwise setUpLocation starts it, and the first fix after resetRequested drives
                // the camera in mode 1005.
                if (this.locating) {
                    this.animateCameraToLocation(this.latitude, this.longitude);
                } else {
                    this.locating = true;
                    this.setUpLocation();
                }
                break;
            case R.id.btn_serch:
                String cityCodeStr = "";
                String cityNameStr = "";
                // Modes 1001–1003 search in the city found by the last reverse geocode; 1004/1005
                // use the city passed in. Any other mode leaves both empty, so no search starts.
                switch(this.actTag) {
                    case 1001:
                    case 1002:
                    case 1003:
                        cityCodeStr = this.searchCityCode;
                        cityNameStr = this.searchCityName;
                        break;
                    case 1004:
                    case 1005:
                        cityCodeStr = this.cityCode;
                        cityNameStr = this.cityName;
                }

                // An empty code means no geocode result yet, or an unknown mode, so the tap does
                // nothing.
                if (!"".equals(cityCodeStr)) {
                    Intent poi_keyword = new Intent(this, PoiKeywordSearchActivity.class);
                    poi_keyword.putExtra("ACT_TAG", this.actTag);
                    poi_keyword.putExtra("CITY_CODE", cityCodeStr);
                    poi_keyword.putExtra("CITY_NAME", cityNameStr);
                    poi_keyword.putExtra("address_id", this.addressId);
                    this.startActivity(poi_keyword);
                    this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
            // The exit animation is chosen after finish() to match the way the screen was opened:
            // a side slide for 1001–1003 and a slide down for 1004/1005.
            case R.id.common_btn_exit:
                this.finish();
                switch(this.actTag) {
                    case 1001:
                    case 1002:
                    case 1003:
                        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                        break;
                    case 1004:
                    case 1005:
                        this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
                }
            default:
        }

    }

    /**
     * Builds the map, the UI settings and the geocoder, then either flies to the point passed in
     * or starts locating the device.
     */
    private void initMap(Bundle savedInstanceState) {
        this.mapView = MapFactory.getIMapViewTargetById(this, this.mapEngine, R.id.map);
        this.mapView.onCreate(savedInstanceState);
        // The map and its camera listener are set up only once, so onCameraChangeFinish is
        // registered a single time.
        if (this.aMap == null) {
            this.aMap = this.mapView.getMap();
            this.uiSettings = this.aMap.getUiSettings();
            this.aMap.setOnCameraChangeListener(this);
        }

        this.uiSettings.setZoomControlsEnabled(false);
        // The geocoder gets the engine mapping from the cached MapEngineDto; when nothing is
        // cached, a fresh MapEngineDto supplies the default.
        if (this.geocodeSearch == null) {
            this.geocodeSearch = MapFactory.GenerateGeocodeSearch(this, this.mapEngine);
            MapEngineDto dto = (MapEngineDto)ShareFavors.getInstance().getObjBySharedPreferences("MAP_ENGING_DTO");
            if (null == dto) {
                dto = new MapEngineDto();
            }

            this.geocodeSearch.get(this).get(dto.getMap_mapping());
            this.geocodeSearch.setOnGeocodeSearchListener(this);
        }

        this.latitude = this.getIntent().getDoubleExtra("LAT", 0.0D);
        this.longitude = this.getIntent().getDoubleExtra("LNG", 0.0D);
        this.intentLatitude = this.getIntent().getDoubleExtra("LAT", 0.0D);
        this.intentLongitude = this.getIntent().getDoubleExtra("LNG", 0.0D);
        // Both coordinates must be non-zero for the point to count; a point with exactly 0
        // latitude or 0 longitude is treated as absent.
        if (this.latitude != 0.0D && this.longitude != 0.0D) {
            this.hasIntentLocation = true;
            this.animateCameraToPoint(this.intentLatitude, this.intentLongitude);
            // Mode 1004 also shows the device location while keeping the passed point; locating
            // stays false, so the reset button will call setUpLocation again.
            switch(this.actTag) {
                case 1004:
                    this.setUpLocation();
            }
        } else {
            // No point passed, so the first fix has to position the map.
            this.locating = true;
            this.setUpLocation();
            // Mode 1005 without a point: the first camera stop lists saved addresses and stations
            // instead of geocoding (see onCameraChangeFinish).
            switch(this.actTag) {
                case 1005:
                    this.followCamera = false;
            }
        }

    }

    /**
     * Styles the my-location marker and makes this activity the map's location source; enabling
     * the layer is what leads to activate starting the location client.
     */
    public void setUpLocation() {
        IMyLocationStyleTarget myLocationStyle = MapFactory.GenerateMyLocationStyle(this.mapEngine);
        myLocationStyle.myLocationIcon(MapFactory.GenerateBitmapDescriptorFactory(this.mapEngine).fromResource(R.mipmap.setting_location_marker));
        myLocationStyle.strokeColor(R.color.white);
        // A fully transparent fill and a zero stroke width leave only the marker icon visible,
        // with no accuracy circle.
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        myLocationStyle.strokeWidth(0.0F);
        this.aMap.setMyLocationStyle(myLocationStyle);
        this.aMap.setLocationSource(this);
        // The map's own locate button is hidden, because btn_reset does that job through onClick.
        this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.aMap.setMyLocationEnabled(true);
    }

    protected void onResume() {
        super.onResume();
        this.mapView.onResume();
    }

    protected void onPause() {
        super.onPause();
        this.mapView.onPause();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mapView.onSaveInstanceState(outState);
    }

    /**
     * deactivate is called here as well, so the location client is stopped and released when the
     * screen closes.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        this.mapView.onDestroy();
        this.deactivate();
    }

    /**
     * Disables no_double_wrapper for 500 ms so a quick second tap cannot send the same choice
     * twice.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new Intent();
        this.aQuery.id(R.id.no_double_wrapper).enabled(false);
        AQUtility.postDelayed(new Runnable() {
            public void run() {
                ChooseAddressActivity.this.aQuery.id(R.id.no_double_wrapper).enabled(true);
            }
        }, 500L);
        // Modes 1001–1003 save the row through editCommonlyAddress and close on success. 1004/1005
        // mark the row with the mode, post it and close at once.
        switch(this.actTag) {
            case 1001:
                AddressEvent home_address = this.addressEvents.get(position);
                // Row 0 is always the camera-centre address built in onRegeocodeSearched, so only
                // that row is sent with the flag "1"; any POI row sends "0". Example: tapping the
                // third row sends "0".
                String home = position == 0 ? "1" : "0";
                // Coordinates are sent as strings, longitude before latitude, to match the
                // parameter order of editCommonlyAddress. The type argument is 1 for mode 1001, 2
                // for 1002 and 0 for 1003.
                this.editCommonlyAddress(home_address.getCity_code(), "", home_address.getStreet(), home_address.getAddress(), home_address.getLng() + "", home_address.getLat() + "", 1, home);
                break;
            case 1002:
                String company = position == 0 ? "1" : "0";
                AddressEvent company_address = this.addressEvents.get(position);
                this.editCommonlyAddress(company_address.getCity_code(), "", company_address.getStreet(), company_address.getAddress(), company_address.getLng() + "", company_address.getLat() + "", 2, company);
                break;
            case 1003:
                String place = position == 0 ? "1" : "0";
                MobclickAgent.onEvent(this, "0139");
                AddressEvent address_detail = this.addressEvents.get(position);
                // Mode 1003 is the only one that passes the incoming address_id, so it edits that
                // entry rather than setting home or company.
                this.editCommonlyAddress(address_detail.getCity_code(), this.addressId, address_detail.getStreet(), address_detail.getAddress(), address_detail.getLng() + "", address_detail.getLat() + "", 0, place);
                break;
            case 1004:
                AddressEvent setAddress = this.addressEvents.get(position);
                setAddress.setType(1004);
                setAddress.setChoose_type(1);
                // Airport and station rows, and some POIs, have an empty street, so the name is
                // copied into it before the event leaves this screen.
                if ("".equals(setAddress.getStreet())) {
                    setAddress.setStreet(setAddress.getAddress());
                }

                // The listener on the calling screen receives this mutated row object, marked with
                // type 1004 and choose_type 1.
                EventBus.getDefault().post(setAddress);
                this.finish();
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case 1005:
                AddressEvent setRetAddress = this.addressEvents.get(position);
                setRetAddress.setType(1005);
                setRetAddress.setChoose_type(1);
                if ("".equals(setRetAddress.getStreet())) {
                    setRetAddress.setStreet(setRetAddress.getAddress());
                }

                EventBus.getDefault().post(setRetAddress);
                this.finish();
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }

    }

    /**
     * Receives fixes from the location client. Only error code 0 is used: it stores the position,
     * updates the map marker, then moves the camera by mode.
     */
    public void onLocationChanged(ILocationTarget location) {
        if (this.locationChangedListener != null && location != null && location != null) {
            if (location.getErrorCode() == 0) {
                this.latitude = location.getLatitude();
                this.longitude = location.getLongitude();
                if (this.aMap.isMyLocationEnabled()) {
                    this.aMap.setMyLocation(this.latitude, this.longitude);
                }

                // Passing the fix to locationChangedListener is what draws the device position on
                // the map. Mode 1005 does this only after the reset button.
                switch(this.actTag) {
                    case 1001:
                    case 1002:
                    case 1003:
                        this.locationChangedListener.onLocationChanged(location);
                        // Example: opened in mode 1002 without LAT/LNG, the first fix flies the
                        // camera there and later fixes leave the camera alone.
                        if (!this.hasIntentLocation && this.firstCameraMove) {
                            this.animateCameraToLocation(this.latitude, this.longitude);
                            this.firstCameraMove = false;
                        }
                        break;
                    // The map may move to the device when location starts, so the first fix flies
                    // the camera back to the intent point once and then clears the flag.
                    case 1004:
                        this.locationChangedListener.onLocationChanged(location);
                        if (this.hasIntentLocation) {
                            this.animateCameraToPoint(this.intentLatitude, this.intentLongitude);
                            this.hasIntentLocation = false;
                        }
                        break;
                    // Until reset is pressed, mode 1005 centres the camera on the first fix only
                    // and does not show the device marker.
                    case 1005:
                        if (this.resetRequested) {
                            this.locationChangedListener.onLocationChanged(location);
                        } else if (this.firstLocationPending) {
                            this.firstLocationPending = false;
                            this.animateCameraToPoint(this.latitude, this.longitude);
                        }
                }

            }
        }
    }

    /**
     * Called through the location-source interface. The listener is replaced each time, but the
     * client is created and started only once until deactivate releases it.
     */
    public void activate(IOnLocationChangedListenerTarget listener) {
        this.locationChangedListener = listener;
        if (this.locationClient == null) {
            this.locationClient = MapFactory.GenerateLocationClient(this, this.mapEngine);
            this.locationClientOption = MapFactory.GenerateLocationClientOption(this.mapEngine);
            this.locationClient.setLocationListener(this);
            this.locationClientOption.setLocationMode();
            this.locationClient.setLocationOption(this.locationClientOption);
            this.locationClient.startLocation();
        }

    }

    /**
     * Clears the listener first so that late fixes are dropped by the null check in
     * onLocationChanged. The client is then nulled so the next activate builds a new one.
     */
    public void deactivate() {
        this.locationChangedListener = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
            this.locationClient.onDestroy();
        }

        this.locationClient = null;
    }

    /**
     * Flies to the point at zoomLevel over 1000 ms. The callbacks are empty, so nothing waits on
     * the animation; the camera listener sees the move when it ends.
     */
    private void animateCameraToLocation(Double lat, Double lon) {
        this.aMap.animateCamera(MapFactory.GenerateCameraUpdateFactory(this.mapEngine).newLatLngZoom(MapFactory.GenerateLatLng(this.mapEngine).get(lat, lon), this.zoomLevel), 1000L, new ICancelableCallbackTarget() {
            public void onFinish() {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * Same animation as animateCameraToLocation; this one is called for passed-in points and first
     * fixes, the other for live positions.
     */
    private void animateCameraToPoint(Double lat, Double lon) {
        this.aMap.animateCamera(MapFactory.GenerateCameraUpdateFactory(this.mapEngine).newLatLngZoom(MapFactory.GenerateLatLng(this.mapEngine).get(lat, lon), this.zoomLevel), 1000L, new ICancelableCallbackTarget() {
            public void onFinish() {
            }

            public void onCancel() {
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Activity type 2001 with code 101 closes this
     * screen; every other event is ignored.
     */
    public void onEventMainThread(EventBusCode eventCode) {
        switch(eventCode.getActivityType()) {
            case 2001:
                if (eventCode.getCode() == 101) {
                    this.finish();
                }
        }

    }

    /**
     * Builds list rows from the cached "service" object: airports of the given city first, then
     * its stations, each with an empty street. When the airport list is null, the station block is
     * skipped too and the result is empty.
     */
    public List<AddressEvent> addStationInfo(String cityCode) {
        ServiceAllDto sad = (ServiceAllDto)ShareFavors.getInstance().getObjBySharedPreferences("service");
        List<ServiceAirportDto> airports_dto = sad.getAirport_list();
        List<AirportsDto> airports = new ArrayList();
        List<AddressEvent> events = new ArrayList();
        if (null != airports_dto) {
            if (airports_dto.size() > 0) {
                for(int i = 0; i < airports_dto.size(); ++i) {
                    // Every match overwrites airports, so if a city code appears twice the last
                    // entry wins; no match leaves the empty list and adds nothing.
                    if (((ServiceAirportDto)airports_dto.get(i)).getCity_code().equals(cityCode)) {
                        airports = ((ServiceAirportDto)airports_dto.get(i)).getAirports();
                    }
                }

                if (airports.size() > 0) {
                    for(int i = 0; i < airports.size(); ++i) {
                        AddressEvent event = new AddressEvent();
                        event.setAddress(((AirportsDto)airports.get(i)).getName());
                        event.setStreet("");
                        event.setLat(Double.valueOf(((AirportsDto)airports.get(i)).getLatitude()));
                        event.setLng(Double.valueOf(((AirportsDto)airports.get(i)).getLongitude()));
                        events.add(event);
                    }
                }
            }

            // Stations are matched to the city the same way as airports, with the last match
            // winning.
            List<ServiceStationDto> stationsDto = sad.getStation_list();
            List<StationsDto> stations = new ArrayList();
            if (stationsDto.size() > 0) {
                for(int j = 0; j < stationsDto.size(); ++j) {
                    if (((ServiceStationDto)stationsDto.get(j)).getCity_code().equals(cityCode)) {
                        stations = ((ServiceStationDto)stationsDto.get(j)).getStations();
                    }
                }
            }

            if (stations.size() > 0) {
                for(int i = 0; i < stations.size(); ++i) {
                    AddressEvent event = new AddressEvent();
                    event.setAddress(((StationsDto)stations.get(i)).getName());
                    event.setStreet("");
                    event.setLat(Double.valueOf(((StationsDto)stations.get(i)).getLatitude()));
                    event.setLng(Double.valueOf(((StationsDto)stations.get(i)).getLongitude()));
                    events.add(event);
                }
            }
        }

        // A new list on every call, so callers can addAll it without sharing state.
        return events;
    }

    /**
     * Shows a loading dialog and sends the address to the server. On success it closes the screen;
     * on failure it only hides the dialog and shows a toast, so the user can pick again.
     */
    public void editCommonlyAddress(String cityCode, String addressId, String street, String name, String longitude, String latitude, int type, String isDefault) {
        this.loadingDialogShow(false);
        RcxClientProtocol.editCommonlyAddress(this.aQuery, Object.class, cityCode, addressId, street, name, longitude, latitude, type, isDefault, new HttpCallBack<Object>() {
            public void onSuccess(Object beanObj) {
                ChooseAddressActivity.this.loadingDialogDismiss();
                Toast.makeText(ChooseAddressActivity.this, "添加成功", 0).show();
                ChooseAddressActivity.this.finish();
                ChooseAddressActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }

            // A server-side failure shows the server's own message, while a network failure shows
            // the generic except_notice text.
            public void taskExcept(String errorMsg, int code) {
                ChooseAddressActivity.this.loadingDialogDismiss();
                Toast.makeText(ChooseAddressActivity.this, errorMsg, 0).show();
            }

            public void netExcept(String errorMsg, int code) {
                ChooseAddressActivity.this.loadingDialogDismiss();
                Toast.makeText(ChooseAddressActivity.this, ChooseAddressActivity.this.getResources().getString(R.string.except_notice), 0).show();
            }

            public void netStatus(boolean success, boolean isCache) {
            }
        });
    }

    /**
     * Asynchronously rebuilds commonAddresses from the server: home (type 9) and company (type 10)
     * when they have a non-empty name, then each listed address (type 8). Failures are ignored and
     * leave the list empty. Rows appear only on the next geocode or 1005 list refresh.
     */
    public void getCommonlyAddress() {
        this.commonAddresses = new ArrayList();
        RcxClientProtocol.getCommonlyAddressesTask(this.aQuery, CommonlyAddressesDto.class, this.cityCode, new HttpCallBack<CommonlyAddressesDto>() {
            public void onSuccess(CommonlyAddressesDto beanObj) {
                if (beanObj.getHome_address().getName() != null && !"".equals(beanObj.getHome_address().getName())) {
                    AddressEvent home = new AddressEvent();
                    home.setAddress(beanObj.getHome_address().getName());
                    home.setStreet(beanObj.getHome_address().getAddress_detail());
                    home.setLat(Double.valueOf(beanObj.getHome_address().getLatitude()));
                    home.setLng(Double.valueOf(beanObj.getHome_address().getLongitude()));
                    home.setType(9);
                    ChooseAddressActivity.this.commonAddresses.add(home);
                }

                if (beanObj.getCompany_address().getName() != null && !"".equals(beanObj.getCompany_address().getName())) {
                    AddressEvent company = new AddressEvent();
                    company.setAddress(beanObj.getCompany_address().getName());
                    company.setStreet(beanObj.getCompany_address().getAddress_detail());
                    company.setLat(Double.valueOf(beanObj.getCompany_address().getLatitude()));
                    company.setLng(Double.valueOf(beanObj.getCompany_address().getLongitude()));
                    company.setType(10);
                    ChooseAddressActivity.this.commonAddresses.add(company);
                }

                // The new ArrayList on the next line is discarded; the rows come straight from the
                // response list.
                if (beanObj.getAddress_list() != null && beanObj.getAddress_list().size() > 0) {
                    new ArrayList();
                    List<AddressDto> address_list = beanObj.getAddress_list();

                    for(int i = 0; i < address_list.size(); ++i) {
                        AddressEvent event = new AddressEvent();
                        event.setAddress(((AddressDto)address_list.get(i)).getName());
                        event.setStreet(((AddressDto)address_list.get(i)).getAddress_detail());
                        event.setLat(Double.valueOf(((AddressDto)address_list.get(i)).getLatitude()));
                        event.setLng(Double.valueOf(((AddressDto)address_list.get(i)).getLongitude()));
                        event.setType(8);
                        ChooseAddressActivity.this.commonAddresses.add(event);
                    }
                }

            }

            public void taskExcept(String errorMsg, int code) {
            }

            public void netExcept(String errorMsg, int code) {
            }

            public void netStatus(boolean success, boolean isCache) {
            }
        });
    }

    public void onCameraChange(ICameraPositionTarget cameraPosition) {
    }

    /**
     * Records the camera centre, then by mode starts a reverse geocode whose answer arrives in
     * onRegeocodeSearched, or, for the first 1005 stop, fills the list directly.
     */
    public void onCameraChangeFinish(ICameraPositionTarget cameraPosition) {
        this.cameraLatitude = cameraPosition.getTarget().getLat();
        this.cameraLongitude = cameraPosition.getTarget().getLon();
        switch(this.actTag) {
            case 1001:
            case 1002:
            case 1003: {
                IRegeocodeQueryTarget queryReg = MapFactory.GenerateRegeocodeQuery(this.mapEngine).get(cameraPosition.getTarget().getLat(), cameraPosition.getTarget().getLon());
                this.geocodeSearch.getFromLocationAsyn(queryReg);
                break;
            }
            // Tencent always geocodes. Other engines skip the first stop, which comes from the
            // initial camera setup rather than from the user.
            case 1004:
                if ("TENCENT".equals(this.mapEngine)) {
                    IRegeocodeQueryTarget queryReg = MapFactory.GenerateRegeocodeQuery(this.mapEngine).get(cameraPosition.getTarget().getLat(), cameraPosition.getTarget().getLon());
                    this.geocodeSearch.getFromLocationAsyn(queryReg);
                } else if (this.cameraInitialized) {
                    IRegeocodeQueryTarget queryReg = MapFactory.GenerateRegeocodeQuery(this.mapEngine).get(cameraPosition.getTarget().getLat(), cameraPosition.getTarget().getLon());
                    this.geocodeSearch.getFromLocationAsyn(queryReg);
                } else {
                    this.cameraInitialized = true;
                }
                break;
            // With followCamera false (1005 opened without a point) the list shows saved addresses
            // and stations instead of nearby POIs.
            case 1005:
                if (this.followCamera) {
                    IRegeocodeQueryTarget queryReg = MapFactory.GenerateRegeocodeQuery(this.mapEngine).get(cameraPosition.getTarget().getLat(), cameraPosition.getTarget().getLon());
                    this.geocodeSearch.getFromLocationAsyn(queryReg);
                } else {
                    // Cleared in place because the adapter shares this list.
                    this.addressEvents.removeAll(this.addressEvents);
                    if (null != this.commonAddresses) {
                        this.addressEvents.addAll(this.commonAddresses);
                    }

                    List<AddressEvent> events = this.addStationInfo(this.cityCode);
                    this.addressEvents.addAll(events);
                    if (this.addressEvents.size() > 0) {
                        this.addressAdapter.notifyDataSetChanged();
                    }

                    // The count is at least 1 after the increment, so followCamera turns true and
                    // every later stop geocodes again.
                    ++this.cameraChangeCount;
                    if (this.cameraChangeCount >= 1) {
                        this.followCamera = true;
                    }
                }
        }

    }

    /**
     * Turns a reverse-geocode result into list rows: the formatted address first, then up to
     * poiCount POIs, then, outside 1001–1003, saved addresses and stations. rCode is not read.
     */
    public void onRegeocodeSearched(IRegeocodeResultTarget result, int rCode) {
        // The result is used only when both city code and province are present; otherwise a
        // failure notice replaces the list.
        if (result.getRegeocodeAddress().getCityCode() != null && result.getRegeocodeAddress().getProvince() != null) {
            switch(this.actTag) {
                case 1001:
                case 1002:
                case 1003:
                    // Taking the full POI count here lists every nearby POI in these modes.
                    this.poiCount = result.getRegeocodeAddress().getPois().size();
                    this.searchCityCode = result.getRegeocodeAddress().getCityCode();
                    // The province, not a city name, becomes the city name passed to keyword
                    // search.
                    this.searchCityName = result.getRegeocodeAddress().getProvince();
                    break;
                case 1004:
                case 1005:
                    // In 1004/1005 the point must stay inside the city passed in. Otherwise the
                    // list is hidden, a notice naming that city is shown and the rows are left
                    // unchanged.
                    if (!result.getRegeocodeAddress().getCityCode().equals(this.cityCode)) {
                        this.aQuery.id(R.id.tv_notice).text("当前锚点位置已脱离" + this.cityName).visibility(View.VISIBLE);
                        this.aQuery.id(R.id.lv_address).visibility(View.GONE);
                        return;
                    }

                    this.aQuery.id(R.id.tv_notice).visibility(View.GONE);
                    this.aQuery.id(R.id.lv_address).visibility(View.VISIBLE);
                    // poiCount only goes down here. Example: starting at 3, a result with 5 POIs
                    // keeps 3, a later one with 2 makes it 2, and it stays 2 even when later
                    // points have more POIs.
                    if (result.getRegeocodeAddress().getPois().size() > 0 && result.getRegeocodeAddress().getPois().size() < this.poiCount) {
                        this.poiCount = result.getRegeocodeAddress().getPois().size();
                    }
            }

            // A result with no POIs leaves the previous rows in place.
            if (result.getRegeocodeAddress().getPois().size() > 0) {
                if (this.addressEvents.size() > 0) {
                    this.addressEvents.removeAll(this.addressEvents);
                }

                // Row 0 is the camera centre, with the formatted address as both name and street
                // and address_accurate 1. onItemClick relies on it being first.
                AddressEvent event1 = new AddressEvent();
                event1.setAddress(result.getRegeocodeAddress().getFormatAddress());
                event1.setStreet(result.getRegeocodeAddress().getFormatAddress());
                event1.setLat(this.cameraLatitude);
                event1.setLng(this.cameraLongitude);
                event1.setType(1);
                event1.setAddress_accurate(1);
                event1.setCity_code(result.getRegeocodeAddress().getCityCode());
                this.addressEvents.add(event1);

                // poiCount never exceeds the current POI count here: 1001–1003 set it equal,
                // 1004/1005 lowered it above when needed.
                for(int i = 0; i < this.poiCount; ++i) {
                    AddressEvent event = new AddressEvent();
                    event.setAddress(((IPoiItemTarget)result.getRegeocodeAddress().getPois().get(i)).getTitle());
                    event.setStreet(((IPoiItemTarget)result.getRegeocodeAddress().getPois().get(i)).getSnippet());
                    event.setLat(((IPoiItemTarget)result.getRegeocodeAddress().getPois().get(i)).getLatLonPoint().getLatitude());
                    event.setLng(((IPoiItemTarget)result.getRegeocodeAddress().getPois().get(i)).getLatLonPoint().getLongitude());
                    event.setCity_code(result.getRegeocodeAddress().getCityCode());
                    this.addressEvents.add(event);
                }

                switch(this.actTag) {
                    case 1001:
                    case 1002:
                    case 1003:
                        if (this.addressEvents.size() > 0) {
                            this.addressAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Modes 1004/1005 append saved addresses, when loaded, and the city's airports
                    // and stations after the POIs. Example: 3 POIs, 2 saved addresses and 1
                    // airport give 7 rows.
                    default:
                        if (null != this.commonAddresses) {
                            this.addressEvents.addAll(this.commonAddresses);
                        }

                        List<AddressEvent> events = this.addStationInfo(this.cityCode);
                        this.addressEvents.addAll(events);
                        if (this.addressEvents.size() > 0) {
                            this.addressAdapter.notifyDataSetChanged();
                        }
                }
            }
        } else {
            // Hides the list so no rows from an earlier point stay selectable.
            this.aQuery.id(R.id.tv_notice).text("获取地理信息失败，请重试").visibility(View.VISIBLE);
            this.aQuery.id(R.id.lv_address).visibility(View.GONE);
        }

    }

    /**
     * Only reverse geocoding is requested, so forward results are ignored.
     */
    public void onGeocodeSearched(IGeocodeResultTarget geocodeResultTarget, int i) {
    }
}
