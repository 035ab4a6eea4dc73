/*
 * Shows the splash screen and decides where the app goes next: a city chooser, the guide screen or
 * the main screen. onCreate starts background requests for the skin package and the city list,
 * plus root and emulator checks, while onStart fetches the map engine setting and then starts
 * location, first asking for coarse location if neither location permission is held. A successful
 * fix stores the position and chains the splash advertisement, the services request and, after a
 * fade-out, navigateToMain; a failed fix goes to the city list and CityChooseActivity instead. The
 * location, city and skin fields are shared state filled by these callbacks and copied into the
 * next screen's intent extras. onDestroy saves the version code read in navigateToMain and resets
 * a group of login and register preferences.
 */
package com.renvanor.client.common.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.ILocationTarget;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.AdvertisementListDto;
import com.renvanor.client.common.beans.ListCityDto;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.MapMappingDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.SkinDto;
import com.renvanor.client.common.service.SkinIntentService;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.DeviceUtil;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.security.Checker;
import com.renvanor.client.security.RootChecker;
import com.renvanor.client.security.SimulatorChecker;
import com.renvanor.client.user.widget.messagenumber.BadgeUtil;
import com.renvanor.client.utils.LBSCallback;
import com.renvanor.client.utils.LBSManager;
import com.renvanor.client.utils.NetWorkUtil;
import com.renvanor.client.utils.PermissionsChecker;
import com.renvanor.client.utils.SomeLimit;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * [启动页] <br/>
 */
public class WelcomeActivity extends Activity {
    public static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Milliseconds between starting the fade-out animation and opening the next screen, so the
     * animation can run before the activity finishes.
     */
    public static final long TIME_DELAY = 2000;
    private AQuery query;
    private LBSManager locationService;
    /**
     * Stays -1 until navigateToMain reads the installed version; onDestroy only saves it once it
     * has been set.
     */
    private int versionCode = -1;
    MainAlertDialog alertDialog;
    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET
    };
    /**
     * The location fields stay empty until LocationCallbackImpl.onSucceed fills them, so every
     * failure path passes empty strings to the next screen.
     */
    String latitude = "";
    String longitude = "";
    String cityCode = "";
    String cityId = "";
    String cityName = "";
    String locationAddress = "";

    //皮肤相关数据
    String skinVersion = "";
    String skinStartTime = "";
    String skinEndTime = "";
    /**
     * Set to TENCENT or AMAP by the map engine response, or to AMAP on failure, before
     * startLocation hands it to LBSManager.
     */
    private String mapEngineType = "";
    /**
     * Sent unchanged as the advertisement type parameter of the splash ad request.
     */
    private String adType = "1";
    /**
     * Replaced by the map engine response; LocationCallbackImpl searches it to turn the located
     * city code into a city id, and it stays empty if that request fails.
     */
    List<MapMappingDto> mapMappings = new ArrayList<MapMappingDto>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_act_welcome);
        // The badge is cleared only for logged-out users on devices whose manufacturer is not
        // Xiaomi.
        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (!SomeLimit.isLogin()) {
                BadgeUtil.setBadgeCount(getApplicationContext(), 0);
            }
        }
        query = new AQuery(this);

        // The skin request runs alongside the rest of startup; its callback fills the skin fields
        // and starts a download only when the file is missing.
        downloadSkin();

        //判断root
        new RootChecker().check(new Checker.OnCheckCompleteListener() {
            @Override
            public void onCheckComplete(Class<?> checker, Exception exception) {
                if (exception != null) {
                    Toast.makeText(WelcomeActivity.this.getApplicationContext(), "应用运行在Root环境", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //模拟器判断
        new SimulatorChecker().check(new Checker.OnCheckCompleteListener() {
            @Override
            public void onCheckComplete(Class<?> checker, Exception exception) {
                if (exception != null) {
                    Toast.makeText(WelcomeActivity.this.getApplicationContext(), "应用运行在模拟器环境", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //检测城市列表
        RcxClientProtocol.getResourceCitiesTask(query, ListCityDto.class, new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object obj) {
                ListCityDto listCityDto = (ListCityDto) obj;
                handleCityList(listCityDto);
            }

            public void handleCityList(ListCityDto dto) {
                ShareFavors.getInstance().saveObjBySharedPreferences(dto.getCity_list(), "CITY_LIST");
            }
        });

        ////获取IP地址和mac地址
        GlobalConstants.IpAddress = NetWorkUtil.getIPAddress(this);
        GlobalConstants.Mac = NetWorkUtil.getAdresseMAC(this);
        ShareFavors.getInstance().put("IP_ADDRESS", GlobalConstants.IpAddress);
        ShareFavors.getInstance().put("MAC", GlobalConstants.Mac);
    }

    /**
     * [获取皮肤信息并下载皮肤包] <br/>
     */
    private void downloadSkin() {
        RcxClientProtocol.getSkin(query, SkinDto.class  , new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object obj) {
                SkinDto dto = (SkinDto) obj;
                handleSkin(dto);
            }

            public void handleSkin(SkinDto dto) {
                //记录皮肤数据
                skinVersion = dto.getVersion();
                skinStartTime = dto.getStart_time();
                skinEndTime = dto.getEnd_time();

                // The package is looked up by version name, so version "3" maps to "3.skin" in the
                // app's external files directory; an existing file skips the download.
                File file = new File(getExternalFilesDir(null).getAbsolutePath() + File.separator + skinVersion + ".skin");
                if (file != null && file.exists()) {
                } else {
                    //本地没有该版本的皮肤包，开启服务下载皮肤包
                    SkinIntentService.startActionDown(
                            WelcomeActivity.this,
                            dto.getAndroid_url(),
                            skinVersion + ".skin"
                    );
                }
            }
        });
    }

    /**
     * [获得开机图广告] <br/>
     */
    protected void getAdvertisement() {
        // setTimeout is a static AQuery setting, so the 3-second limit also applies to any other
        // request made while it is in effect; every callback below restores 30 seconds.
        AbstractAjaxCallback.setTimeout(3000);
        RcxClientProtocol.getAdvertisementTask(
                query,
                AdvertisementListDto.class,
                cityId,
                cityCode,
                adType,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object obj) {
                        AdvertisementListDto dto = (AdvertisementListDto) obj;
                        handleAdvertisement(dto);
                    }

                    public void handleAdvertisement(AdvertisementListDto dto) {
                        // Whether or not the ad has an image, loadServices is called next, so the
                        // ad can only delay navigation, never block it.
                        AbstractAjaxCallback.setTimeout(30000);
                        if (dto != null && !TextUtils.isEmpty(dto.getImg_url())) {
                            query.id(R.id.img_show).image(dto.getImg_url(), false, true);
                        }
                        // Ad errors also call loadServices, so a missing ad never stops startup.
                        loadServices();
                    }

                    @Override
                    public void taskExcept(String msg, int requestId) {
                        AbstractAjaxCallback.setTimeout(30000);
                        loadServices();
                    }

                    @Override
                    public void netExcept(String msg, int requestId) {
                        AbstractAjaxCallback.setTimeout(30000);
                        loadServices();
                    }

                    @Override
                    public void netStatus(boolean start, boolean isCache) {
                        AbstractAjaxCallback.setTimeout(30000);
                    }
                }
        );
    }

    @Override
    protected void onStart() {

        // The map engine request lives in onStart, so each time the activity starts it requests
        // again and starts location again.
        super.onStart();
        /**
         * 获取地图引擎
         */
        RcxClientProtocol.getMapMappingTask(query, MapEngineDto.class,
                new HttpCallBack() {

                    public void onSuccess(Object obj) {
                        MapEngineDto dto = (MapEngineDto) obj;
                        handleMapEngine(dto);
                    }

                    public void handleMapEngine(MapEngineDto dto) {
                        // The raw response is cached under MAP_ENGING_DTO for later screens, and
                        // its mapping list is kept for the city id lookup.
                        ShareFavors.getInstance().saveObjBySharedPreferences(dto, "MAP_ENGING_DTO");
                        mapMappings = dto.getMap_mapping();
                        //地图引擎类型（2.腾讯  其他.高德）
                        if (dto.getMap_engine() == 2) {
                            mapEngineType = "TENCENT";
                        } else {
                            mapEngineType = "AMAP";
                        }
                        ShareFavors.getInstance().put("CTREATE_TYPE", mapEngineType);
                        startLocation();
                    }

                    // On either failure AMAP is the default and an empty MapEngineDto is cached,
                    // so later readers of MAP_ENGING_DTO still find an object; location starts
                    // anyway.
                    public void taskExcept(String msg, int requestId) {
                        //获取地图引擎和映射器 失败
                        mapEngineType = "AMAP";
                        ShareFavors.getInstance().put("CTREATE_TYPE", mapEngineType);
                        ShareFavors.getInstance().saveObjBySharedPreferences(new MapEngineDto(), "MAP_ENGING_DTO");
                        startLocation();
                    }


                    public void netExcept(String msg, int requestId) {
                        //获取地图引擎和映射器 失败
                        mapEngineType = "AMAP";
                        ShareFavors.getInstance().put("CTREATE_TYPE", mapEngineType);
                        ShareFavors.getInstance().saveObjBySharedPreferences(new MapEngineDto(), "MAP_ENGING_DTO");
                        startLocation();
                    }

                    public void netStatus(boolean start, boolean isCache) {

                    }
                }
        );

    }

    private void startLocation() {
        // A permission request is made only when both location permissions are missing; holding
        // either one goes straight to location.
        if (PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Request code 1000 ties this request to the matching case in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(WelcomeActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
        } else {
            // 初始化定位
            locationService = LBSManager.getInstance();
            // LocationCallbackImpl receives the outcome and drives the rest of startup from there.
            locationService.init(WelcomeActivity.this, mapEngineType, mapMappings, new LocationCallbackImpl());
            locationService.startService(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only code 1000 is handled; granting the first requested permission starts location the
        // same way as startLocation, and anything else shows the permission dialog.
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 初始化定位
                    locationService = LBSManager.getInstance();
                    locationService.init(WelcomeActivity.this, mapEngineType, mapMappings, new LocationCallbackImpl());
                    locationService.startService(true);
                } else {
                    showLocationPermissionDialog(getString(R.string.no_location_permission), getString(R.string.need_permission));
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {

        super.onResume();
        // The splash image fades in on every resume; loadServices and loadCityChoose fade it out
        // before leaving.
        query.id(R.id.img_show).animate(R.anim.anim_fade_in);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Saving the installed version here means the next launch's navigateToMain sees the same
        // number and does not treat itself as an upgrade again.
        if (versionCode != -1) {
            ShareFavors.getInstance().put("VersionCode", versionCode + "");
        }

        // These preferences are reset on every exit from the welcome screen, because both
        // navigation paths call finish and so reach onDestroy.
        ShareFavors.getInstance().put("phone_show_loginfast", "");
        ShareFavors.getInstance().put("phone_show_loginpwd", "");
        ShareFavors.getInstance().put("phone_show_reset", "");
        ShareFavors.getInstance().put("phone_show_register", "");

        ShareFavors.getInstance().put("no_receiver_loginfast", "1");
        ShareFavors.getInstance().put("no_receiver_reset", "1");
        ShareFavors.getInstance().put("no_receiver_register", "1");

        ShareFavors.getInstance().put("eare_code", "");
        ShareFavors.getInstance().put("eare_code_", "");
        ShareFavors.getInstance().put("USER_EARE_CODE_RESERTPWD", "");

        ShareFavors.getInstance().put("SECONDE_INT", "1");
        ShareFavors.getInstance().put("SECONDE_INT_RESETPWD", "1");
        ShareFavors.getInstance().put("SECONDE_INT_REGISTER", "1");
        ShareFavors.getInstance().put("SECONDE_INT_PWD", "1");

        ShareFavors.getInstance().put("ISORNOTLOGINSCCESS_FAST_TIME", "1");
        ShareFavors.getInstance().put("ISORNOTLOGINSCCESS_FAST_TIME", "1");
        ShareFavors.getInstance().put("ISORNOTRESETSCCESS_RESET_TIME", "1");

        // 退出，则定位取消
        stopLocation();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Nulling the reference makes a second call do nothing.
     */
    private void stopLocation() {
        if (locationService != null) {
            locationService.stopService();
            locationService = null;
        }
    }

    /**
     * [加载城市列表 进行 城市选择] <br/>
     */
    private void loadCityChoose() {
        // Any stored location is cleared first, because this path runs only after locating has
        // failed.
        ShareFavors.getInstance().put("location_address", "");
        ShareFavors.getInstance().put("city_name", "");
        ShareFavors.getInstance().put("city_code", "");
        ShareFavors.getInstance().put("lat", "");
        ShareFavors.getInstance().put("lng", "");


        RcxClientProtocol.getResourceCitiesTask(query, ListCityDto.class, new HttpCallBack() {

            @Override
            public void onSuccess(Object obj) {

                ListCityDto listCityDto = (ListCityDto) obj;
                handleCities(listCityDto);
            }

            public void handleCities(final ListCityDto dto) {

                // Posts the fade-out right away, while the second post opens the city chooser
                // TIME_DELAY later so the animation has time to play.
                AQUtility.post(new Runnable() {
                    @Override
                    public void run() {

                        query.id(R.id.img_show).animate(R.anim.anim_fade_out);
                    }
                });
                // 淡出动画之后进入城市选择
                AQUtility.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Intent intent = new Intent(WelcomeActivity.this, CityChooseActivity.class);
                        // The cast is needed for putExtra; the returned list must be Serializable
                        // at run time or this line throws ClassCastException.
                        intent.putExtra("cityList", (Serializable) dto.getCity_list());
                        intent.putExtra("ctreate_type", mapEngineType);
                        //皮肤
                        intent.putExtra("skin_id", skinVersion);
                        intent.putExtra("start_time", skinStartTime);
                        intent.putExtra("end_time", skinEndTime);

                        startActivity(intent);
                        WelcomeActivity.this.finish();
                    }
                }, WelcomeActivity.TIME_DELAY);
            }

            @Override
            public void taskExcept(String msg, int requestId) {

                // If the city list cannot be loaded, the main screen opens with the empty location
                // fields instead of the chooser.
                navigateToMain(latitude, longitude, cityCode, cityId);
            }

            @Override
            public void netExcept(String msg, int requestId) {

                navigateToMain(latitude, longitude, cityCode, cityId);
            }

            @Override
            public void netStatus(boolean start, boolean isCache) {

            }
        });
    }

    /**
     * [加载服务 进入主页] <br/>
     */
    private void loadServices() {
        // Uses the coordinates and city fields set by the location callback; on success the
        // response is cached under "service" before the delayed move to the main screen.
        RcxClientProtocol.getLBSServicesTask(query, ServiceAllDto.class, latitude, longitude, cityCode, cityId, new HttpCallBack() {

            @Override
            public void onSuccess(Object obj) {

                ServiceAllDto dto = (ServiceAllDto) obj;
                handleServices(dto);
            }

            public void handleServices(ServiceAllDto dto) {

                if (dto != null) {
                    ShareFavors.getInstance().saveObjBySharedPreferences(dto, "service");
                }

                AQUtility.post(new Runnable() {

                    @Override
                    public void run() {

                        query.id(R.id.img_show).animate(R.anim.anim_fade_out);
                    }
                });
                // 淡出动画之后进入主页
                AQUtility.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        navigateToMain(latitude, longitude, cityCode, cityId);
                    }
                }, WelcomeActivity.TIME_DELAY);
            }

            @Override
            public void taskExcept(String msg, int requestId) {

                // Service errors skip the fade-out delay and navigate at once with whatever
                // location data is held.
                navigateToMain(latitude, longitude, cityCode, cityId);
            }

            @Override
            public void netExcept(String msg, int requestId) {

                navigateToMain(latitude, longitude, cityCode, cityId);
            }

            @Override
            public void netStatus(boolean start, boolean isCache) {

            }
        });
    }

    /**
     * [进入主页] <br/>
     */
    private void navigateToMain(String lat, String lng, String cityCode, String cityId) {
        // The stored version defaults to 0 when the key is missing or not a number, so a fresh
        // install always counts as a version change.
        int VersionCode = 0;
        try {
            VersionCode = Integer.parseInt(ShareFavors.getInstance().get("VersionCode"));
        } catch (Exception e) {

        }
        try {
            versionCode = DeviceUtil.getVersionCode(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Example: stored "12" and installed 13 differ, so "first" becomes "1" and the user is
        // logged out; on the next launch onDestroy has saved "13" and the branch is skipped.
        if (versionCode != VersionCode) {
            ShareFavors.getInstance().put("first", "1");
            SomeLimit.logout();
        }

        // 是否第一次使用该应用
        String flagFirst = ShareFavors.getInstance().get("first");
        // Built for MainActivity and redirected to LeadActivity by setClass in the first-use
        // branch.
        Intent intent = new Intent(this, MainActivity.class);
        // Both branches put the same extras. A first use goes to the guide instead, as in
        // CityChooseActivity, and the "first" flag moves from "1" to "2".
        if (flagFirst.equals("1")) { // 1:未使用
            intent.setClass(this, LeadActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("city_id", cityId);
            intent.putExtra("location_address", locationAddress);
            intent.putExtra("ctreate_type", mapEngineType);
            //皮肤
            intent.putExtra("skin_id", skinVersion);
            intent.putExtra("start_time", skinStartTime);
            intent.putExtra("end_time", skinEndTime);

            ShareFavors.getInstance().put("first", "2");

        } else { // 2:已经使用
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", cityName);
            intent.putExtra("city_id", cityId);
            intent.putExtra("location_address", locationAddress);
            intent.putExtra("ctreate_type", mapEngineType);
            //皮肤
            intent.putExtra("skin_id", skinVersion);
            intent.putExtra("start_time", skinStartTime);
            intent.putExtra("end_time", skinEndTime);
        }

        startActivity(intent);
        // Replaces the default transition with a fade to match the splash image fading out.
        WelcomeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        WelcomeActivity.this.finish();
    }

    /**
     * Runs startup from the location result: success goes to the ad and services requests, while
     * failure or error goes to the city chooser.
     */
    class LocationCallbackImpl implements LBSCallback {

        private LocationCallbackImpl() {
        }

        @Override
        public void onSucceed(ILocationTarget mAMapLocation) {
            // Coordinates are turned into strings by concatenation, for example 39.9 becomes
            // "39.9", because the later requests and extras take strings.
            locationAddress = mAMapLocation.getAddress();
            latitude = mAMapLocation.getLatitude() + "";
            longitude = mAMapLocation.getLongitude() + "";
            cityCode = mAMapLocation.getCityCode();
            cityName = mAMapLocation.getCity();
            // Every mapping is checked and the last one whose city code matches wins; with no
            // match cityId keeps its earlier value, which starts as empty.
            for (MapMappingDto mapping : mapMappings) {
                if (cityCode != null && cityCode.equals(mapping.getCityCode())) {
                    cityId = mapping.getCity_id() + "";
                }
            }

            ShareFavors.getInstance().put("location_address", locationAddress);
            ShareFavors.getInstance().put("city_name", cityName);
            ShareFavors.getInstance().put("city_code", cityCode);
            ShareFavors.getInstance().put("lat", latitude);
            ShareFavors.getInstance().put("lng", longitude);
            // The LOCATION_GAO_DE flag is set to "yes" on every successful fix, whatever engine
            // was used, and cleared on failure.
            ShareFavors.getInstance().put("LOCATION_GAO_DE", "yes");

            getAdvertisement();
        }

        @Override
        public void onFailed(int errorCode, String errorInfo) {
            // loadCityChoose clears the stored location preferences itself before asking for the
            // city list.
            loadCityChoose();
            ShareFavors.getInstance().put("LOCATION_GAO_DE", "");
        }

        @Override
        public void onError(int errorCode, String errorInfo) {
            loadCityChoose();
            ShareFavors.getInstance().put("LOCATION_GAO_DE", "");
        }
    }

    /**
     * 显示定位权限提示对话框
     */
    private void showLocationPermissionDialog(String title, String msg) {
        // The dialog cannot be cancelled, so the user must press one of the two buttons.
        alertDialog = new MainAlertDialog.Builder(WelcomeActivity.this)
                .setMessage(msg)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // When a location permission is still missing, confirm opens this
                                // app's system settings page and then ends the process, so the
                                // user must relaunch after granting it.
                                if (PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                        PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) { // 没有定位权限
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel ends the process only while a location permission is
                                // missing; otherwise it just closes the dialog and startup does
                                // not continue from here.
                                if (PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                                        PermissionsChecker.lacksPermission(WelcomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) { // 没有定位权限
                                    finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                }
                            }
                        }).create();

        BangcleViewHelper.show(alertDialog);
    }

}
