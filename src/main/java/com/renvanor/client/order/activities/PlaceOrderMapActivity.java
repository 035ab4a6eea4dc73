/*
 * Runs the ride-hailing order screen. The map centre sets the pickup point, and the screen also
 * holds a strip of car levels, passenger, payment and coupon choices, a fare estimate and the
 * submit action. When a camera move ends, onCameraChangeFinish reverse-geocodes the centre into
 * the pickup address, and onRegeocodeSearched then queries nearby drivers. The address, passenger,
 * coupon and account screens report back through the EventBus onEventMainThread handlers, which
 * re-run ServiceEstimate after they change the shared fields it and createOrder read (ruleId,
 * levelId, payMethod, couponCode and the pickup and drop-off strings). onDestroy copies the
 * current choices into GlobalConstants.mIceSavedInstanceState. A later launch whose intent carries
 * THAW=true reads them back in initData, getOrderUser, getPay_method and the first location fix.
 */
package com.renvanor.client.order.activities;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;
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
import client.rcx.com.freamworklibs.map.IMarkerTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;
import client.rcx.com.freamworklibs.map.IOnCameraChangeListenerTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;
import client.rcx.com.freamworklibs.map.IUiSettingsTarget;
import client.rcx.com.freamworklibs.map.MapFactory;
import client.rcx.com.freamworklibs.util.CommonUtil;
import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.beans.CarListDto;
import com.renvanor.client.common.beans.CityServiceDto;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.view.BaseDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.HorizontalListViewAdapter;
import com.renvanor.client.order.beans.CouponDto;
import com.renvanor.client.order.beans.CouponListDto;
import com.renvanor.client.order.beans.DriverlocDto;
import com.renvanor.client.order.beans.EstimateDto;
import com.renvanor.client.order.beans.EstimateInfoDto;
import com.renvanor.client.order.beans.OrderId;
import com.renvanor.client.order.beans.OrderToken;
import com.renvanor.client.order.beans.ResNearDriversDto;
import com.renvanor.client.order.event.AccountEvent;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.PassengerEvent;
import com.renvanor.client.order.event.PrivilegeEvent;
import com.renvanor.client.order.utils.AMapUtil;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.order.view.HorizontalListView;
import com.renvanor.client.seting.activities.PoiKeywordSearchActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.utils.NumberValidationUtils;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 下单页面
 */
public class PlaceOrderMapActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ILocationListenerTarget,
        ILocationSourceTarget, IOnCameraChangeListenerTarget,
        IOnGeocodeSearchListenerTarget{

    /**
     * Map controller taken from mapView in initMapView. Camera moves, driver markers, the traffic
     * layer and the my-location layer all go through it, so initMapView must run before any of
     * them.
     */
    private IMapTarget map;
    /**
     * Map view bound to R.id.map for the engine named by mapType. This activity forwards its
     * onCreate, onResume, onPause, onSaveInstanceState and onDestroy to it.
     */
    private IMapViewTarget mapView;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null,
     * so fixes arriving after onPause are dropped.
     */
    private IOnLocationChangedListenerTarget locationListener;
    /**
     * Created lazily in activate, then stopped, destroyed and nulled in deactivate. Because
     * onPause calls deactivate, a later activate builds a fresh client rather than reusing the old
     * one.
     */
    private ILocationClientTarget locationClient;
    /**
     * Options object built in activate, put into location mode and handed to locationClient before
     * startLocation is called.
     */
    private ILocationClientOptionTarget locationClientOption;
    /**
     * UI settings of map, fetched once in initMapView, where rotate, tilt and zoom controls are
     * switched off and gesture scaling is tied to the map centre.
     */
    private IUiSettingsTarget uiSettings;
    // 地图类型
    private String mapType = "";
    /**
     * Zoom used by both animateToLocation and animateCameraTo, so every programmatic camera move
     * in this class lands at this level whatever zoom the user had.
     */
    private float zoomLevel = 15.938564f;
    /**
     * True until the first successful fix has centred the camera. onResume only starts a driver
     * query once this has turned false.
     */
    private boolean firstLocation = true;
    // 屏幕中心点
    private double centerLat = 0, centerLng = 0;
    // 定位城市
    private String locationCityCode = "", regeoCityCode = "", cityName = "";
    /**
     * Cleared when a pickup address is chosen from search, so the camera stop caused by that
     * choice skips reverse geocoding and keeps the searched address. onCameraChangeFinish sets it
     * back to true right after.
     */
    private boolean fetchAddress = true;
    // 上车地址
    private String getOnAddress = "", getOffAddress = "", getOnStreet = "", getOnRegeo = "", getOffStreet = "";
    /**
     * Pickup coordinates as strings. They are set from the camera centre before reverse geocoding
     * or from a picked address, and are sent unchanged to the estimate and order requests. If
     * either is empty, ServiceEstimate does nothing and submitOrderCheck refuses to submit.
     */
    private String getOnLongitude = "", getOnLatitude = "";
    // 下车地址经纬度
    private String getOffLongitude = "", getOffLatitude = "";
    // 乘车人信息
    private String passengerArea = "", passengerPhone = "", passengerName = "";
    // GPS经纬度
    private Double takeLongitude = 0.0, takeLatitude = 0.0;
    // 支付方式
    private String payMethod = "2",
            bookingtype = "1", callType = "2",
            ruleId = "", couponCode = "", payGroupId = "0";
    // 黑色面板显示与隐藏
    private boolean blackPanelIsShown = false, animation = false, panelIsShown = true, useCoupon = true;
    // 下车是否输入
    private boolean getOffSet = false;
    // 网约车类型
    private String serviceId = "";
    /**
     * The estimate amount and discount are integer values that are divided by 100 for display, so
     * 2350 shows as 23.5. getOnAccurate starts at 1 and getOffAccurate at -1, and both are sent
     * with the order as strings.
     */
    private int estimateAmount = 0, estimateDiscount = 0, getOnAccurate = 1, getOffAccurate = -1;
    /**
     * Level id of selectedCar as a string. It is sent with nearby-driver queries and to the
     * price-rule page, and is stored as car_level after an order is created.
     */
    private String levelId = "";
    /**
     * noCar turns true after any successful driver query, whichever panel that query shows, and
     * false when the query fails; submit only proceeds while it is true. noService turns true when
     * the reverse-geocoded city differs from the located one, and then blocks driver queries and
     * submit. isMoving spans camera start to finish. haveTraffic mirrors the traffic layer toggle.
     */
    private boolean noCar = false, noService = false, haveTraffic = false, isMoving = false;
    private String selectedCouponCode = "", estimateAmountText = "", estimateMile = "", estimateTimeValue = "";
    /**
     * Read from the THAW intent extra in onCreate. When it is true and the static saved bundle
     * exists, the car level, drop-off, passenger and payment choices are restored instead of
     * fetched.
     */
    private boolean restored = false;
    /**
     * Set by onPause, so onResume re-centres the camera only on returns to the screen and not on
     * the first start.
     */
    private boolean mResume = false;
    private String estimateTime, estimateDistance;
    /**
     * Car level currently chosen in the strip. Its rule id, fees, night window and free time and
     * distance drive the price texts, and its level id picks the matching row of an estimate
     * response.
     */
    private CarListDto selectedCar;
    /**
     * Position of selectedCar in carList. It is saved as levelIndex and restored into the
     * adapter's highlight.
     */
    private int selectedIndex = 0;
    boolean isPause = false;
    /**
     * Last fraction reached by animateViewHeight, from 0.01 to 1.0. The end listener releases the
     * animation lock only when the last frame reached exactly 1.
     */
    float percent = 0f;
    /**
     * Set by handleCoupons when selectedCouponCode appears in the freshly fetched list.
     * refreshCouponView then shows couponValue instead of the first coupon's name.
     */
    private boolean hasCoupons = false;
    /**
     * Display text of the coupon picked on the coupon screen, delivered by PrivilegeEvent.
     */
    private String couponValue = "";
    /**
     * Checked in onDestroy; mapView.onDestroy is skipped when this is true.
     */
    boolean mapDestroy = false;

    // 乘客信息
    private Dlogin uInfo;
    /**
     * Car levels of the city's service of type 5, loaded in initData. Positions match the
     * horizontal strip, so onItemClick's position indexes straight into this list.
     */
    private List<CarListDto> carList;
    /**
     * Coupons returned by the last getCoupons call. When use is allowed and nothing earlier was
     * picked, the first entry is the default.
     */
    private List<CouponDto> couponList;
    /**
     * Reverse geocoder created once in initMapView with this activity as listener. Its results
     * arrive in onRegeocodeSearched.
     */
    IGeocodeSearchTarget geocodeSearch;

    // 车型Item栏列表
    HorizontalListView carListView;
    /**
     * Adapter for the car strip. Its select index must be updated together with selectedIndex so
     * the highlighted item matches the car used for prices.
     */
    HorizontalListViewAdapter carListAdapter;
    private static String iceKeyName = "ICE_KEY";

    // 黑色透明背景
    private RelativeLayout blackLayout, topViewLayout, otherLayout;
    private ImageView btnArrow;
    /**
     * White bar slid sideways by horizontalRun when the car strip opens or closes.
     */
    private View vWhite;
    /**
     * City whose services and car levels are loaded. It is taken from the intent extra city_code
     * when present, otherwise from preferences, and is passed to the in-progress order screen.
     */
    private String cityCode;

    private LinearLayout llCoupon, addressLayout;
    /**
     * Price detail dialog, created on the first showPriceDialog call and reused after that, so its
     * views keep the last values unless overwritten.
     */
    private BaseDialog dialog;

    /**
     * Name of the chosen pay group. It is restored from the saved bundle or account event, passed
     * to the account screen and saved again on destroy.
     */
    private String costCenter_name;

    // 地图加载
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapType is read before setContentView because releaseLoadingDialog picks the layout from
        // it, and initMapView passes it to every MapFactory call. The THAW flag must be known
        // before initData runs.
        super.onCreate(savedInstanceState);
        // 判断加载的地图类型
        mapType = ShareFavors.getInstance().get("CTREATE_TYPE");
        // 判断是否是恢复页面的调用
        restored = getIntent().hasExtra("THAW") ? getIntent().getBooleanExtra("THAW", false) : false;
        // 适配地图页布局
        setContentView(releaseLoadingDialog());
        // 初始化地图View
        initMapView(savedInstanceState);
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Guarded so the activity is registered only once. The onEventMainThread handlers
            // below then receive address, passenger, coupon and account results.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 适配地图
     *
     * @return
     */
    private int releaseLoadingDialog() {
        int activityLayout;
        // 默认高德
        activityLayout = R.layout.order_act_map;
        // The Tencent layout is used only for the exact value TENCENT. Any other value, including
        // the empty default, keeps the default map layout.
        if ("TENCENT".equals(mapType)) {
            activityLayout = R.layout.order_act_tencent_map;
        }
        return activityLayout;

    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // Header clicks go through onClick by name via AQuery, while the bottom actions use
        // ActionClickListener. Both routes dispatch on the view id.
        aQuery.id(R.id.common_text_title).text(R.string.one_key_car).textColor(Color.BLACK);
        // 地图页头部
        aQuery.find(R.id.common_btn_exit).clicked(this, "onClick");
        aQuery.find(R.id.layout_getoffadd).clicked(this, "onClick");
        aQuery.find(R.id.layout_getonadd).clicked(this, "onClick");
        aQuery.find(R.id.iv_cartype).clicked(this, "onClick");
        aQuery.find(R.id.btn_tra).clicked(this, "onClick");
        aQuery.find(R.id.layout_black).clicked(this, "onClick");
        aQuery.find(R.id.btn_reset).clicked(this, "onClick");
        aQuery.find(R.id.btn_arrow).clicked(this, "onClick");

        // 地图页底部
        aQuery.find(R.id.layout_coupon).clicked(new ActionClickListener());
        aQuery.find(R.id.tv_username).clicked(new ActionClickListener());
        aQuery.find(R.id.tv_account).clicked(new ActionClickListener());
        aQuery.find(R.id.layout_submit).clicked(new ActionClickListener());
        // The fare area uses the plain onClick path, which opens the price detail dialog.
        aQuery.find(R.id.layout_amount).clicked(this, "onClick");

        llCoupon = (LinearLayout) findViewById(R.id.layout_coupon);
        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        topViewLayout = (RelativeLayout) findViewById(R.id.layout_topview);
        blackLayout = (RelativeLayout) findViewById(R.id.layout_black);// 选择车型时的黑背景layout
        carListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        otherLayout = (RelativeLayout) findViewById(R.id.layout_other);
        // progressImg is later cast to AnimationDrawable by isShowProgress, so the layout's
        // progress image must hold an animation drawable.
        progressImg = (ImageView) findViewById(R.id.progress);

        btnArrow = (ImageView) findViewById(R.id.btn_arrow);
        vWhite = findViewById(R.id.v_white);
        // 显示呼车页自动定位的地址
        if (!TextUtils.isEmpty(ShareFavors.getInstance().get("location_address"))) {
            // Shows the address found by automatic location on the call screen until a reverse
            // geocode or picked address replaces it.
            aQuery.id(R.id.tv_getonadd).text(ShareFavors.getInstance().get("location_address"));
        }
        // UI_STATE is written by the arrow toggle in onClick. A value of 1 means the bottom panel
        // was left expanded, so it is restored at a fixed height of 137 dp with the close arrow.
        // Any other value leaves panelIsShown true and hides the divider line.
        if (ShareFavors.getInstance().get("UI_STATE").equals("1")) {
            panelIsShown = false;
            // 改变高度
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) otherLayout
                    .getLayoutParams();
            // The expanded height is a constant. With a density of 2.0, dip2px turns 137 dp into
            // 274 px.
            params.height = dip2px(this, 137);
            otherLayout.setLayoutParams(params);
            aQuery.find(R.id.btn_arrow).image(R.mipmap.btn_map_close);
        } else {
            panelIsShown = true;
            aQuery.find(R.id.line).visibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // An intent extra overrides the stored city, so a launch from a city list can show another
        // city's car levels.
        if ((getIntent().hasExtra("city_code"))) {
            cityCode = getIntent().getStringExtra("city_code");
        } else {
            cityCode = ShareFavors.getInstance().get("city_code");
        }
        if ((getIntent().hasExtra("city_name"))) {
            cityName = getIntent().getStringExtra("city_name");
        } else {
            cityName =ShareFavors.getInstance().get("city_name");
        }
        // 设置服务类型和车辆级别
        ServiceAllDto allDto = (ServiceAllDto) ShareFavors.getInstance()
                .getObjBySharedPreferences("service");
        // Looks up the service of type 5 for cityCode inside the stored service catalogue. Its id
        // becomes serviceId, which ServiceEstimate needs, and its car list fills the strip.
        CityServiceDto cityDto = ServiceGlobal.getServiceByType(allDto, 5, cityCode);
        serviceId = cityDto.getId();
        carList = cityDto.getCar_list();

        // With no car levels, selectedCar stays null. The price text, icon and rule text below are
        // then left as in the layout.
        if (null != carList && carList.size() > 0) {
            // In the restored case the car level and drop-off come from the static bundle written
            // by buildSavedState. The pickup comes back later, in onLocationChanged.
            if (restored && (GlobalConstants.mIceSavedInstanceState != null)) {
                selectedIndex = GlobalConstants.mIceSavedInstanceState.getInt("levelIndex");
                // A saved index beyond the current list falls back to the first level, for example
                // index 4 when the city now offers only 3 levels.
                if (selectedIndex > carList.size()-1) {
                    selectedIndex = 0;
                }
                selectedCar = carList.get(selectedIndex);
                ruleId = carList.get(selectedIndex).getRule_id();
                levelId = carList.get(selectedIndex).getLevel_id() + "";

                // Before any estimate exists, the shown price is the base price plus the night
                // fee, but only when the current HH:mm:ss is inside night_begin-night_end and the
                // fee is positive. For example, base 12 and fee 3 at night shows 15, and 12 by
                // day.
                float nightFee = AMapUtil.getFloat(selectedCar.getNight_fee());
                Date d = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                String time = format.format(d);
                //起步费
                float basePrice = AMapUtil.getFloat(selectedCar.getBase_price());
                //判断当前时间是否在夜间
                if (AMapUtil.isInTime(selectedCar.getNight_begin() + "-" + selectedCar.getNight_end(), time) && nightFee > 0) {
                    basePrice = basePrice + nightFee;
                }
                float estimate = basePrice;
                if (NumberValidationUtils.isDecimal(String.valueOf(estimate))) {
                    aQuery.id(R.id.tv_original_price).
                            textColorId(R.color.text_green).
                            text("\u00a5" + NumberValidationUtils.formatPrice(estimate));
                } else {
                    aQuery.id(R.id.tv_original_price).
                            textColorId(R.color.text_green).
                            text("\u00a5" + (int) estimate);
                }
                // Restored drop-off values are compared with equals right away, so the bundle is
                // expected to hold these strings.
                getOffAddress = GlobalConstants.mIceSavedInstanceState.getString("GetOffAddress");
                getOffLongitude = GlobalConstants.mIceSavedInstanceState.getString("GetOffLongitude");
                getOffLatitude = GlobalConstants.mIceSavedInstanceState.getString("GetOffLatitude");
                getOffStreet = GlobalConstants.mIceSavedInstanceState.getString("GetOffStreet");
                if (!getOffAddress.equals("")) {
                    aQuery.find(R.id.tv_getoffadd).text(getOffAddress).textColorId(R.color.text_black);
                }
                // getOffSet becomes true only when address and both coordinates came back. That
                // lets ServiceEstimate send a request once the pickup is known.
                if ((!getOffAddress.equals("")) && (!getOffLongitude.equals("")) && (!getOffLatitude.equals(""))) {
                    getOffSet = true;
                }

            } else {
                // On a fresh start the first car level is selected and its starting price shown,
                // using the same night-fee rule as the restored branch.
                selectedCar = carList.get(0);
                ruleId = carList.get(0).getRule_id();
                levelId = carList.get(0).getLevel_id() + "";

                float nightFee = AMapUtil.getFloat(selectedCar.getNight_fee());
                Date d = new Date(System.currentTimeMillis());
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                String time = format.format(d);
                //起步费
                float basePrice = AMapUtil.getFloat(selectedCar.getBase_price());
                //判断当前时间是否在夜间
                if (AMapUtil.isInTime(selectedCar.getNight_begin() + "-" + selectedCar.getNight_end(), time) && nightFee > 0) {
                    basePrice = basePrice + nightFee;
                }
                float estimate = basePrice;
                if (NumberValidationUtils.isDecimal(String.valueOf(estimate))) {
                    aQuery.id(R.id.tv_original_price).
                            textColorId(R.color.text_green).
                            text("\u00a5" + NumberValidationUtils.formatPrice(estimate));
                } else {
                    aQuery.id(R.id.tv_original_price).
                            textColorId(R.color.text_green).
                            text("\u00a5" + (int) estimate);
                }
            }
            // 换图标
            switch (Integer.valueOf(selectedCar.getLevel_id())) {
                // Levels 1 to 6 each have their own icon. Any other level keeps whatever icon
                // iv_cartype already shows.
                case 1:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_1);
                    break;
                case 2:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_2);
                    break;
                case 3:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_3);
                    break;
                case 4:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_4);
                    break;
                case 5:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_5);
                    break;
                case 6:
                    aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_6);
                    break;
            }
        }

        // 设置车型列表
        carListAdapter = new HorizontalListViewAdapter(PlaceOrderMapActivity.this, carList);
        carListAdapter.setSelectIndex(selectedIndex);
        // The strip is sized to its content: 48 dp per car level, so 4 levels give 192 dp, by 28
        // dp high, centred in its parent. An empty or missing list gives zero width.
        carListView.setAdapter(carListAdapter);

        // 动态设置展示宽
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                dip2px(PlaceOrderMapActivity.this, (null == carList ? 0 : carList.size()) * 48),
                dip2px(PlaceOrderMapActivity.this, 28));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        carListView.setLayoutParams(layoutParams);
        carListView.requestLayout();
        carListView.setOnItemClickListener(this);

        // Both calls below are asynchronous. getPay_method ends by calling getCoupons, whose
        // result in turn triggers ServiceEstimate.
        getOrderUser();
        getPay_method();
        // The rule text names the night fee during night hours; otherwise it shows the free
        // minutes and kilometres included in the starting price.
        if (null != selectedCar) {
            float nightFee = AMapUtil.getFloat(selectedCar.getNight_fee());
            Date d = new Date(System.currentTimeMillis());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            String time = format.format(d);
            //判断当前时间是否在夜间
            if (AMapUtil.isInTime(selectedCar.getNight_begin() + "-" + selectedCar.getNight_end(), time) && nightFee > 0) {
                aQuery.id(R.id.tv_pricerule).text("(含" + selectedCar.getFree_time_length() + "分钟、" + nightFee + "元夜间费）");
            } else {
                aQuery.id(R.id.tv_pricerule).text("(含" + selectedCar.getFree_time_length() + "分钟、" + selectedCar.getFree_distance()
                        + "公里）").visible();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 初始化MapView
     */
    public void initMapView(Bundle savedInstanceState) {
        //适配地图页面
        mapView = MapFactory.getIMapViewTargetById(this, mapType, R.id.map);
        // The saved bundle must reach the map view's onCreate before the controller is read from
        // it.
        mapView.onCreate(savedInstanceState);
        // The controller and its UI settings are set up once. The camera listener registered here
        // drives the whole pickup flow through onCameraChange and onCameraChangeFinish.
        if (map == null) {
            //初始化地图控制器
            map = mapView.getMap();
            //地图显示设置类
            uiSettings = map.getUiSettings();
            /**
             * 设置是否允许旋转手势
             */
            uiSettings.setRotateGesturesEnabled(false);
            /**
             * 设置是否允许变化俯仰角手势
             */
            uiSettings.setTiltGesturesEnabled(false);
            // Pinch gestures scale around the map centre, which is the point later read back as
            // the pickup location.
            uiSettings.setGestureScaleByMapCenter(true);
            //增加地图可视范围变化监听接口
            map.setOnCameraChangeListener(this);
        }
        if (geocodeSearch == null) {
            //地址搜索管理类的实例
            geocodeSearch = MapFactory.GenerateGeocodeSearch(this, mapType);
            // The geocoder is configured with the stored map mapping. A new default MapEngineDto
            // is used when nothing was stored.
            MapEngineDto mapEngingDto = (MapEngineDto) ShareFavors.getInstance()
                    .getObjBySharedPreferences("MAP_ENGING_DTO");
            if (null == mapEngingDto)
                mapEngingDto = new MapEngineDto();
            geocodeSearch.get(this).get(mapEngingDto.getMap_mapping());
            //设置逆地理编码监听
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        // Zoom buttons are hidden regardless of which engine is in use.
        uiSettings.setZoomControlsEnabled(false);
        // When the screen was opened from the city list, the camera goes straight to the stored
        // coordinates and the stored city becomes the located city. initMyLocation is not called
        // on this path, so no location source is registered here.
        if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
            // 不显示回到当前位置按钮
            aQuery.find(R.id.btn_reset).visibility(View.GONE);
            // The stored lat and lng strings must parse as doubles for Double.valueOf.
            animateToLocation(Double.valueOf(ShareFavors.getInstance().get("lat")),
                    Double.valueOf(ShareFavors.getInstance().get("lng")));
            locationCityCode = ShareFavors.getInstance().get("city_code");
        } else {
            //初始化蓝点
            initMyLocation();
        }
    }

    /**
     * 初始化我的位置
     */
    private void initMyLocation() {
        //初始化蓝点样式
        IMyLocationStyleTarget myLocationStyle = MapFactory.GenerateMyLocationStyle(mapType);
        // 设置小蓝点的图标
        myLocationStyle.myLocationIcon(MapFactory.GenerateBitmapDescriptorFactory(mapType).fromResource(
                        R.mipmap.setting_location_marker)
        );

        //设置圆形的边框颜色
        myLocationStyle.strokeColor(R.color.white);
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(0);
        //设置显示我的位置蓝点样式
        map.setMyLocationStyle(myLocationStyle);

        //设置定位监听
        map.setLocationSource(this);
        //设置是否显示我的位置按钮
        map.getUiSettings().setMyLocationButtonEnabled(false);
        //设置是否可以显示我的位置层（小蓝点）
        map.setMyLocationEnabled(true);
    }

    /**
     * Forwards resume to the map view and refreshes drivers once a first fix has been handled.
     * After a pause it re-centres the camera, and it plays the panel intro while the stored
     * isFirstRun flag is still true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新通知地图显示刷新地图
        mapView.onResume();
        // firstLocation is still true before the first fix, and the driver query then comes from
        // the camera stop that the fix triggers instead.
        if (!firstLocation) {
            // 3.搜索附近 的车
            isShowProgress(true);
            queryNearbyDrivers();
        }
        if (mResume) {
            // The 300 ms delay re-enables the location layer and re-centres on centerLat and
            // centerLng, the last camera target or picked pickup, rather than on the GPS fix.
            AQUtility.postDelayed(new Runnable() {
                @Override
                public void run() {
                    map.setMyLocationEnabled(true);
                    map.setMyLocation(centerLat, centerLng);
                    animateCameraTo(centerLat, centerLng);
                }
            }, 300);
        }

        // 首次进入时展开动画
        ShareFavors.share.getBoolean("isFirstRun", true);
        // The flag is written false and committed before firstAnim runs, so the intro plays once
        // even if the screen is left mid-animation.
        boolean mIsFirstRun = ShareFavors.share.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = ShareFavors.share.edit();
        if (mIsFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            firstAnim();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Pauses the map view and calls deactivate so location stops while the screen is hidden.
     * mResume tells the next onResume to re-centre.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //通知地图暂停
        mapView.onPause();
        isPause = true;
        //停止定位
        deactivate();
        mResume = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the map view's own state goes into the system bundle. The order choices are kept
        // through buildSavedState in onDestroy instead.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The choices are stored in a static bundle rather than the system bundle. Only a later
        // launch with THAW=true reads them back.
        GlobalConstants.mIceSavedInstanceState = buildSavedState();
        if (!mapDestroy) {
            mapView.onDestroy();
        }
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    /**
     * 定位结果回调
     */
    @Override
    public void onLocationChanged(ILocationTarget amapLocation) {
        // Fixes are handled only while activate has supplied a listener and the fix reports error
        // code 0. Other fixes are dropped without touching the camera.
        if (locationListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Passing the fix on to the map's listener is what moves the blue location dot.
                locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // The fix's city code becomes the reference that onRegeocodeSearched compares
                // geocoded cities against, and it is sent with estimates.
                locationCityCode = amapLocation.getCityCode();
                cityName = amapLocation.getCity();
                takeLatitude = amapLocation.getLatitude();
                takeLongitude = amapLocation.getLongitude();
                // takeLatitude and takeLongitude hold the GPS fix. They are used by the reset
                // button and sent with the order as the caller's own position.
                map.setMyLocation(takeLatitude, takeLongitude);
                // Only the first fix moves the camera. Later fixes update the dot and the GPS
                // fields without pulling the map away from a pickup the user has dragged to.
                if (firstLocation) {
                    if (restored && (GlobalConstants.mIceSavedInstanceState != null)) {
                        // In the restored case the saved pickup overrides the fix, so the reset
                        // button and the order's GPS fields also hold the pickup until the next
                        // fix arrives.
                        takeLatitude = AMapUtil.getDouble(GlobalConstants.mIceSavedInstanceState.getString("GetOnLatitude"));
                        takeLongitude = AMapUtil.getDouble(GlobalConstants.mIceSavedInstanceState.getString("GetOnLongitude"));
                        animateCameraTo(takeLatitude, takeLongitude);
                    } else {
                        animateCameraTo(amapLocation.getLatitude(), amapLocation.getLongitude());
                    }
                    // Cleared after the first centring. From then on onResume also refreshes
                    // drivers.
                    firstLocation = false;
                }
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(IOnLocationChangedListenerTarget listener) {
        // Location-source callback. The listener is replaced each time, but a client is built only
        // when none exists.
        locationListener = listener;
        if (locationClient == null) {
            locationClient = MapFactory.GenerateLocationClient(this,mapType);
            MapEngineDto mapEngingDto = (MapEngineDto) ShareFavors.getInstance()
                    .getObjBySharedPreferences("MAP_ENGING_DTO");
            if (null == mapEngingDto)
                mapEngingDto = new MapEngineDto();
            // The client is configured with the stored map mapping before options are applied. A
            // default MapEngineDto is used when nothing was stored.
            locationClient.get(this).get(mapEngingDto.getMap_mapping());
            //设置定位参数
            locationClientOption = MapFactory.GenerateLocationClientOption(mapType);
            // 设置定位监听
            locationClient.setLocationListener(this);
            // Mode is set on the options before they are handed to the client, and startLocation
            // comes last so the listener and options are in place for the first fix.
            locationClientOption.setLocationMode();
            // 设置定位参数
            locationClient.setLocationOption(locationClientOption);
            // 启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener first makes onLocationChanged ignore late fixes. Nulling the
        // client lets activate build a new one on the next resume.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * OnClick回调
     */
    @Override
    public void onClick(View v) {
        // Dispatches the header, map and fare-area clicks. The bottom actions go through
        // ActionClickListener instead.
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                // The slide-out transition must follow finish to apply to this exit.
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            // Returns to the GPS fix held in takeLatitude and takeLongitude, not to the pickup
            // point. Until a first fix arrives both are 0.0.
            case R.id.btn_reset:
                map.setMyLocationEnabled(true);
                map.setMyLocation(takeLatitude, takeLongitude);
                animateCameraTo(takeLatitude, takeLongitude);
                break;
            // Builds HTML fragments for the price dialog. Keys are added only when their data
            // exists, and showPriceDialog shows nothing when the map stays empty, for example with
            // no estimate and no selected car.
            case R.id.layout_amount:
                MobclickAgent.onEvent(PlaceOrderMapActivity.this, "0206");
                HashMap<String, String> priceMap = new HashMap<String, String>();
                // The distance and duration line needs a completed estimate, since handleEstimate
                // is what fills estimateDistance and estimateTime.
                if (!TextUtils.isEmpty(estimateDistance) && !TextUtils.isEmpty(estimateTime)) {
                    priceMap.put("distance_duration",
                            aQuery.getContext().getString(R.string.bencixingcheng)
                                    + "<font color=\"#59c2e1\">" + estimateDistance + aQuery.getContext().getString(R.string.mails) + "</font>"
                                    + aQuery.getContext().getString(R.string.yongshi) + "<font color=\"#59c2e1\">"
                                    + estimateTime + aQuery.getContext().getString(R.string.minutes) + "</font>");
                }
                if (selectedCar != null ){
                    priceMap.put("prices", "<font color=\"#59c2e1\">" + selectedCar.getExtra_fee_per_time() + "元</font>/"+aQuery.getContext().getString(R.string.minutes)+
                            "+<font color=\"#59c2e1\">" + selectedCar.getExtra_fee_per_km() + "元</font>/"+aQuery.getContext().getString(R.string.mails));
                    priceMap.put("price_first_step", selectedCar.getBase_price() + "元");
                    priceMap.put("free_time", selectedCar.getFree_time_length());
                    priceMap.put("free_distance", selectedCar.getFree_distance());

                    Date d = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    String time = format.format(d);
                    // The night window string joins begin and end with a dash. The fee line is
                    // added only inside the window and only for a positive fee.
                    String NightDate = selectedCar.getNight_begin() + "-" + selectedCar.getNight_end();
                    float nightFee = AMapUtil.getFloat(selectedCar.getNight_fee());
                    //判断当前时间是否在夜间
                    if (AMapUtil.isInTime(NightDate, time) && nightFee > 0) {
                        priceMap.put("night_fee", selectedCar.getNight_fee() + "元");
                    }

                }
                showPriceDialog(
                        priceMap
                );
                break;
            // Ignored while another height animation holds the lock. Expanding adds 60 dp, which
            // is 180 px at a density of 3.0, and collapsing removes the same amount. UI_STATE
            // records the choice for initView.
            case R.id.btn_arrow: // 展开or收起
                if (!animation) {
                    // panelIsShown true pairs with the shorter panel, so this branch grows the
                    // panel and shows the divider line.
                    if (panelIsShown) {
                        aQuery.find(R.id.btn_arrow).image(R.mipmap.btn_map_close);
                        animateViewHeight(otherLayout, otherLayout.getHeight(),
                                otherLayout.getHeight() + dip2px(PlaceOrderMapActivity.this, 60));
                        panelIsShown = false;
                        ShareFavors.getInstance().put("UI_STATE", "1");
                        aQuery.find(R.id.line).visibility(View.VISIBLE);
                    } else {
                        aQuery.find(R.id.btn_arrow).image(R.mipmap.btn_map_open);
                        animateViewHeight(otherLayout, otherLayout.getHeight(),
                                otherLayout.getHeight() - dip2px(PlaceOrderMapActivity.this, 60));
                        panelIsShown = true;
                        ShareFavors.getInstance().put("UI_STATE", "0");
                    }
                }
                break;
            // Toggles the live traffic layer and swaps the button icon, keeping haveTraffic in
            // step with the map.
            case R.id.btn_tra: // 交通开关
                if (!haveTraffic) {
                    aQuery.find(R.id.btn_tra).image(R.mipmap.traffic_1_icon);
                    map.setTrafficEnabled(true);// 显示实时交通状况
                    haveTraffic = true;
                } else {
                    aQuery.find(R.id.btn_tra).image(R.mipmap.traffic_2_icon);
                    map.setTrafficEnabled(false);// 不显示实时交通状况
                    haveTraffic = false;
                }
                break;
            // Tapping the dark overlay or the car icon toggles the car strip. Opening hides the
            // address rows, slides the white bar, fades the overlay in and shrinks the top view by
            // 18 dp; closing reverses each step. The lock is released when animateViewHeight
            // finishes.
            case R.id.layout_black:// 点击黑色透明背景
            case R.id.iv_cartype:// 点击车型图标
                if (!animation) {
                    if (blackPanelIsShown) {// 点击消失 选择车型栏
                        animation = true;
                        blackPanelIsShown = false;
                        aQuery.find(R.id.layout_address).visibility(View.VISIBLE);
                        viewFadeIn(addressLayout);
                        horizontalRun(vWhite, 1);
                        viewFadeOut(blackLayout);
                        animateViewHeight(topViewLayout,
                                topViewLayout.getHeight(),
                                topViewLayout.getHeight()
                                        + dip2px(PlaceOrderMapActivity.this, 18));
                        // Visibility is set after the fade-out starts. viewFadeOut does not keep
                        // its end state, so the view is hidden here instead.
                        aQuery.find(R.id.layout_black).visibility(View.GONE);
                    } else {// 显示 选车型栏
                        blackPanelIsShown = true;
                        animation = true;
                        viewFadeOut(addressLayout);
                        horizontalRun(vWhite, 0);
                        viewFadeIn(blackLayout);
                        aQuery.find(R.id.layout_black).visibility(View.VISIBLE);
                        aQuery.find(R.id.layout_address).visibility(View.INVISIBLE);
                        animateViewHeight(topViewLayout,
                                topViewLayout.getHeight(),
                                topViewLayout.getHeight()
                                        - dip2px(PlaceOrderMapActivity.this, 18));
                    }
                }
                break;
            // Address search needs a located city and a closed car strip. Tag 1006 comes back as
            // an AddressEvent of type 1006 for the pickup.
            case R.id.layout_getonadd:// 点击上车地址
                // 链接到搜索界面
                if (!"".equals(locationCityCode) && !blackPanelIsShown) {
                    Intent intent = new Intent(PlaceOrderMapActivity.this, PoiKeywordSearchActivity.class);
                    intent.putExtra("ACT_TAG", 1006);
                    intent.putExtra("CITY_CODE", locationCityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                }
                break;
            // Tag 1007 marks the drop-off search. Its result sets getOffSet in the AddressEvent
            // handler.
            case R.id.layout_getoffadd:// 点击下车地址
                if (!"".equals(locationCityCode) && !blackPanelIsShown) {
                    Intent intent = new Intent(PlaceOrderMapActivity.this, PoiKeywordSearchActivity.class);
                    intent.putExtra("ACT_TAG", 1007);
                    intent.putExtra("CITY_CODE", locationCityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 选择车型
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Selecting a level updates the rule, level id and index together, then refreshes drivers
        // for the new level and reloads coupons or the estimate.
        ruleId = carList.get(position).getRule_id();
        selectedCar = carList.get(position);
        levelId = carList.get(position).getLevel_id() + "";
        selectedIndex = position;
        // 3.搜索附近 的车
        isShowProgress(true);
        queryNearbyDrivers();
        MobclickAgent.onEvent(PlaceOrderMapActivity.this, "0207");
        carListAdapter.setSelectIndex(position);
        float estimate = 0;
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(d);
        float nightFee = 0;
        // The starting price is shown only while no drop-off is set. With a drop-off, the price
        // comes from ServiceEstimate instead.
        if (!getOffSet) {
            //起步费
            estimate = AMapUtil.getFloat(selectedCar.getBase_price());
            nightFee = AMapUtil.getFloat(selectedCar.getNight_fee());
            //判断当前时间是否在夜间
            if (AMapUtil.isInTime(selectedCar.getNight_begin() + "-" + selectedCar.getNight_end(), time) && nightFee > 0) {
                estimate = estimate + nightFee;
            }

            if (NumberValidationUtils.isDecimal(String.valueOf(estimate))) {
                aQuery.id(R.id.tv_original_price).
                        textColorId(R.color.text_green).
                        text("\u00a5" + NumberValidationUtils.formatPrice(estimate));
            } else {
                aQuery.id(R.id.tv_original_price).
                        textColorId(R.color.text_green).
                        text("\u00a5" + (int) estimate);
            }
        }
        // Personal (1) and on-the-spot (2) payment reload coupons for the new rule, and that
        // reload ends in ServiceEstimate. Method 3 has no coupons and goes straight to the
        // estimate.
        if (payMethod.equals("1") || payMethod.equals("2")) {
            getCoupons(ruleId);
        } else if (payMethod.equals("3")) {
            ServiceEstimate();
        }
        //判断当前时间是否在夜间
        if (AMapUtil.isInTime(selectedCar.getNight_begin() + "-" + selectedCar.getNight_end(), time) && nightFee > 0) {
            // nightFee stays 0 when a drop-off is set, so in that case the rule text shows free
            // time and distance even at night.
            aQuery.id(R.id.tv_pricerule).text("(含" + selectedCar.getFree_time_length() + "分钟、" + nightFee + "元夜间费）");
        } else {
            aQuery.id(R.id.tv_pricerule).text("(含" + selectedCar.getFree_time_length() + "分钟、" + selectedCar.getFree_distance()
                    + "公里）").visible();
        }
        // Redraws the strip so the new highlight from setSelectIndex appears.
        carListAdapter.notifyDataSetChanged();
        // 换图标
        switch (Integer.valueOf(carList.get(position).getLevel_id())) {
            case 1:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_1);
                break;
            case 2:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_2);
                break;
            case 3:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_3);
                break;
            case 4:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_4);
                break;
            case 5:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_5);
                break;
            case 6:
                aQuery.find(R.id.iv_cartype).image(R.mipmap.car_type_6);
                break;
            default:
                break;
        }
        // Choosing a level while the strip is open and idle closes it with the same steps as the
        // overlay tap in onClick.
        if (!animation && blackPanelIsShown) {// 如果没有在进行动画就点击车型，则取消车型栏
            animation = true;
            blackPanelIsShown = false;
            aQuery.find(R.id.layout_address).visibility(View.VISIBLE);
            viewFadeIn(addressLayout);
            horizontalRun(vWhite, 1);
            viewFadeOut(blackLayout);
            animateViewHeight(topViewLayout, topViewLayout.getHeight(),
                    topViewLayout.getHeight()
                            + dip2px(PlaceOrderMapActivity.this, 18));
            aQuery.find(R.id.layout_black).visibility(View.GONE);
        }
    }

    /**
     * 上下车地址及经纬度选择结果回调
     *
     * @param event
     */
    public void onEventMainThread(AddressEvent event) {
        // Type 1006 is the pickup chosen in search. The camera moves to it and the chosen address
        // replaces the reverse-geocoded one.
        if (event.getType() == 1006) {
            MobclickAgent.onEvent(this, "0404");
            // Makes the camera stop caused by animateCameraTo below skip reverse geocoding, which
            // would otherwise overwrite this address with the nearest POI.
            fetchAddress = false;
            // 上车地址
            centerLat = event.getLat();
            centerLng = event.getLng();
            // The coordinates are stored as strings because the estimate and order requests take
            // them as text.
            getOnLongitude = "" + event.getLng();
            getOnLatitude = "" + event.getLat();
            getOnAddress = event.getAddress();
            getOnStreet = event.getStreet();
            // When the result has no street, the address stands in, so submitOrderCheck's street
            // check passes for any non-empty address.
            if (TextUtils.isEmpty(getOnStreet)) {
                getOnStreet = getOnAddress;
            }
            getOnAccurate = event.getAddress_accurate();
            // When this move ends, onCameraChangeFinish sees fetchAddress false, re-queries
            // drivers at the new centre and resets the flag.
            animateCameraTo(centerLat,centerLng);
            aQuery.id(R.id.tv_getonadd).text(event.getAddress());
            ServiceEstimate();
        }// 下车地址
        // Type 1007 is the drop-off. Setting getOffSet enables ServiceEstimate, and the address
        // text turns black to show it was chosen.
        if (event.getType() == 1007) {
            getOffSet = true;
            getOffLongitude = "" + event.getLng();
            getOffLatitude = "" + event.getLat();
            getOffAddress = event.getAddress();
            getOffStreet = event.getStreet();
            getOffAccurate = event.getAddress_accurate();
            MobclickAgent.onEvent(this, "0406");
            aQuery.id(R.id.tv_getoffadd).text(event.getAddress()).textColorId(R.color.text_black);
            ServiceEstimate();
        }
    }

    /**
     * 动画移动到当前位置
     *
     * @param lat
     * @param lng
     */
    private void animateToLocation(Double lat, Double lng) {

        // 300 ms move used for the city-list start. It shares the fixed zoom with animateCameraTo,
        // and both completion callbacks are empty.
        map.animateCamera(MapFactory.GenerateCameraUpdateFactory(mapType).newLatLngZoom(
                MapFactory.GenerateLatLng(mapType).get(lat, lng), zoomLevel), 300, new ICancelableCallbackTarget() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 移动到指定位置
     *
     * @param lat
     * @param lng
     */
    private void animateCameraTo(Double lat, Double lng) {
        // 500 ms move used for first fixes, the reset button, resume and picked addresses. Its end
        // fires onCameraChangeFinish like a user drag.
        map.animateCamera(MapFactory.GenerateCameraUpdateFactory(mapType).newLatLngZoom(MapFactory.GenerateLatLng(mapType).get(lat, lng), zoomLevel), 500, new ICancelableCallbackTarget() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 改变地图可视范围时触发此方法
     * 设置按钮事件是否可点击
     */
    @Override
    public void onCameraChange(ICameraPositionTarget cameraPosition) {
        // Dims the submit area and status texts while the map moves. Alpha 153 of 255 is 60% and
        // 76 is about 30%. isMoving makes the submit click do nothing until the move ends.
        isMoving = true;
        aQuery.find(R.id.layout_submit).getView().getBackground().setAlpha(153);
        aQuery.find(R.id.layout_circle).getView().getBackground().setAlpha(76);
        aQuery.find(R.id.iv_arrow).getImageView().setAlpha(76);
        aQuery.find(R.id.tv_title).getTextView().setTextColor(Color.argb(102, 89, 194, 255));
        aQuery.find(R.id.tv_minute).getTextView().setTextColor(Color.argb(76, 255, 255, 255));
        aQuery.find(R.id.tv_fz).getTextView().setTextColor(Color.argb(153, 255, 255, 255));
        aQuery.find(R.id.layout_nocar2).getTextView().setTextColor(Color.argb(102, 136, 136, 136));
        aQuery.find(R.id.layout_nocar).getTextView().setTextColor(Color.argb(102, 89, 194, 255));
        aQuery.find(R.id.layout_noservice).getTextView().setTextColor(Color.argb(102, 89, 194, 255));
    }

    /**
     * Restores full opacity. Given a position, it records the centre and shows the progress
     * spinner, then either reverse-geocodes the centre as the new pickup or, after a picked
     * address, just refreshes drivers.
     */
    @Override
    public void onCameraChangeFinish(ICameraPositionTarget cameraPosition) {
        // When cameraPosition is null, only the controls are restored; neither the address nor the
        // drivers are refreshed.
        isMoving = false;
        aQuery.find(R.id.layout_submit).getView().getBackground().setAlpha(255);
        aQuery.find(R.id.layout_circle).getView().getBackground().setAlpha(255);
        aQuery.find(R.id.iv_arrow).getImageView().setAlpha(255);
        aQuery.find(R.id.tv_title).getTextView().setTextColor(Color.argb(255, 89, 194, 255));
        aQuery.find(R.id.tv_minute).getTextView().setTextColor(Color.argb(255, 255, 255, 255));
        aQuery.find(R.id.tv_fz).getTextView().setTextColor(Color.argb(255, 255, 255, 255));
        aQuery.find(R.id.layout_nocar).getTextView().setTextColor(Color.argb(255, 89, 194, 255));
        aQuery.find(R.id.layout_nocar2).getTextView().setTextColor(Color.argb(255, 136, 136, 136));
        aQuery.find(R.id.layout_noservice).getTextView().setTextColor(Color.argb(255, 89, 194, 255));
        // 逆地理编码
        if (cameraPosition != null) {
            //将地图移动到定位点，坐标转化为地理位置
            centerLat = cameraPosition.getTarget().getLat();
            // centerLat and centerLng become the point for driver queries and for the re-centring
            // done in onResume.
            centerLng = cameraPosition.getTarget().getLon();
            MobclickAgent.onEvent(this, "0405");
            // 3.搜索附近 的车
            isShowProgress(true);
            // The pickup coordinates are taken before the async geocode. The address follows in
            // onRegeocodeSearched, which also triggers the driver query.
            if (fetchAddress) {
                getOnLongitude = "" + cameraPosition.getTarget().getLon();
                getOnLatitude = "" + cameraPosition.getTarget().getLat();
                IRegeocodeQueryTarget query = MapFactory.GenerateRegeocodeQuery(mapType).get(
                        cameraPosition.getTarget().getLat(),
                        cameraPosition.getTarget().getLon());
                geocodeSearch.getFromLocationAsyn(query);
            } else {
                // Resets the one-shot skip set by the pickup AddressEvent, so the next drag
                // geocodes again.
                fetchAddress = true;
                queryNearbyDrivers();
            }
        }
    }


    @Override
    public void onRegeocodeSearched(IRegeocodeResultTarget regeocodeResult, int rCode) {
        // Only result code 0 is handled. Other codes leave the previous pickup text and fields in
        // place, and the spinner keeps running.
        if (rCode == 0) {  // 解析result获取地址描述信息
            // A result with at least one POI yields a pickup. Without POIs, the no-service panel
            // is shown and the markers are cleared.
            if (null != regeocodeResult.getRegeocodeAddress().getPois()
                    && regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
                //根据搜索建议列举ui更新
                if (regeocodeResult.getRegeocodeAddress().getPois().size() > 0) {
                    // The outer check already guarantees a POI, so the first POI's title is what
                    // appears.
                    aQuery.id(R.id.tv_getonadd).
                            text(((IPoiItemTarget) regeocodeResult.getRegeocodeAddress().getPois().get(0)).getTitle());
                } else {
                    aQuery.id(R.id.tv_getonadd).
                            text(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
                // A reverse-geocoded pickup counts as accurate (1), the same value a fresh start
                // uses.
                getOnAccurate = 1;
                getOnAddress = ((IPoiItemTarget) regeocodeResult.getRegeocodeAddress().getPois().get(0)).getTitle();
                // The formatted address serves as the street, with the POI title as fallback when
                // it is empty.
                getOnStreet = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                if (TextUtils.isEmpty(getOnStreet)) {
                    getOnStreet = getOnAddress;
                }
                // Re-estimates with the new pickup. ServiceEstimate sends nothing until a drop-off
                // is set.
                ServiceEstimate();
                regeoCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                // Drivers are queried when the geocoded city matches the located city or no city
                // has been located yet. Otherwise noService turns true, which blocks submit and
                // further driver queries.
                if (locationCityCode.equals(regeocodeResult.getRegeocodeAddress().getCityCode()) || locationCityCode.equals("")) {
                    // 1.设置是否有网约车
                    noService = false;
                    // 2.搜寻司机
                    queryNearbyDrivers();
                    if (noCar) {
                    }
                } else {
                    // 0.设置是否有网约车
                    noService = true;
                    aQuery.find(R.id.layout_noservice).visibility(View.VISIBLE);
                    aQuery.find(R.id.layout_nocar).visibility(View.GONE);
                    aQuery.find(R.id.layout_nocar2).visibility(View.GONE);
                    aQuery.find(R.id.layout_normal).visibility(View.GONE);
                    // Clears driver markers from the previous area so cars from another city do
                    // not stay on the map.
                    removeMarkers();
                }
            } else {
                // With no POIs, the no-service panel is shown but noService keeps its value, so
                // submit is still gated by noCar, which is reset here.
                removeMarkers();
                // 0.设置是否有网约车
                aQuery.find(R.id.layout_noservice).visibility(View.VISIBLE);
                aQuery.find(R.id.layout_nocar).visibility(View.GONE);
                aQuery.find(R.id.layout_nocar2).visibility(View.GONE);
                aQuery.find(R.id.layout_normal).visibility(View.GONE);
                noCar = false;
            }
        }
    }

    /**
     * Forward geocoding is not used by this screen, so the callback is empty.
     */
    @Override
    public void onGeocodeSearched(IGeocodeResultTarget geocodeResult, int rCode) {

    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Converts dp to px with rounding. At a density of 3.0, 18 dp gives 54 + 0.5, which
        // truncates to 54 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 透明度变化来消失
     *
     * @param view
     */
    public void viewFadeOut(View view) {
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(300);
        // The alpha is not kept after the animation, so the view snaps back to opaque. Callers
        // hide it through visibility right after.
        aa.setFillAfter(false);
        view.startAnimation(aa);
    }

    /**
     * 透明度由0 变1
     *
     * @param view
     */
    public void viewFadeIn(View view) {
        AlphaAnimation aa = new AlphaAnimation(0f, 1f);
        aa.setDuration(300);
        // The final full alpha is kept after the animation ends.
        aa.setFillAfter(true);
        view.startAnimation(aa);
    }

    // 由一个到另一个值的视图高度动画
    private void animateViewHeight(final View view, final int from,
                                   final int to) {
        // Takes the lock that onClick, onItemClick and the arrow toggle check, so overlapping
        // height animations are not started.
        animation = true;

        // Runs 1 to 100 over 300 ms, and each step is turned into a fraction from 0.01 to 1.0.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fractionAnim = ((Integer) animator.getAnimatedValue()).intValue() / 100f;
                percent = fractionAnim;
                // Height is from + fraction × (to − from). For example, from 300 px to 420 px at
                // 0.5 gives 360 px.
                view.getLayoutParams().height = mEvaluator.evaluate(fractionAnim, from, to);
                view.requestLayout();
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The lock is released only when the last frame reached fraction 1.
                if (percent == 1) {
                    animation = false;
                }
                // After collapsing, the divider line is hidden; the arrow toggle shows it again
                // when expanding.
                if (panelIsShown) {
                    aQuery.find(R.id.line).visibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setDuration(300).start();
    }

    /**
     * 水平动画
     *
     * @param view
     * @param a
     */
    public void horizontalRun(final View view, int a) {
        ValueAnimator animator = new ValueAnimator();
        long anim_time = 1000;
        // Mode 0 slides the view from 0 to its width over 600 ms, out to the right, when the car
        // strip opens. Mode 1 runs from +width to −width over 800 ms, sweeping it across, when the
        // strip closes. For a width of 300 px, that is 300 to −300.
        switch (a) {
            // 消失
            case 0:
                animator = ValueAnimator.ofFloat(0, view.getWidth());
                anim_time = 600;
                break;
            // 出现
            case 1:
                animator = ValueAnimator.ofFloat(view.getWidth(), -view.getWidth());
                anim_time = 800;
                break;
        }
        animator.setTarget(view);
        animator.setDuration(anim_time).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // Only translationX changes, so layout and click areas of neighbours are
                // unaffected.
                view.setTranslationX(x);
            }
        });
    }

    /**
     * 创建司机车标图片
     *
     * @param url
     * @return
     */
    private IBitmapDescriptorTarget buildCarIcon(String url) {
        IBitmapDescriptorTarget bitmap = null;
        // An empty icon URL uses the bundled car_icon.
        if (TextUtil.isEmpty(url)) {
            bitmap = MapFactory.GenerateBitmapDescriptorFactory(mapType).fromResource(R.mipmap.car_icon);
        } else {
            // The icon is looked up in AQuery's file cache for the URL, and a cache request is
            // started when it is missing.
            File carBGFromPath = AQUtility.getCacheFile(AQUtility.getCacheDir(this, 0), url);
            if (!carBGFromPath.exists()) {
                aQuery.cache(url, 0);
            }
            File carBGFile = AQUtility.getCacheFile(AQUtility.getCacheDir(this, 0), url);
            // The cache file is checked again after the request. If it is still absent, the
            // bundled icon is used for this marker.
            if (carBGFile.exists()) {
                bitmap = MapFactory.GenerateBitmapDescriptorFactory(mapType).fromPath(carBGFile.getPath());
            } else {
                bitmap = MapFactory.GenerateBitmapDescriptorFactory(mapType).fromResource(R.mipmap.car_icon);
            }
        }
        return bitmap;
    }



    /**
     * 获取附近车
     */
    private void queryNearbyDrivers() {
        if (locationCityCode == null || !locationCityCode.equals("") || locationCityCode.equals(regeoCityCode)) {
            // Drivers are not requested once onRegeocodeSearched has marked the area as out of
            // service.
            if (!noService) {
                // Sends the map centre and the selected level id, so results follow the pickup
                // point and the car level in the strip.
                RcxClientProtocol.getNearbyDriverList(aQuery,
                        ResNearDriversDto.class, centerLat + "",
                        centerLng + "", levelId, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                handleNearbyDrivers((ResNearDriversDto) o);
                            }

                            @Override
                            public void netStatus(boolean status, boolean connected) {
                            }

                            public void handleNearbyDrivers(
                                    ResNearDriversDto dto) {
                                // The spinner shown by the caller is stopped first in every
                                // callback path.
                                isShowProgress(false);

                                // Old markers are removed before new ones are added, so the map
                                // shows only the latest response.
                                if (driverMarkers != null
                                        && driverMarkers.size() > 0) {
                                    for (int i = 0; i < driverMarkers.size(); i++) {
                                        driverMarkers.get(i).remove();
                                    }
                                    driverMarkers.clear();
                                }
                                // Each driver becomes a marker at its latitude and longitude,
                                // turned by its bearing.
                                for (int i = 0; i < dto.getDriver_list().size(); i++) {
                                    if (!TextUtils.isEmpty(dto.getCar_icon()) && aQuery.getCachedImage(dto.getCar_icon()) != null) {
                                        IMarkerTarget driver = map.addMarker(MapFactory.GenerateMarkerOptions(mapType)//司机位置
                                                .position(Double.valueOf(((DriverlocDto) dto
                                                                .getDriver_list().get(i)).getLatitude()),
                                                        Double.valueOf(((DriverlocDto) dto
                                                                .getDriver_list().get(i)).getLongitude())

                                                )
                                                .icon(buildCarIcon(dto.getCar_icon())));
                                        // The bearing string is parsed to a float and used as the
                                        // marker's rotation.
                                        driver.setRotateAngle(Float.valueOf(((DriverlocDto) dto.getDriver_list().get(i)).getBearing()));
                                        driverMarkers.add(driver);
                                    } else {
                                        IMarkerTarget driver = map.addMarker(MapFactory.GenerateMarkerOptions(mapType)//司机位置
                                                .position(Double.valueOf(((DriverlocDto) dto
                                                                .getDriver_list().get(i)).getLatitude()),
                                                        Double.valueOf(((DriverlocDto) dto
                                                                .getDriver_list().get(i)).getLongitude())

                                                )
                                                .icon(buildCarIcon(dto.getCar_icon())));
                                        //设置点的旋转角度 与方向盘相同
                                        driver.setRotateAngle(Float.valueOf(((DriverlocDto) dto.getDriver_list().get(i)).getBearing()));
                                        driverMarkers.add(driver);
                                    }
                                }
                                // A non-null pickup time with at least one driver shows the normal
                                // panel. Otherwise the no-car panel is shown. noCar turns true in
                                // both cases, so submit is not blocked by an empty result.
                                if (null != dto.getEstimate_time() && dto.getDriver_list().size() != 0) {
                                    if (dto.getDriver_list().size() > 0) {
                                        aQuery.find(R.id.layout_noservice).visibility(View.GONE);
                                        aQuery.find(R.id.layout_nocar).visibility(View.GONE);
                                        aQuery.find(R.id.layout_nocar2).visibility(View.GONE);
                                        aQuery.find(R.id.layout_normal).visibility(View.VISIBLE);
                                        noCar = true;
                                    }
                                    // A pickup time of 0 is shown as 1 minute.
                                    if (dto.getEstimate_time().equals("0")) {
                                        aQuery.find(R.id.tv_minute).text("1");
                                    } else {
                                        aQuery.find(R.id.tv_minute).text(
                                                dto.getEstimate_time());
                                    }
                                } else {
                                    aQuery.find(R.id.layout_nocar).visibility(View.VISIBLE).text(R.string.nocar).textSize(15);
                                    aQuery.find(R.id.layout_nocar2).visibility(View.VISIBLE);
                                    aQuery.find(R.id.layout_normal).visibility(View.GONE);
                                    aQuery.find(R.id.layout_noservice).visibility(View.GONE);
                                    noCar = true;
                                }
                            }

                            @Override
                            public void taskExcept(String msg, int status) {
                                // A task error and a network error both show the no-service panel
                                // with a network toast and set noCar false, which keeps submit
                                // inactive.
                                isShowProgress(false);
                                aQuery.find(R.id.layout_noservice).visibility(View.VISIBLE);
                                aQuery.find(R.id.layout_nocar).visibility(View.GONE);
                                aQuery.find(R.id.layout_nocar2).visibility(View.GONE);
                                aQuery.find(R.id.layout_normal).visibility(View.GONE);
                                noCar = false;
                                toastShow(PlaceOrderMapActivity.this, R.string.network_unable);
                            }

                            @Override
                            public void netExcept(String msg, int status) {
                                isShowProgress(false);
                                aQuery.find(R.id.layout_noservice).visibility(View.VISIBLE);
                                aQuery.find(R.id.layout_nocar).visibility(View.GONE);
                                aQuery.find(R.id.layout_nocar2).visibility(View.GONE);
                                aQuery.find(R.id.layout_normal).visibility(View.GONE);
                                noCar = false;
                                toastShow(PlaceOrderMapActivity.this, R.string.network_unable);
                            }
                        });
            }
        }
    }

    /**
     * 获取乘客信息
     */
    public void getOrderUser() {
        // A restored passenger comes from the saved bundle without a network call.
        if (restored && (GlobalConstants.mIceSavedInstanceState != null)) {
            passengerPhone = GlobalConstants.mIceSavedInstanceState.getString("PassengerPhone");
            passengerArea = GlobalConstants.mIceSavedInstanceState.getString("PassengerArea");
            // When the passenger's phone equals the decrypted account phone, the self-ride label
            // replaces the name.
            if (passengerPhone.equals(ShareFavors.getInstance().getDecrypt("phone"))) {
                aQuery.id(R.id.tv_username).text("本人乘车");
            } else {
                passengerName = GlobalConstants.mIceSavedInstanceState.getString("PassengerName");
                aQuery.id(R.id.tv_username).text(passengerName);
            }
        } else {
            // Fresh start: the account's own profile becomes the passenger, and its balance is
            // copied to GlobalConstants.mBalance.
            RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleUserInfo((UserInfoDto) o);
                }

                @Override
                public void netStatus(boolean status, boolean connected) {
                }

                public void handleUserInfo(UserInfoDto dto) {
                    Dlogin dlogin = dto.getPassenger_info();
                    // Without a real name the phone number is shown. With a name, the self-ride
                    // label is shown when the phone matches the account.
                    if (TextUtils.isEmpty(dlogin.getReal_name())) {
                        aQuery.id(R.id.tv_username).text(dlogin.getPhone());
                    } else {
                        if (dlogin.getPhone().equals(ShareFavors.getInstance().getDecrypt("phone"))) {
                            aQuery.id(R.id.tv_username).text("本人乘车");
                        } else {
                            aQuery.id(R.id.tv_username).text(dlogin.getReal_name());
                        }
                    }
                    GlobalConstants.mBalance = AMapUtil.getFloat(dto.getPassenger_info().getAmount());
                    aQuery.id(R.id.phone_text).text(dlogin.getPhone());
                    passengerPhone = dlogin.getPhone();
                    passengerName = dlogin.getReal_name();
                    passengerArea = dlogin.getArea();
                    // The area code is normalised to a leading plus. For example, 01 becomes +1
                    // and 1 becomes +1, while +1 stays as it is.
                    if (passengerArea.startsWith("0")) {
                        passengerArea = "+" + passengerArea.substring(1);
                    } else if (!passengerArea.startsWith("+")) {
                        passengerArea = "+" + passengerArea;
                    }
                }

                @Override
                public void taskExcept(String msg, int status) {
                    CommonUtil.toast(1, msg);
                }

                @Override
                public void netExcept(String msg, int status) {
                }
            });
        }
    }

    /**
     * 获取优惠券
     *
     * @param ruleId
     */
    public void getCoupons(String ruleId) {
        // Reset so that only a coupon found in the new list can keep the previous choice.
        hasCoupons = false;
        // Coupons apply to personal (1) and on-the-spot (2) payment. Other methods clear the code
        // and show the no-coupon state.
        if (payMethod.equals("1") || payMethod.equals("2")) {
            if (ruleId != null) {
                RcxClientProtocol.getCouponAvailableTask(aQuery,
                        CouponListDto.class, ruleId, new HttpCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                handleCoupons((CouponListDto) o);
                            }

                            @Override
                            public void netStatus(boolean status, boolean connected) {
                            }

                            public void handleCoupons(CouponListDto dto) {
                                // The chosen coupon survives a reload only if its code is still in
                                // the new list. Otherwise the first coupon becomes the default,
                                // unless the user opted out of coupons.
                                couponList = dto.getCoupon_list();
                                if (null != couponList && couponList.size() > 0) {
                                    refreshCouponView();
                                    // The loop leaves couponCode equal to selectedCouponCode when
                                    // a match exists.
                                    for (int i = 0; i < couponList.size(); i++) {
                                        if (selectedCouponCode.equals("" + couponList.get(i).getCoupon_code())) {
                                            hasCoupons = true;
                                            couponCode = selectedCouponCode;
                                        }
                                    }
                                    if (useCoupon) {
                                        if (!hasCoupons) {
                                            selectedCouponCode = "";
                                            couponCode = "" + couponList.get(0).getCoupon_code();
                                            aQuery.id(R.id.tv_coupon_value).text(couponList.get(0).getValue_name());
                                        }
                                    } else {
                                        // useCoupon false means the user chose no coupon on the
                                        // coupon screen, so none is sent even though some exist.
                                        couponCode = "";
                                    }
                                    refreshCouponView();
                                } else {
                                    couponCode = "";
                                    refreshCouponView();
                                }
                                // Re-estimates with the final couponCode, so the shown discount
                                // matches what the order will send.
                                ServiceEstimate();
                            }

                            @Override
                            public void taskExcept(String msg, int status) {
                                // Status 13012 disables the coupon row and clears the code, then
                                // re-estimates. For every status the message is also toasted.
                                if (13012 == status) {
                                    aQuery.id(R.id.iv_coupon).image(R.mipmap.no_coupon_order_icon);
                                    aQuery.id(R.id.tv_coupon).text("已使用2张优惠券").textColorId(R.color.color_ccc);
                                    aQuery.id(R.id.tv_coupon_value).visibility(View.GONE);
                                    aQuery.id(R.id.layout_coupon).enabled(false);
                                    couponCode = "";
                                    ServiceEstimate();
                                }
                                CommonUtil.toast(1, msg);
                            }

                            @Override
                            public void netExcept(String msg, int status) {
                            }
                        });
            }
        } else {
            couponCode = "";
            refreshCouponView();
        }
    }

    private void refreshCouponView() {
        // Draws the coupon row from payMethod, couponList, useCoupon and hasCoupons. It has no
        // side effects on the codes.
        if (payMethod.equals("1") || payMethod.equals("2")) {
            if (null != couponList && couponList.size() > 0) {
                // With coupons available and use allowed, the row shows the picked coupon's value,
                // or the first coupon's name when nothing picked matched.
                if (useCoupon) {
                    aQuery.id(R.id.iv_coupon).image(R.mipmap.coupon_order_icon);
                    aQuery.id(R.id.tv_coupon).text(R.string.coupon).textColorId(R.color.privilege_text);
                    if (hasCoupons) {
                        aQuery.id(R.id.tv_coupon_value).text(couponValue).visibility(View.VISIBLE);
                    } else {
                        aQuery.id(R.id.tv_coupon_value).text(couponList.get(0).getValue_name()).visibility(View.VISIBLE);
                    }
                    aQuery.id(R.id.layout_coupon).enabled(true);
                } else {
                    // Coupons exist but the user opted out. The row stays enabled so a coupon can
                    // be picked again.
                    aQuery.id(R.id.iv_coupon).image(R.mipmap.no_coupon_order_icon);
                    aQuery.id(R.id.tv_coupon).text(R.string.bushiyongyouhuiquan).textColorId(R.color.text_green);
                    aQuery.id(R.id.tv_coupon_value).visibility(View.GONE);
                    aQuery.id(R.id.layout_coupon).enabled(true);
                }
            } else {
                // No coupons available for this rule. The row stays tappable.
                aQuery.id(R.id.iv_coupon).image(R.mipmap.no_coupon_order_icon);
                aQuery.id(R.id.tv_coupon).text(R.string.no_coupon).textColorId(R.color.text_green);
                aQuery.id(R.id.tv_coupon_value).visibility(View.GONE);
                aQuery.id(R.id.layout_coupon).enabled(true);
            }
        } else {
            // Enterprise payment: the row is greyed and disabled, since coupons are not offered.
            aQuery.id(R.id.iv_coupon).image(R.mipmap.no_coupon_order_icon);
            aQuery.id(R.id.tv_coupon).text(R.string.no_coupon).textColorId(R.color.color_ccc);
            aQuery.id(R.id.tv_coupon_value).visibility(View.GONE);
            aQuery.id(R.id.layout_coupon).enabled(false);
        }
    }

    /**
     * Coupon screen result. A code selects that coupon and re-enables coupon use; NoPrivilege
     * clears the code and opts out. Either way the estimate is refreshed.
     */
    public void onEventMainThread(PrivilegeEvent event) {
        if (null!=event) {
            if (null != event.getCoupon_code()) {
                couponCode = event.getCoupon_code();
                selectedCouponCode = event.getCoupon_code();
                couponValue = event.getCoupon_value();
                useCoupon = true;
            }

            if (null != event.getCoupon_value()) {
                aQuery.id(R.id.iv_coupon).image(R.mipmap.coupon_order_icon);
                aQuery.id(R.id.tv_coupon).text(R.string.coupon).textColorId(R.color.privilege_text);
                aQuery.id(R.id.tv_coupon_value).text(couponValue).visibility(View.VISIBLE);
            }
            // Checked after the code branch, so an event carrying both a code and NoPrivilege ends
            // with no coupon.
            if (event.getNo_privilege().equals("NoPrivilege")) {
                couponCode = "";
                useCoupon = false;
                aQuery.id(R.id.iv_coupon).image(R.mipmap.no_coupon_order_icon);
                aQuery.id(R.id.tv_coupon).text(R.string.bushiyongyouhuiquan).textColorId(R.color.text_green);
                aQuery.id(R.id.tv_coupon_value).visibility(View.GONE);
            }
            ServiceEstimate();
        }
    }

    /**
     * Passenger screen result. Empty fields keep the previous area and phone, but the name is
     * overwritten even when empty.
     */
    public void onEventMainThread(PassengerEvent event) {
        if (null!=event) {
            if (!event.getPassenger().equals("")) {
                aQuery.id(R.id.tv_username).text(event.getPassenger());
            }
            passengerName = event.getPassenger();
            if (!event.getPassenger_area().equals("")) {
                passengerArea = event.getPassenger_area();
            }

            if (!event.getPassenger_phone().equals("")) {
                passengerPhone = event.getPassenger_phone();
            }

            // Picking the account's own phone shows the self-ride label instead of a name.
            if (passengerPhone.equals(ShareFavors.getInstance().getDecrypt("phone"))) {
                aQuery.id(R.id.tv_username).text("本人乘车");
            }
        }
    }

    /**
     * Account screen result. Empty fields keep the previous values. A new pay method switches the
     * account row and reloads coupons or the estimate.
     */
    public void onEventMainThread(AccountEvent event) {
        if (null!=event) {
            if (!event.getPay_group_id().equals("")) {
                payGroupId = event.getPay_group_id();
            }
            if (!event.getPay_group_name().equals("")) {
                costCenter_name = event.getPay_group_name();
            }
            if (!event.getPay_method().equals("")) {
                payMethod = event.getPay_method();
                if (payMethod != null) {
                    // Personal payment (1) resets the group to 0, re-enables coupons and reloads
                    // them for ruleId when car levels exist.
                    if (payMethod.equals("1")) {
                        payGroupId = "0";
                        useCoupon = true;
                        aQuery.id(R.id.tv_account).text(R.string.personal_account);
                        aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                        aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
                        if (null != carList) {
                            couponCode = "";
                            getCoupons(ruleId);
                        }
                    } else if (payMethod.equals("2")) {
                        // On-the-spot payment (2) shows the scan-to-pay hint and reloads coupons
                        // for the selected car's rule.
                        aQuery.id(R.id.tv_account).text(R.string.dangmianfu);
                        aQuery.id(R.id.account_icon).image(R.mipmap.dangmian);
                        aQuery.id(R.id.tv_saomapay).visibility(View.VISIBLE);
                        payGroupId = "0";
                        if (null != selectedCar) {
                            getCoupons(selectedCar.getRule_id());
                        }
                    } else {
                        // Any other method is treated as enterprise. Coupon codes are cleared, the
                        // row is greyed, and the estimate is re-run without a coupon.
                        couponCode = "";
                        selectedCouponCode = "";
                        aQuery.id(R.id.tv_account).text(R.string.qiyezhanghao);
                        aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                        aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
                        refreshCouponView();
                        ServiceEstimate();
                    }
                }
            }
        }
    }

    /**
     * Results of the screens opened with startActivityForResult are not read here. Their effects
     * arrive through the onEventMainThread handlers instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 获取支付方式
     */
    public void getPay_method() {
        // In the restored case the profile is still fetched for uInfo and the balance, but the pay
        // method and group come from the saved bundle right away.
        if (restored && (GlobalConstants.mIceSavedInstanceState != null)) {
            RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleUserInfo((UserInfoDto) o);
                }

                @Override
                public void netStatus(boolean status, boolean connected) {
                }

                public void handleUserInfo(UserInfoDto dto) {
                    uInfo = dto.getPassenger_info();
                    GlobalConstants.mBalance = AMapUtil.getFloat(dto.getPassenger_info().getAmount());
                }

                @Override
                public void taskExcept(String msg, int status) {
                    CommonUtil.toast(1, msg);
                }

                @Override
                public void netExcept(String msg, int status) {
                }
            });
            // Restored method 1 or 2 resets the group to 0. Any other value restores the saved
            // group id and name as the enterprise account.
            payMethod = GlobalConstants.mIceSavedInstanceState.getString("PayMethod");
            if (payMethod.equals("1")) {
                payGroupId = "0";
                aQuery.id(R.id.tv_account).text(R.string.personal_account);
                aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
            } else if (payMethod.equals("2")) {
                aQuery.id(R.id.tv_account).text(R.string.dangmianfu);
                aQuery.id(R.id.account_icon).image(R.mipmap.dangmian);
                aQuery.id(R.id.tv_saomapay).visibility(View.VISIBLE);
                payGroupId = "0";
            } else {
                payGroupId = GlobalConstants.mIceSavedInstanceState.getString("DeptId");
                costCenter_name = GlobalConstants.mIceSavedInstanceState.getString("pay_group_name");
                aQuery.find(R.id.tv_account).text(R.string.qiyezhanghao);
                aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
            }
            // Coupons are reloaded here without waiting for the profile request.
            getCoupons(ruleId);
        } else {
            // Fresh start: the profile's pay method decides the account row. For enterprise
            // payment, selectPayGroup picks the group from the company list.
            RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    handleUserInfo((UserInfoDto) o);
                }

                @Override
                public void netStatus(boolean status, boolean connected) {
                }

                public void handleUserInfo(UserInfoDto dto) {
                    uInfo = dto.getPassenger_info();
                    payMethod = uInfo.getPay_method();
                    // The on-the-spot icon is set first and then replaced in the personal and
                    // enterprise branches.
                    aQuery.id(R.id.account_icon).image(R.mipmap.dangmian);
                    if (payMethod.equals("1")) {
                        payGroupId = "0";
                        aQuery.id(R.id.tv_account).text(R.string.personal_account);
                        aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                        aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
                        if (uInfo.getAmount().equals("0")) {
                        }
                    } else if (payMethod.equals("2")) {
                        aQuery.id(R.id.tv_account).text(R.string.dangmianfu);
                        aQuery.id(R.id.account_icon).image(R.mipmap.dangmian);
                        aQuery.id(R.id.tv_saomapay).visibility(View.VISIBLE);
                        payGroupId = "0";
                    } else {
                        // Enterprise payment starts without a coupon.
                        couponCode = "";
                        aQuery.find(R.id.tv_account).text(R.string.qiyezhanghao);
                        aQuery.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                        aQuery.id(R.id.tv_saomapay).visibility(View.GONE);
                        selectPayGroup();
                    }

                    // Coupons are loaded only after the pay method is known, since getCoupons
                    // decides from payMethod.
                    getCoupons(ruleId);
                    GlobalConstants.mBalance = AMapUtil.getFloat(dto.getPassenger_info().getAmount());

                }

                @Override
                public void taskExcept(String msg, int status) {
                    CommonUtil.toast(1, msg);
                }

                @Override
                public void netExcept(String msg, int status) {
                }
            });
        }
    }

    /**
     * Finds the group whose id equals the profile's pay_group_id and takes its id and name.
     * Without a match, payGroupId keeps its previous value.
     */
    private void selectPayGroup() {
        for (DGroupList dept : uInfo.getCompany().getGroup_list()) {
            if (dept.getId().equals(uInfo.getPay_group_id())) {
                payGroupId = dept.getId();
                costCenter_name = dept.getName();
            }
        }
    }

    /**
     * 获取预估价格
     */
    public void ServiceEstimate() {
        // Nothing is sent until a drop-off is set and the service, both coordinate pairs and both
        // addresses are non-empty. Callers can therefore invoke it freely.
        if (getOffSet && !TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(getOnLongitude) && !TextUtils.isEmpty(getOnLatitude)
                && !TextUtils.isEmpty(getOnAddress) && !TextUtils.isEmpty(getOffLongitude) && !TextUtils.isEmpty(getOffLatitude)
                && !TextUtils.isEmpty(getOffAddress)) {
            // The request carries the current local time as yyyy-MM-dd HH:mm:ss, together with the
            // located city, service and coupon code.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            RcxClientProtocol.getServiceEstimateTask(aQuery, EstimateDto.class,
                    getOnLongitude, getOnLatitude, getOffLongitude,
                    getOffLatitude, locationCityCode, serviceId, couponCode, str, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            handleEstimate((EstimateDto) o);
                        }

                        @Override
                        public void netStatus(boolean status, boolean connected) {
                        }

                        public void handleEstimate(EstimateDto dto) {
                            // Raw time and mileage are kept for the order request, alongside the
                            // formatted values used by the price dialog.
                            estimateTimeValue = dto.getTime();
                            estimateMile = dto.getMile();
                            if (!TextUtils.isEmpty(dto.getMile())) {
                                DecimalFormat df = new DecimalFormat("#.#");
                                // Mileage is divided by 1000 and formatted to one decimal. For
                                // example, 12345 becomes 12.3.
                                float mileage = Float.parseFloat(dto.getMile()) / 1000;
                                estimateDistance = df.format(mileage);// 预计公里数
                            }
                            if (!TextUtils.isEmpty(dto.getTime())) {
                                estimateTime = dto.getTime();
                            }
                            // Only the row whose level id matches the selected car updates the
                            // price. A response without that level leaves the previous price
                            // shown.
                            for (EstimateInfoDto coupon : dto
                                    .getEstimate_list()) {
                                if (coupon.getLevel_id()
                                        .equals(String.valueOf(selectedCar.getLevel_id()))) {
                                    estimateAmount = Integer.valueOf(coupon.getAmount());
                                    estimateAmountText = coupon.getAmount() + "";
                                    estimateDiscount = Integer.valueOf(coupon.getDiscount());
                                    // Equal amount and discount means no reduction, so a single
                                    // price is shown. For example, 2350 displays as ￥23.5.
                                    if (estimateAmount == estimateDiscount) {
                                        float estimate = estimateAmount / 100f;
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        aQuery.id(R.id.tv_original_price).textColorId(R.color.text_green).text("￥" + df.format(estimate)).visible();
                                        aQuery.id(R.id.tv_discounted_price).gone();
                                        if (!getOffSet) {
                                            aQuery.id(R.id.tv_pricerule).text("(含" + selectedCar.getFree_time_length() + "分钟、" + selectedCar.getFree_distance()
                                                    + "公里）").visible();
                                        } else {
                                            aQuery.id(R.id.tv_pricerule).gone();
                                        }
                                        aQuery.id(R.id.tv_qi).visibility(View.GONE);
                                        aQuery.id(R.id.tv_yue).visibility(View.VISIBLE);
                                    } else {
                                        // With a reduction, the original amount is shown struck
                                        // through and the discounted figure as the main price. For
                                        // example, 3000 and 2500 show ￥30 crossed out and ￥25.
                                        float estimate = estimateAmount / 100f;
                                        float dis = estimateDiscount / 100f;
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        aQuery.id(R.id.tv_discounted_price).textColorId(R.color.privilege_text).text("￥" + df.format(estimate)).visible().getTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                        aQuery.id(R.id.tv_original_price).textColorId(R.color.text_green).text("￥" + df.format(dis)).visible();
                                        aQuery.id(R.id.tv_pricerule).gone();
                                        aQuery.id(R.id.tv_qi).visibility(View.GONE);
                                        aQuery.id(R.id.tv_yue).visibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void taskExcept(String msg, int status) {
                            CommonUtil.toast(1, msg);
                        }

                        @Override
                        public void netExcept(String msg, int status) {
                        }
                    });
        }
    }

    private void submitOrderCheck() {
        // Network availability is checked first. After that the rule, pickup, drop-off and
        // passenger are checked in order, and the first gap shows its own message and stops.
        if (!SystemInfoUtil.isNetworkAvailable()) {
            toastShow(PlaceOrderMapActivity.this, R.string.network_unable);
        } else {
            if (TextUtils.isEmpty(ruleId)) {
                toastShow(PlaceOrderMapActivity.this, R.string.ruleidisnull);
                return;
            }
            // The pickup street can be filled by reverse geocoding or a picked address. Either
            // source satisfies this check.
            if (TextUtils.isEmpty(getOnStreet) || TextUtils.isEmpty(getOnLongitude) || TextUtils.isEmpty(getOnLatitude)) {
                toastShow(PlaceOrderMapActivity.this, R.string.getonaddressisnull);
                return;
            }
            if (TextUtils.isEmpty(getOffStreet) || TextUtils.isEmpty(getOffLongitude) || TextUtils.isEmpty(getOffLatitude)) {
                toastShow(PlaceOrderMapActivity.this, R.string.getoffaddressisnull);
                return;
            }
            if (TextUtils.isEmpty(passengerArea) || TextUtils.isEmpty(passengerPhone)) {
                toastShow(PlaceOrderMapActivity.this, R.string.passengerisnull);
                return;
            }
            // Passing every check starts the token-then-create sequence.
            createOrder();
            MobclickAgent.onEvent(PlaceOrderMapActivity.this,
                    "0208");// 提交呼车
        }
    }

    private void showPriceDialog(final HashMap<String, String> mapPrice) {
        // An empty map shows nothing. This happens when there is neither an estimate nor a
        // selected car.
        if (mapPrice.size() > 0) {
            //初始化对话框
            if (dialog == null) {
                // The layout is inflated once. Later calls only rewrite the fields, so sections
                // hidden or shown last time are reset by the checks below.
                dialog = new BaseDialog(this);
                //获取填充对像， 转换成视图对像
                View dialogview = LayoutInflater.from(aQuery.getContext()).inflate(R.layout.order_layout_amount, null);
                dialog.setContentView(dialogview);
            }
            // AQuery is bound to the dialog's window so the lookups below find views inside the
            // dialog.
            final AQuery dialogQuery = new AQuery(dialog.getWindow().getDecorView());
            //显示距离和时间
            if (mapPrice.containsKey("distance_duration")) {
                // The distance and duration line is shown only after an estimate has filled both
                // values.
                dialogQuery.id(R.id.distance_duration).visible();
                dialogQuery.id(R.id.journey).text(Html.fromHtml(mapPrice.get("distance_duration")));
            } else {
                dialogQuery.id(R.id.distance_duration).gone();
            }

            //显示计费方式
            if (mapPrice.containsKey("prices")) {
                dialogQuery.id(R.id.distance_comb).text(Html.fromHtml(mapPrice.get("prices")));
            }
            //显示起步费用
            if (mapPrice.containsKey("price_first_step")) {
                dialogQuery.id(R.id.first_step_price).text(mapPrice.get("price_first_step"));
            }

            //显示夜间费
            if (mapPrice.containsKey("night_fee")) {
                if (mapPrice.containsKey("night_fee")) {
                    dialogQuery.id(R.id.night_free_ll).visible();
                    dialogQuery.id(R.id.first_night_free).text(mapPrice.get("night_fee"));
                }
            } else {
                dialogQuery.id(R.id.night_free_ll).gone();
            }

            //点击计费详情，弹出计费详情
            dialogQuery.id(R.id.valuation_rule).clicked(new View.OnClickListener() {
                // Opens the price rule web page for this service, type 5 and the selected level,
                // then closes the dialog.
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(dialogQuery.getContext(), MoWebActivity.class);
                    intent.putExtra("webTag", 4);
                    intent.putExtra("service_id", serviceId);
                    intent.putExtra("service_type", "5");//网约车类型
                    intent.putExtra("level_id", levelId);
                    startActivity(intent);
                    dialog.dismiss();
                    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
            //解释条件
            String string = dialogQuery.getContext().getResources().getString(R.string.qibujia);
            // 替换字符串
            if (mapPrice.containsKey("free_distance")) {
                // The placeholders ** and ## in the qibujia text are replaced by free distance and
                // free time. The text is set only when both are known.
                string = string.replace("**", mapPrice.get("free_distance"));
            }
            if (mapPrice.containsKey("free_time")) {
                string = string.replace("##", mapPrice.get("free_time"));
            }
            if (mapPrice.containsKey("free_distance") && mapPrice.containsKey("free_time")) {
                dialogQuery.id(R.id.step_free).text(string);
            }

            // The dialog is shown through BangcleViewHelper, as the order error dialogs are.
            BangcleViewHelper.show(dialog);

        }
    }

    /**
     * Handles the bottom actions: submit, passenger, coupon and account. The last three open
     * screens whose results come back as EventBus events.
     */
    private class ActionClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_submit://呼车
                    // Submit does nothing while the map is moving. Outside a served area it
                    // explains why, and otherwise it runs the checks only after a driver query has
                    // succeeded.
                    if (!isMoving) {
                        if (noService) {
                            Toast.makeText(PlaceOrderMapActivity.this, getResources().getString(R.string.noservice_notice),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (noCar) {
                                submitOrderCheck();
                            }
                        }
                    }
                    break;
                case R.id.tv_username://选择乘车人
                    MobclickAgent.onEvent(PlaceOrderMapActivity.this,
                            "0203");
                    Intent intent = new Intent(PlaceOrderMapActivity.this,
                            PassengerChooseActivity.class);
                    // The passenger screen receives the current passenger so it can preselect it.
                    intent.putExtra("passenger_area", passengerArea);
                    intent.putExtra("passenger_phone", passengerPhone);
                    intent.putExtra("passenger_name", passengerName);
                    startActivityForResult(intent, 4);
                    overridePendingTransition(R.anim.slide_in_from_bottom,
                            0);
                    break;
                case R.id.layout_coupon://优惠券
                    MobclickAgent.onEvent(PlaceOrderMapActivity.this,
                            "0204");
                    Bundle bundle = new Bundle();
                    // The coupon screen receives the current rule so it lists coupons valid for
                    // this car level.
                    bundle.putString("ruleId", ruleId);
                    Intent intent2 = new Intent(PlaceOrderMapActivity.this,
                            PrivilegeActivity.class);
                    intent2.putExtras(bundle);
                    startActivityForResult(intent2, 5);
                    overridePendingTransition(R.anim.slide_in_from_bottom,
                            0);
                    break;
                case R.id.tv_account:// 选择支付账户
                    MobclickAgent
                            .onEvent(PlaceOrderMapActivity.this,
                                    "0205");
                    Bundle bundle2 = new Bundle();
                    // The account screen receives the profile and current payment choice. uInfo is
                    // null until the profile request has answered.
                    bundle2.putSerializable("UserInfo", uInfo);
                    bundle2.putString("pay_method", payMethod);
                    bundle2.putString("pay_group_id", payGroupId);
                    bundle2.putString("pay_group_name", costCenter_name);
                    Intent intent3 = new Intent(aQuery.getContext(),
                            AccountActivity.class);
                    intent3.putExtras(bundle2);
                    startActivityForResult(intent3, 8);
                    overridePendingTransition(R.anim.slide_in_from_bottom,
                            0);
                    break;
            }
        }
    }

    /**
     * 地图加载转圈
     *
     * @param b
     */
    public void isShowProgress(boolean b) {
        // Starts or stops the spinner drawable and shows or hides its view. The drawable is taken
        // from progressImg on first use.
        if (b) {
            if (null == progressAnimation) {
                progressAnimation = (AnimationDrawable) progressImg.getDrawable();
            }
            progressAnimation.start();
            aQuery.find(R.id.progress).visibility(View.VISIBLE);
        } else {
            if (null == progressAnimation) {
                progressAnimation = (AnimationDrawable) progressImg.getDrawable();
            }
            progressAnimation.stop();
            aQuery.find(R.id.progress).visibility(View.GONE);
        }
    }

    /**
     * Cached from progressImg on the first isShowProgress call.
     */
    private AnimationDrawable progressAnimation;
    private ImageView progressImg;

    // 首次进入时展开动画的进度
    float percent2 = 0f;

    /**
     * 首次进入时，展开后再收起
     */
    public void firstAnim() {
        // Holds the lock for the whole intro, meaning this 2-second expand and the collapse
        // started when it ends.
        animation = true;
        aQuery.find(R.id.btn_arrow).image(R.mipmap.btn_map_close);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fractionAnim = ((Integer) animator.getAnimatedValue()).intValue() / 100f;
                // Each frame moves from the current height toward 137 dp, so the panel eases in
                // and reaches exactly 137 dp on the final frame.
                otherLayout.getLayoutParams().height = mEvaluator.evaluate(fractionAnim, otherLayout.getHeight(),
                        dip2px(PlaceOrderMapActivity.this, 137));
                otherLayout.requestLayout();
                percent2 = fractionAnim;
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once fully expanded, the panel collapses by 60 dp through animateViewHeight,
                // which releases the lock when it finishes.
                if (percent2 == 1) {
                    aQuery.find(R.id.btn_arrow).image(R.mipmap.btn_map_open);
                    animateViewHeight(otherLayout, otherLayout.getHeight(),
                            otherLayout.getHeight() - dip2px(PlaceOrderMapActivity.this, 60));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setDuration(2000).start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes every driver marker from the map and empties the list, so the next driver query
     * starts clean.
     */
    public void removeMarkers() {
        if (driverMarkers != null && driverMarkers.size() > 0) {
            for (int i = 0; i < driverMarkers.size(); i++) {
                driverMarkers.get(i).remove();
            }
            driverMarkers.clear();
        }
    }

    // 司机位置
    List<IMarkerTarget> driverMarkers = new ArrayList<IMarkerTarget>();

    /**
     * 呼车
     */
    private void createOrder() {
        // A loading dialog is shown until creation succeeds or fails.
        loadingDialogShowOrder(false);
        // A card number passed by the launching screen is sent with the order; otherwise an empty
        // string is sent.
        final String cardNo = getIntent().hasExtra("CreditCardNo") ? getIntent().getStringExtra("CreditCardNo") : "";
        // An order token is fetched first, and the create request uses it. Token failures close
        // the dialog and toast.
        RcxClientProtocol.getOrderTokenTask(aQuery, OrderToken.class,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        handleOrderToken((OrderToken) o);
                    }

                    public void handleOrderToken(OrderToken orderToken) {
                        // recharge_status is copied from preferences into GlobalConstants before
                        // the create request. It is read again on failure to choose the error
                        // dialog.
                        GlobalConstants.recharge_status =ShareFavors.getInstance().get("recharge_status");
                        if(GlobalConstants.recharge_status.equals("0")) {
                            // The create request sends the rule, pickup and drop-off, passenger,
                            // GPS fix, payment, coupon, group, card and accuracy flags, plus the
                            // raw estimate values kept by handleEstimate.
                            RcxClientProtocol.orderCreateTask(aQuery, OrderId.class,
                                    orderToken.getOrder_token(), ruleId,
                                    getOnAddress, getOnLongitude,
                                    getOnLatitude, "2", passengerArea,
                                    passengerPhone, "" + takeLongitude,
                                    "" + takeLatitude, payMethod, "",
                                    getOffAddress, getOffLongitude,
                                    getOffLatitude, passengerName, "",
                                    "", "", callType, bookingtype,
                                    couponCode, "", payGroupId,
                                    cardNo, "", getOnAddress,
                                    getOffAddress, "", 0, getOnAccurate + "", getOffAccurate + "",
                                    estimateAmountText, estimateMile, estimateTimeValue, "", GlobalConstants.IpAddress, GlobalConstants.Mac,
                                    new HttpCallBack() {

                                        @Override
                                        public void onSuccess(Object o) {
                                            handleOrderId((OrderId) o);
                                        }

                                        public void handleOrderId(OrderId arg0) {
                                            // After success the level is stored as car_level, the
                                            // in-progress screen opens with the order id, pay
                                            // method and city, and this screen finishes.
                                            ShareFavors.getInstance().put("car_level",levelId);
                                            loadingDialogDismiss();
                                            Intent intent = new Intent(PlaceOrderMapActivity.this, OrderIngActivity.class);
                                            intent.putExtra("Order_id", arg0.getOrder_id());
                                            intent.putExtra("from_tag", "PlaceOrderMapActivity");
                                            intent.putExtra("pay", payMethod);
                                            intent.putExtra("city_code", cityCode);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void taskExcept(String msg, int status) {
                                            // On failure, a stored recharge_status of 0 selects
                                            // the retry dialogs; any other value selects the
                                            // dialogs that can finish this screen.
                                            loadingDialogDismissOrder();
                                            GlobalConstants.recharge_status =ShareFavors.getInstance().get("recharge_status");
                                            if(GlobalConstants.recharge_status.equals("0")) {
                                                showOrderRetryError(msg, status);
                                            }else{
                                                showOrderError(msg, status);
                                            }
                                        }

                                        @Override
                                        public void netExcept(String msg, int status) {
                                            // A network failure only closes the loading dialog.
                                            loadingDialogDismiss();
                                        }

                                        @Override
                                        public void netStatus(boolean status, boolean connected) {
                                            loadingDialogDismissOrder();
                                        }
                                    });

                        }else{
                            RcxClientProtocol.orderCreateTask(aQuery, OrderId.class,
                                    orderToken.getOrder_token(), ruleId,
                                    getOnAddress, getOnLongitude,
                                    getOnLatitude, "2", passengerArea,
                                    passengerPhone, "" + takeLongitude,
                                    "" + takeLatitude, payMethod, "",
                                    getOffAddress, getOffLongitude,
                                    getOffLatitude, passengerName, "",
                                    "", "", callType, bookingtype,
                                    couponCode, "", payGroupId,
                                    cardNo, "", getOnAddress,
                                    getOffAddress, "", 0, getOnAccurate + "", getOffAccurate + "",
                                    estimateAmountText, estimateMile, estimateTimeValue, "", GlobalConstants.IpAddress, GlobalConstants.Mac,
                                    new HttpCallBack() {

                                        @Override
                                        public void onSuccess(Object o) {
                                            handleOrderId((OrderId) o);
                                        }

                                        public void handleOrderId(OrderId arg0) {
                                            ShareFavors.getInstance().put("car_level",levelId);
                                            loadingDialogDismiss();
                                            Intent intent = new Intent(PlaceOrderMapActivity.this, OrderIngActivity.class);
                                            intent.putExtra("Order_id", arg0.getOrder_id());
                                            intent.putExtra("from_tag", "PlaceOrderMapActivity");
                                            intent.putExtra("pay", payMethod);
                                            intent.putExtra("city_code", cityCode);
                                            startActivity(intent);
                                            finish();
                                        }

                                        @Override
                                        public void taskExcept(String msg, int status) {
                                            loadingDialogDismissOrder();
                                            GlobalConstants.recharge_status =ShareFavors.getInstance().get("recharge_status");
                                            if(GlobalConstants.recharge_status.equals("0")) {
                                                showOrderRetryError(msg, status);
                                            }else{
                                                showOrderError(msg, status);
                                            }
                                        }

                                        @Override
                                        public void netExcept(String msg, int status) {
                                            loadingDialogDismiss();

                                        }

                                        @Override
                                        public void netStatus(boolean status, boolean connected) {
                                            loadingDialogDismissOrder();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void taskExcept(String msg, int status) {
                        loadingDialogDismissOrder();
                        CommonUtil.toast(1, msg);
                    }

                    @Override
                    public void netExcept(String msg, int status) {
                        loadingDialogDismissOrder();
                        toastShow(PlaceOrderMapActivity.this, R.string.network_unable);
                    }

                    @Override
                    public void netStatus(boolean status, boolean connected) {

                    }
                });

    }

    /**
     * 呼车报错处理
     *
     * @param error
     * @param code
     */
    private void showOrderError(String error, int code) {
        // Chooses a dialog by status code. 8004 offers recharge, and 8006 and 13010 offer recharge
        // or card binding. 13009 and 13011 show the server message with a recharge button. Other
        // codes show a message whose button closes this screen.
        switch (code) {
            case 8004:
                UiUtil.showGoRechargeDialog(this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(PlaceOrderMapActivity.this, RechargeActivity.class));
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                break;
            case 8006:
                UiUtil.showGoBindCardOrRechargeDialog(this, new DialogInterface.OnClickListener() {//去充值
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(PlaceOrderMapActivity.this, RechargeActivity.class));
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {//去绑卡
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(PlaceOrderMapActivity.this, CreditCardActivity.class));
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case 13009:
                UiUtil.showHaveArrearsDialog(this, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PlaceOrderMapActivity.this, RechargeActivity.class);
                                startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case 13010:
                UiUtil.showGoBindCardOrRechargeDialog(this,
                        new Intent(this, RechargeActivity.class),
                        new Intent(this, CreditCardActivity.class)
                );
                break;
            case 13011:
                UiUtil.showHaveArrearsDialog(this, error, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PlaceOrderMapActivity.this, RechargeActivity.class);
                                startActivity(intent);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            default: {
                // The dialog cannot be cancelled, so the user has to press its button, which
                // finishes this screen.
                final AlertDialog builder = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(builder);
                Window window = builder.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                TextView message = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                message.setText(error);
                positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        builder.dismiss();
                    }
                });
            }
            break;
        }
    }

    /**
     * 重试报错处理
     *
     * @param error
     * @param code
     */
    private void showOrderRetryError(String error, int code) {
        // Retry variant. 13011, 13013 and unknown codes show the message in a non-cancelable
        // dialog that stays on this screen, and 13011 and unknown codes also re-enable the submit
        // view. 13014 and 13015 offer card binding.
        switch (code) {
            case 13011:
                final AlertDialog builder = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(builder);
                Window window = builder.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                positiveButton.setText(R.string.confirm_r);
                TextView message = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                message.setText(error);
                positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            case 13013:
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window13013 = dialog.getWindow();
                window13013.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton13013 = (Button) window13013.findViewById(R.id.positiveButton);
                positiveButton13013.setText(R.string.confirm_r);
                TextView message13013 = (TextView) window13013.findViewById(R.id.tv_order_fail_tips);
                message13013.setText(error);
                positiveButton13013.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case 13014:
                UiUtil.showHaveArrearsDialog(this, error, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PlaceOrderMapActivity.this, CreditCardActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            case 13015:
                UiUtil.showHaveArrearsDialog(this, error, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(PlaceOrderMapActivity.this, CreditCardActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
            default:
                final AlertDialog builder0 = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(builder0);
                Window window0 = builder0.getWindow();
                window0.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton0 = (Button) window0.findViewById(R.id.positiveButton);
                TextView message0 = (TextView) window0.findViewById(R.id.tv_order_fail_tips);
                message0.setText(error);
                positiveButton0.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder0.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }
    }


    private Bundle buildSavedState() {
        // Captures the rule, level index, pickup and GPS coordinates, passenger, payment and
        // group, and the drop-off. The keys must match those read in initData, getOrderUser,
        // getPay_method and onLocationChanged.
        Bundle outState = new Bundle();
        outState.putString("RuleId", ruleId);
        outState.putInt("levelIndex", selectedIndex);
        outState.putString("GetOnLongitude", getOnLongitude);
        outState.putString("GetOnLatitude", getOnLatitude);
        // The GPS fix is stored as text, including 0.0 when no fix has arrived.
        outState.putString("TakeLongitude", takeLongitude + "");
        outState.putString("TakeLatitude", takeLatitude + "");
        outState.putString("PassengerArea", passengerArea);
        outState.putString("PassengerPhone", passengerPhone);
        outState.putString("PassengerName", passengerName);
        outState.putString("PayMethod", payMethod);
        outState.putString("GetOffAddress", getOffAddress);
        outState.putString("GetOffLongitude", getOffLongitude);
        outState.putString("GetOffLatitude", getOffLatitude);
        outState.putString("GetOffStreet", getOffStreet);
        outState.putString("DeptId", payGroupId);
        outState.putString("pay_group_name", costCenter_name);
        return outState;
    }
}
