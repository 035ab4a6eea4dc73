/*
 * Shows a map centred on one drop-off point, passed in the intent as LAT and LNG, with a marker
 * placed on it. The map provider comes from the stored "CTREATE_TYPE" preference. That value picks
 * the layout and is passed to every MapFactory call, so the view, marker, camera update and
 * coordinates all come from the same provider. The map view's lifecycle is driven by forwarding
 * the activity's create, resume, pause, destroy and save-state calls to it.
 */
package com.renvanor.client.order.activities;

import android.os.Bundle;
import android.view.View;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorFactoryTarget;
import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ICancelableCallbackTarget;
import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMapViewTarget;
import client.rcx.com.freamworklibs.map.IOnCameraChangeListenerTarget;
import client.rcx.com.freamworklibs.map.IUiSettingsTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;

public class ScenicDownPointActivity extends BaseActivity implements IOnCameraChangeListenerTarget{

    private IMapViewTarget mapView;
    private IMapTarget map;
    private IUiSettingsTarget uiSettings;
    /**
     * Overwritten in onCreate by the stored preference before any map object is built.
     */
    private String mapType = "AMAP";
    private double lat = 0.0d;
    private double lng = 0.0d;
    /**
     * Zoom level used for the initial camera move.
     */
    private float zoomLevel = 15.938564f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read before setContentView because it selects the layout and the map view
        // inside it.
        mapType = ShareFavors.getInstance().get("CTREATE_TYPE");
        setContentView(releaseLoadingDialog());
        initMap(savedInstanceState);
        setExitAnim(0, R.anim.slide_out_to_bottom);
    }

    /**
     * 根据地图类型选择布局
     */
    private int releaseLoadingDialog(){
        // Only "TENCENT" gets its own layout; any other value, null included, uses the default
        // layout.
        if("TENCENT".equals(mapType)){
            return R.layout.scenic_down_point_tencent;
        }
        return R.layout.scenic_down_point;
    }

    private void initMap(Bundle savedInstanceState){
        mapView = MapFactory.getIMapViewTargetById(this,mapType, R.id.map_scenic);
        // The saved state is passed to the map view before its map and UI settings are fetched.
        mapView.onCreate(savedInstanceState);
        if (map == null) {
            map = mapView.getMap();
            uiSettings = map.getUiSettings();
        }
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // A missing coordinate extra falls back to 0.0, so the camera and the marker go to 0,0.
        lat = getIntent().getDoubleExtra("LAT",0.d);
        lng = getIntent().getDoubleExtra("LNG",0.d);
        animateToPoint(lat,lng);
        final IBitmapDescriptorFactoryTarget instance = MapFactory.GenerateBitmapDescriptorFactory(mapType);
        // 图标标注地点
        map.addMarker(MapFactory.GenerateMarkerOptions(mapType).position(lat, lng).icon(instance.fromResource(R.mipmap.map_center_marker_new)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text("下车地点");
        setExitAnim(0, R.anim.slide_out_to_bottom);
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChangeFinish(ICameraPositionTarget position) {

    }

    @Override
    public void onCameraChange(ICameraPositionTarget position) {

    }

    /**
     * 地图定位,以指定点为中心
     *
     * @param lat
     * @param lng
     */
    private void animateToPoint(Double lat, Double lng) {
        // Moves the camera to the point at zoomLevel over 1000 ms; the finish and cancel callbacks
        // do nothing.
        map.animateCamera(MapFactory.GenerateCameraUpdateFactory(mapType).newLatLngZoom(MapFactory.GenerateLatLng(mapType).get(lat, lng), zoomLevel), 1000, new ICancelableCallbackTarget() {
            @Override
            public void onFinish() {
            }
            @Override
            public void onCancel() {

            }
        });
    }

}
