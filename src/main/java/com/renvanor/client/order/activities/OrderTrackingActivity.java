/*
 * Shows a ride order on a map while the trip runs, and updates the screen from each result that
 * the bound OrderService reports. initData binds OrderService. Once connected, the service gets
 * this activity as its OnOrderActions listener and the order id, and its callbacks drive the
 * screen: order detail, driver info, status pushes, cancel checks, share info, appraisal data and
 * errors. Status strings flow through handleOrderStatus and onOrderStatusChange into per-status
 * marker, route, camera and panel updates. Car animation steps arrive as MoveEvent through
 * EventBus, and a car-moving service is started and stopped with intents on the
 * "com.carMoving.intentservice" action. State shared across calls includes lastStatus, which gates
 * work done once per status transition, the GlobalConstants coordinates, and preference keys built
 * by appending orderId.
 */
package com.renvanor.client.order.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.IInfoWindowAdapterTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;
import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;
import client.rcx.com.freamworklibs.map.ILocationClientTarget;
import client.rcx.com.freamworklibs.map.ILocationListenerTarget;
import client.rcx.com.freamworklibs.map.ILocationSourceTarget;
import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMapViewTarget;
import client.rcx.com.freamworklibs.map.IMarkerOptionsTarget;
import client.rcx.com.freamworklibs.map.IMarkerTarget;
import client.rcx.com.freamworklibs.map.INaviLatLngTarget;
import client.rcx.com.freamworklibs.map.INaviListenerTarget;
import client.rcx.com.freamworklibs.map.INaviPathTarget;
import client.rcx.com.freamworklibs.map.INavigateTarget;
import client.rcx.com.freamworklibs.map.IOnCameraChangeListenerTarget;
import client.rcx.com.freamworklibs.map.IOnLocationChangedListenerTarget;
import client.rcx.com.freamworklibs.map.IUiSettingsTarget;
import client.rcx.com.freamworklibs.map.MapFactory;
import client.rcx.com.freamworklibs.util.BitmapUtil;
import client.rcx.com.freamworklibs.util.CommonUtil;
import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.amap.api.services.core.LatLonPoint;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MainActivity;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.FileUtils;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.CancelOrderCheckDto;
import com.renvanor.client.order.beans.CarDriverInfoDto;
import com.renvanor.client.order.beans.Coordinate;
import com.renvanor.client.order.beans.Coordinates;
import com.renvanor.client.order.beans.MoreActionDto;
import com.renvanor.client.order.beans.OrderDriverInfoDto;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.beans.PositionUploadDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.callback.OnOrderActions;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.CancelOrderEvent;
import com.renvanor.client.order.event.FinishScenicListEvent;
import com.renvanor.client.order.event.FinishServcePageEvent;
import com.renvanor.client.order.event.MoveEvent;
import com.renvanor.client.order.event.OrderCancelNotice;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.OrderTrackingEvent;
import com.renvanor.client.order.event.PaySuccessEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.event.TimeEvent;
import com.renvanor.client.order.services.CarMovingService;
import com.renvanor.client.order.services.OrderService;
import com.renvanor.client.order.utils.AMapUtil;
import com.renvanor.client.order.utils.RoadRendingUtil;
import com.renvanor.client.order.view.OrderTrackingAppraiseFragment;
import com.renvanor.client.order.view.ShareDialog;
import com.renvanor.client.share.WBShareActivity;
import com.renvanor.client.share.WeiXinShareActivity;
import com.renvanor.client.user.utils.ShareUtil;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.user.widget.UserShareDialog;
import com.renvanor.client.utils.SomeLimit;
import com.renvanor.client.utils.UiUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own item-click listener, info-window adapter, location source and listener,
 * navigation listener, camera listener and OnOrderActions callback. Map, navigation, location and
 * service results therefore all land on this one instance and share its fields.
 */
public class OrderTrackingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		IInfoWindowAdapterTarget,
		ILocationListenerTarget, ILocationSourceTarget, INaviListenerTarget,
		IOnCameraChangeListenerTarget,
		OnOrderActions {

	/**
	 * Request code checked in onActivityResult; a RESULT_OK reply under it finishes this screen,
	 * compared through intValue().
	 */
	private static final Integer cancelRequestCode = 1001;
	/**
	 * 订单详情
	 */
	private UserOrderDetailDto orderDetail;
	/**
	 * Order record taken from each order-detail callback. The status handlers, reset buttons and
	 * cancel intents read pickup, destination and service_id from it, so they rely on a detail
	 * callback having arrived first.
	 */
	private UserOrderDto userOrder;
	/**
	 * Null until serviceConnection's onServiceConnected runs, and null again after
	 * onServiceDisconnected.
	 */
	private OrderService orderService;
	/**
	 * 司機的icon
	 */
	private String carIconUrl = "";

	private IMapViewTarget mapView;
	private INavigateTarget navigate;
	private IMapTarget map;
	private IUiSettingsTarget uiSettings;
	private IMarkerTarget startMarker; // 起始位置的Marker
	private IMarkerTarget endMarker; // 終點位置的Marker
	private IMarkerTarget carMarker; // 司機位置的Marker
	private PopupWindow tipPopup; // 提示弹窗
	private PopupWindow moreActionsPopup; // 更多操作
	private PopupWindow navigatePopup; // 導航方式弹窗
	/**
	 * Overwritten in onCreate from the "CTREATE_TYPE" preference before the layout is chosen.
	 * Every MapFactory call receives it, and the only value this class tests for is "TENCENT".
	 */
	private String mapProvider = "AMAP";//地图类型 默认


	private ILocationClientTarget locationClient;
	private ILocationClientOptionTarget locationClientOption;
	private IOnLocationChangedListenerTarget locationChangedListener;
	/**
	 * Zoom used by moveCameraTo and animateCameraTo. initMap resets it to 15, and
	 * onCameraChangeFinish replaces it with the map's zoom after each camera change.
	 */
	private float zoomLevel = 15;
	/**
	 * Entries of the more-actions menu, rebuilt by updateMoreActions from statusCode. Each entry's
	 * number (1, 2, 3 or 5) selects the branch taken in the menu's item-click handler.
	 */
	List<MoreActionDto> moreActions = new ArrayList<MoreActionDto>();
	private boolean trafficEnabled = false;
	/**
	 * Set by the emergency menu entry and cleared in onPassengerHelp. While it is true, each
	 * successful location fix is sent through orderService.passengerHelp.
	 */
	private boolean passengerHelpEnabled = false;
	/**
	 * Bundle received in onCreate, handed to initMap so the map view can restore its own state
	 * from it.
	 */
	private Bundle savedState;

	/**
	 * QQ sharing client created in onCreate. shareToQQ results reach shareListener through
	 * onActivityResult.
	 */
	private Tencent tencent;

	/**
	 * Last successful location fix, written in onLocationChanged and sent with passenger-help
	 * reports and position uploads.
	 */
	private double currentLatitude = 0.0f;
	private double currentLongitude = 0.0f;
	/**
	 * Order id from the "UserOrder" extra. It is also the suffix of every per-order preference
	 * key; for example, order "A1" uses "promptA1", "arrearageA1", "navigate_modelA1" and
	 * "change_car_levelA1".
	 */
	private String orderId = "";

	/**
	 * Name of the screen that opened this one. goBackToLastPage, the cancel paths and the status-6
	 * ServicePageEvent compare it against fixed activity names.
	 */
	private String fromTag = "";// 来源标记

	/**
	 * Numeric form of the latest status string. It is a double because statuses such as "1.5" and
	 * "1.6" occur, and it selects the menu entries and the appraise button's visibility.
	 */
	private double statusCode = 0;// 订单状态
	/**
	 * Trimmed status last handled by the map update code. Each handler compares the incoming
	 * status with it so that transition-only work runs once, then stores the new status at the
	 * end. It is also sent with car-moving intents and to the cancel page.
	 */
	private String lastStatus = "";
	/**
	 * Route distance and time from onCalculateRouteSuccess. While both still equal "0", car-marker
	 * snippets are left empty instead of showing an estimate.
	 */
	private String remainingDistance = "0";// 司机距离
	private String remainingMinutes = "0";// 到达时间
	private String extraInfo = "";
	/**
	 * Route strategy used for route calculation and drawing, one of the radio-button tags 0, 2, 3
	 * or 4. initData restores it per order and defaults to 2.
	 */
	private int navigateModel = 2;
	private int cancelIntervalMs = 1000; // 取消订单的最小间隔时间(毫秒)
	private long lastCancelTime = 0; // 上一次取消订单的时间(毫秒)
	/**
	 * Turned on by onOrderStatusOnlyOnceChange for statuses 4, 6 and 7 and off by
	 * onPositionUpload. While on, each location fix is uploaded, and updateMapForFinish leaves the
	 * location layer enabled.
	 */
	private boolean positionUploading = false;// 是否上传位置
	/**
	 * Set after a destination change succeeds, so the next riding or finish map update redraws the
	 * route and moves the camera even without a status change. Those updates clear it again.
	 */
	private boolean addressChanged = false;// 终点地址是否已修改

	/**
	 * Maps a local route-strategy tag to the code sent through orderService.navigateModel; filled
	 * in onCreate.
	 */
	private Map<String, String> navigateModelCodes = new HashMap<String, String>();

	/**
	 * Result of bindService. onDestroy unbinds only when it is true, so a launch without network,
	 * which never binds, also never unbinds.
	 */
	private boolean serviceBound = false;
	/**
	 * Completes the binding started in initData. The connected service gets this activity as its
	 * callback target and the order id, then starts loading the order detail and the appraisal
	 * tags without opening the appraisal page.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			orderService = ((OrderService.LocalBinder) service).getService();
			orderService.setOnOrderActions(OrderTrackingActivity.this);
			orderService.setOrderId(orderId);
			orderService.initDetailsOrder();
			orderService.getAppraiseTag(false);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			orderService = null;
		}
	};

	/**
	 * Last arrears cancel_time seen by checkArrears. The value "default" means none has been taken
	 * yet; it is reset to "default" by an address change for service 5, by the status-1 variants
	 * and by onCancelTime.
	 */
	private String arrearsTime = "default";
	private float arrearsAmount;// 欠费金额
	private String waitTime;// 等待时间
	/**
	 * Value of the "ACT_TAG" extra, or "0" when it is absent; forwarded to the cancel-reason page.
	 */
	private String actTag = "0";

	private String cityCode;
	/**
	 * 评价内容
	 */
	private AppraiseTagDto appraiseTag;

	/**
	 * 分享回调
	 */
	IUiListener shareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(getApplicationContext(), getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Dismisses the shared alert dialog, then asks the service to cancel. A successful cancel is
	 * handled in onCancelOrder; errors tagged "CancelOrder" are handled in taskExcept and
	 * netExcept.
	 */
	private View.OnClickListener cancelOrderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			UiUtil.hideAlertDialog();
			orderService.cancelOrder();
		}
	};

	/**
	 * Wires the title bar, map controls, driver-call button and appraise button after building the
	 * map. finish() for a logged-out user only schedules closing, so the rest of this setup still
	 * runs in the same call.
	 */
	@Override
	protected void initView() {

		if (!SomeLimit.isLogin()) {
			finish();
		}

		if (getIntent().hasExtra("city_code")) {
			cityCode = getIntent().getStringExtra("city_code");
		}

		// Builds the map view and map from savedState and sets up the location layer. map,
		// uiSettings and zoomLevel are ready once this returns, and the click handlers below use
		// them.
		initMap(savedState);

		// 设置标题
		aQuery.id(R.id.common_text_title).text(R.string.order_tracking).textColor(Color.BLACK);
		// 设置返回按钮
		aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the order service before leaving. goBackToLastPage may open another
				// screen, and then this one finishes.
				if (orderService != null) {
					orderService.stopSelf();
				}
				goBackToLastPage();
				finish();
			}
		});
		aQuery.id(R.id.common_text_right).text(R.string.more_actions);
		aQuery.textSize(UiUtil.px2dip(OrderTrackingActivity.this, getResources().getDimensionPixelSize(R.dimen.text_fifteen)));
		aQuery.id(R.id.more_actions_ll).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Rebuilds the entries from the current statusCode before the open animation, so
				// the menu reflects status pushes that arrived since the last build.
				updateMoreActions();
				toggleMoreActions(aQuery.id(R.id.more_actions_ll).getView(), aQuery.id(R.id.common_btn_right).getView());
			}
		});

		// 设置路况按钮
		aQuery.id(R.id.btn_traffic).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips the traffic layer and the flag together and swaps the icon: traffic_1_icon
				// while traffic is on, traffic_2_icon while it is off.
				if (trafficEnabled) {
					map.setTrafficEnabled(false);
					trafficEnabled = false;
					aQuery.id(R.id.btn_traffic).image(R.mipmap.traffic_2_icon);
				} else {
					map.setTrafficEnabled(true);
					trafficEnabled = true;
					aQuery.id(R.id.btn_traffic).image(R.mipmap.traffic_1_icon);
				}
			}
		});
		// 當切換導航方式時
		aQuery.id(R.id.btn_navigate).getCheckBox().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only the transition to checked opens the popup. The popup's dismiss
						// listener unchecks the box, so the next tap checks it again and fires
						// here.
						if (isChecked) {
							showNavigatePopup();
						}
					}
				});

		// 设置联系司机按钮事件
		aQuery.id(R.id.call_driver).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button's tag holds the driver phone that showDriverInfo stored, and both
				// branches dial its first comma-separated part. A tap before the tag is set makes
				// toString() throw.
				String[] dips = v.getTag().toString().split(",");
				final String phoneNumber;
				if (dips.length > 1) {
					String driverPhone = dips[0];
					phoneNumber = driverPhone;
				} else {
					String driverPhone = dips[0];
					phoneNumber = driverPhone;
				}

				// Asks for confirmation before dialling. The dialog is built non-cancelable, so
				// its two buttons close it.
				BangcleViewHelper.show(new MainAlertDialog.Builder(OrderTrackingActivity.this)
						.setMessage(getResources().getString(R.string.call_driver))
						.setCancelable(false)
						.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@SuppressWarnings({"deprecation", "static-access"})
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialer needs no permission, so it opens whether or not the
								// package holds CALL_PHONE.
								Intent ac = new Intent(Intent.ACTION_DIAL);
								// ACTION_DIAL with a tel: URI opens the dialer with the number
								// filled in; the user still places the call there.
								ac.setData(Uri.parse("tel:" + phoneNumber));
								startActivity(ac);

								dialog.dismiss();
							}
						}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create());
			}
		});
		// 前往评价页面
		aQuery.id(R.id.bt_go_to_appraise).getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the quickest path to the appraisal fragment. It shows one already in
				// order_track_frg_content, or builds one from a graded orderDetail with no tags,
				// or asks the service for the detail, whose onAppraiseOrderDetail callback
				// continues the chain. With no service, a failure toast is shown.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				OrderTrackingAppraiseFragment appraiseFragment = (OrderTrackingAppraiseFragment) fragmentManager
						.findFragmentById(R.id.order_track_frg_content);
				if (appraiseFragment != null) {
					fragmentTransaction.show(appraiseFragment);
					fragmentTransaction.commit();
				} else if (orderDetail != null && orderDetail.getOrder_info().getGrade() != 0) {
					showAppraiseFragment(fragmentTransaction, orderId, orderDetail, null);
				} else if (orderService != null) {
					orderService.getAppraiseDetailsOrder();
				} else {
					Toast.makeText(OrderTrackingActivity.this, getString(R.string.order_detail_fail), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// ACT_TAG falls back to "0", so the cancel-reason intents always carry a value.
		if (getIntent().hasExtra("ACT_TAG")) {
			actTag = getIntent().getStringExtra("ACT_TAG");
		} else {
			actTag = "0";
		}
		// Without network, the order id and from_tag are never read and the service is not bound,
		// so no order data reaches this screen.
		if (!SystemInfoUtil.isNetworkAvailable()) {
			toastShow(this, R.string.network_unable);
		} else {
			if (getIntent().hasExtra("UserOrder")) {
				orderId = getIntent().getStringExtra("UserOrder");
			}
			if (getIntent().hasExtra("from_tag")) {
				fromTag = getIntent().getStringExtra("from_tag");
			}

			// Reads the route strategy that switchNavigateModel saved for this order. An empty
			// value, as on a first visit, falls back to "2", while a stored non-number would make
			// parseInt throw.
			String orderModel = ShareFavors.getInstance().get("navigate_model" + orderId);
			// The strategy is in place before binding, so routes drawn from later service
			// callbacks use it. The bindService call below uses BIND_AUTO_CREATE to create the
			// service if needed, and serviceConnection finishes the setup.
			navigateModel = Integer.parseInt(TextUtils.isEmpty(orderModel) ? "2" : orderModel);
			// 绑定订单服务
			serviceBound = bindService(new Intent(this, OrderService.class), serviceConnection,
					Context.BIND_AUTO_CREATE);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for initMap, which passes it to the map view's onCreate.
		savedState = savedInstanceState;
		// The provider must be known before setContentView, because getContentLayoutId chooses the
		// Tencent layout from it. A missing preference is not "TENCENT", so the default layout is
		// used.
		mapProvider = ShareFavors.getInstance().get("CTREATE_TYPE");
		setContentView(getContentLayoutId());
		//初始化导航
		navigate = MapFactory.GenerateNavigate(this, mapProvider);
		// Registers this activity for navigation results; onCalculateRouteSuccess reads the
		// computed path.
		navigate.addAMapNaviListener(this);
		navigate.setEmulatorNaviSpeed(150);
		if (!EventBus.getDefault().isRegistered(this)) {
			// Sticky registration delivers the latest sticky event of each subscribed type at
			// once, such as a pending OrderTrackingEvent. The isRegistered check keeps the
			// activity from registering twice.
			EventBus.getDefault().registerSticky(this);
		}

		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// Tag-to-code table for switchNavigateModel: "2"→"1", "4"→"2", "0"→"3", "3"→"4". A tag
		// outside these keys yields null as the code sent to the service.
		navigateModelCodes.clear();
		navigateModelCodes.put("2", "1");
		navigateModelCodes.put("4", "2");
		navigateModelCodes.put("0", "3");
		navigateModelCodes.put("3", "4");

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each map-view lifecycle call follows the matching activity callback, as the map view
		// requires.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stopping location in onPause means no fixes are handled while the activity is in the
		// background. deactivate nulls locationClient, so a later activate call builds a fresh
		// client.
		deactivate();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mapView.onStart();

		// Re-shows the tip popup if it was showing when the activity left the screen.
		reshowTipPopup();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new order id that arrives while the service is connected repeats the
		// onServiceConnected steps for that order. Before the service connects, the new intent's
		// order is not picked up here.
		if (orderService != null && intent.hasExtra("UserOrder")) {
			orderId = intent.getStringExtra("UserOrder");
			orderService.setOnOrderActions(OrderTrackingActivity.this);
			orderService.setOrderId(orderId);
			orderService.initDetailsOrder();
			orderService.getAppraiseTag(false);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view save its own state into the bundle that later comes back through
		// onCreate and savedState.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// 销毁时取消Popup的显示
		if (tipPopup != null) {
			// Dismissing every popup here keeps none of them attached to the window of the
			// destroyed activity.
			tipPopup.dismiss();
		}

		if (navigatePopup != null) {
			navigatePopup.dismiss();
		}

		if (moreActionsPopup != null) {
			moreActionsPopup.dismiss();
		}
		// Resets the shared car coordinates to the (-1, 0, 0, 0) value also used for cancel and
		// status 9, meaning direction, timestamp, latitude and longitude. With timestamp 0, the
		// trajectory branches of the map updates are skipped until a positive timestamp is stored.
		GlobalConstants.lastCoordinatePara = new Coordinate(-1, 0, 0, 0);
		GlobalConstants.lastCoordinate = new Coordinate(-1, 0, 0, 0);
		// 停止本地车辆移动
		Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
		// Asks the car-moving service, addressed by action inside this package, to stop, with "0"
		// as the status.
		serviceIntent.putExtra("status", "0");
		serviceIntent.putExtra("method", "stop");
		startService(serviceIntent);
		// Unbinds only if initData actually bound the service.
		if (null != serviceConnection && serviceBound) {
			unbindService(serviceConnection);

		}
		navigate.destroy();
		mapView.onDestroy();
		// deactivate in onPause already nulls the location client, hence the null check.
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * 分享及取消页面的回调
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three independent checks run here. Request 0 with result 1 shows a share-failure toast,
		// and RESULT_OK under cancelRequestCode finishes the screen. Request codes 10103 and 10104
		// go to the Tencent SDK, which reports the QQ share outcome to shareListener.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && resultCode == 1) {
			Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		if (requestCode == cancelRequestCode.intValue() && resultCode == Activity.RESULT_OK) {
			finish();
		}
		if (requestCode == 10103 || requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
		}
	}

	private int getContentLayoutId() {
		// Only the exact string "TENCENT" selects order_act_tencent_tracking; any other value,
		// including null, gives order_act_tracking.
		return "TENCENT".equals(mapProvider) ? R.layout.order_act_tencent_tracking : R.layout.order_act_tracking;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
	                        long id) {

	}

	/**
	 * Sends the new destination for this order to the server. Only on success are userOrder's
	 * destination fields replaced, the service told to reset its status, and addressChanged set so
	 * the next riding or finish update redraws the route and camera. On failure, a toast is the
	 * only effect.
	 */
	public void onEventMainThread(final AddressEvent event) {
		RcxClientProtocol.addToAddress(aQuery, Object.class, orderId, event.getAddress(), "" + event.getLat(), "" + event.getLng(), event.getAddress_accurate(),
				new HttpCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						userOrder.setTo_latitude("" + event.getLat());
						userOrder.setTo_longitude("" + event.getLng());
						userOrder.setTo_address(event.getAddress());
						// For service 5 the arrears marker goes back to "default", so the next
						// checkArrears takes the current cancel_time afresh.
						if (userOrder.getService_id() == 5) {
							arrearsTime = "default";
						}
						orderService.reSetStatus();
						addressChanged = true;
						// The rebuild also dismisses an open menu, so it cannot keep showing
						// entries from before the change.
						updateMoreActions();
						Toast.makeText(OrderTrackingActivity.this, R.string.add_address_success, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void taskExcept(String message, int code) {
						Toast.makeText(OrderTrackingActivity.this, R.string.add_address_fail, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void netExcept(String message, int code) {
						Toast.makeText(OrderTrackingActivity.this, R.string.add_address_fail, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void netStatus(boolean isok, boolean isHttps) {

					}
				});
	}

	/**
	 * Any CancelOrderEvent closes this screen at once, without the status 11/12 dialog.
	 */
	public void onEventMainThread(CancelOrderEvent event) {
		finish();
	}

	/**
	 * Handles the sticky event posted for status 9. Only while isOnScreen() is true does it remove
	 * the sticky event, open OrderInfoActivity for that order with status 9 and finish. Otherwise
	 * the event stays sticky on the bus.
	 */
	public void onEventMainThread(OrderTrackingEvent event) {
		if (isOnScreen()) {
			Intent intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("order_id", event.getOrderId());
			intent.putExtra("status", 9);
			intent.putExtra("action", "OrderTracking");
			EventBus.getDefault().removeStickyEvent(event);
			startActivity(intent);
			finish();
		}

	}

	public void onEventMainThread(PaySuccessEvent event) {
	}

	/**
	 * Applies one step of car animation. Action 17 moves and rotates the marker, and its type 1
	 * recalculates the route from the user point to the car. Action 18 moves the marker, and its
	 * type 1 rotates it and shows the stored distance and time estimate. Action 19 only rotates
	 * and, except on Tencent maps, redraws a route whose endpoints depend on the type. In all
	 * three actions, type 2 shows order_status5 and type 3 shows the wait-time text.
	 */
	@SuppressLint("StringFormatInvalid")
	public void onEventMainThread(MoveEvent event) {
		// 記錄最後一次位置信息
		GlobalConstants.lastCoordinate = new Coordinate(event.rotateAngle, 0, event.carLatitude, event.carLongitude);
		// setFirst(false) records that a moving position exists, so later single-position updates
		// that create a marker keep its rotation instead of zeroing it.
		GlobalConstants.lastCoordinate.setFirst(false);
		// Creates the marker on the first step. An icon download can defer creation, and in that
		// case this step stops at the check below.
		if (carMarker == null) {
			updateCarMarker(event.carLatitude, event.carLongitude, null, event.rotateAngle, true);
		}
		if (carMarker == null) {
			return;
		}

		switch (event.action) {
			case 17:
				carMarker.setRotateAngle(event.rotateAngle);
				carMarker.setPosition(MapFactory.GenerateLatLng(mapProvider).get(event.carLatitude, event.carLongitude));
				switch (event.type) {
					case 1:
						// naviLatLng keeps the car point as the route end; the route starts at the
						// user point.
						naviLatLng = MapFactory.GenerateNaviLatLng(mapProvider).get(event.carLatitude, event.carLongitude);
						calculateRoute(MapFactory.GenerateNaviLatLng(mapProvider).get(event.userLatitude, event.userLongitude),
								naviLatLng);
						break;
					case 2:
						carMarker.setSnippet(getResources().getString(R.string.order_status5));
						break;
					case 3:
						// shiwufenzhong is used as a format string filled with waitTime and
						// wrapped in a coloured font tag.
						carMarker.setSnippet(getResources().getString(R.string.cheliangdaoda) + "<font color=\"#00c682\">" + String.format(
								getResources().getString(R.string.shiwufenzhong), waitTime) + "</font>");
						break;
					default:
						break;
				}
				mapView.invalidate();
				break;
			case 18:
				carMarker.setPosition(MapFactory.GenerateLatLng(mapProvider).get(event.carLatitude, event.carLongitude));
				switch (event.type) {
					case 1:
						carMarker.setRotateAngle(event.rotateAngle);
						// Both values still "0" means no route result yet, so the snippet is
						// cleared rather than showing zeros.
						if (remainingDistance.equals("0") && remainingMinutes.equals("0")) {
							carMarker.setSnippet(null);
						} else {

							carMarker.setSnippet("<font color=\"#00c682\">" + remainingDistance + getResources().getString(
									R.string.mails)
									+ "</font>" + getResources().getString(R.string.yue) + "<font color=\"#00c682\">" + remainingMinutes
									+ getResources().getString(R.string.minutes) + "</font>" + getResources().getString(R.string.daoda));

						}
						break;
					case 2:
						carMarker.setSnippet(getResources().getString(R.string.order_status5));
						break;
					case 3:
						carMarker.setSnippet(getResources().getString(R.string.cheliangdaoda) + "<font color=\"#00c682\">" + String.format(
								getResources().getString(R.string.shiwufenzhong), waitTime) + "</font>");
						break;
					default:
						break;
				}
				mapView.invalidate();
				break;
			case 19:
				carMarker.setRotateAngle(event.rotateAngle);
				switch (event.type) {
					case 1:
						//显示乘客到达里程
						if (!"TENCENT".equals(mapProvider)) {
							// Tencent maps get no drawn route, but the route calculation below
							// still runs for every provider.
							drawRoute(event.carLatitude, event.carLongitude, event.userLatitude, event.userLongitude, event.toAddress);
						}
						naviLatLng = MapFactory.GenerateNaviLatLng(mapProvider).get(event.carLatitude, event.carLongitude);
						calculateRoute(MapFactory.GenerateNaviLatLng(mapProvider).get(event.userLatitude, event.userLongitude),
								naviLatLng);
						break;
					case 2:
						if (!"TENCENT".equals(mapProvider)) {
							drawRoute(event.carLatitude, event.carLongitude, event.toLatitude, event.toLongitude, event.toAddress);
						}
						carMarker.setSnippet(getResources().getString(R.string.order_status5));
						break;
					case 3:
						if (!"TENCENT".equals(mapProvider)) {
							drawRoute(event.userLatitude, event.userLongitude, event.toLatitude, event.toLongitude, event.toAddress);
						}
						carMarker.setSnippet(getResources().getString(R.string.cheliangdaoda) + "<font color=\"#00c682\">" + String.format(
								getResources().getString(R.string.shiwufenzhong), waitTime) + "</font>");
						break;
					default:
						break;
				}

				mapView.invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Draws the route between two points with the current strategy through RoadRendingUtil. Any
	 * zero coordinate or an empty address only removes the drawn route. Accepted endpoints are
	 * kept in the from/to fields so switchNavigateModel can redraw them. statusCode is passed
	 * truncated to int, so 1.5 becomes 1.
	 */
	private void drawRoute(double fromLat, double fromLng, double toLat, double toLng, String toAddress) {
		if (fromLat == 0 || fromLng == 0 || toLat == 0 || toLng == 0 || TextUtils.isEmpty(toAddress)) {
			RoadRendingUtil.getInstance().remove();
			return;
		}
		fromLatitude = fromLat;
		fromLongitude = fromLng;
		toLatitude = toLat;
		toLongitude = toLng;
		routeAddress = toAddress;
		RoadRendingUtil.getInstance().addPolyLine(this, new LatLonPoint(fromLat,
		                        fromLng), new LatLonPoint(toLat, toLng), navigateModel, map,
				(int) statusCode);
		mapView.invalidate();
	}

	@Override
	public View getInfoWindow(IMarkerTarget iMarkerTarget) {
		// Every marker's info window uses custom_info_window, filled from the marker by
		// AMapUtil.render. getInfoContents returns null, so this is the only info-window layout in
		// use.
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		AMapUtil.render(iMarkerTarget, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(IMarkerTarget iMarkerTarget) {
		return null;
	}

	/**
	 * Endpoints and address of the last route drawRoute accepted. They start at 0.0 and null, so a
	 * strategy switch before any route has been drawn only clears the map.
	 */
	private double fromLatitude;
	private double fromLongitude;
	private double toLatitude;
	private double toLongitude;
	private String routeAddress;

	@Override
	public void onLocationChanged(ILocationTarget iLocationTarget) {
		// A null listener means deactivate has run, so fixes that arrive late are dropped.
		if (locationChangedListener == null) {
			return;
		}
		if (iLocationTarget != null) {
			// Error code 0 is the success case. A failed fix updates neither the map nor any
			// upload.
			if (iLocationTarget != null && iLocationTarget.getErrorCode() == 0) {
				currentLatitude = iLocationTarget.getLatitude();
				currentLongitude = iLocationTarget.getLongitude();

				// The my-location dot moves only while the location layer is on, which the
				// emergency entry and onOrderStatusOnlyOnceChange enable.
				if (map.isMyLocationEnabled()) {
					map.setMyLocation(currentLatitude, currentLongitude);
				}

				locationChangedListener.onLocationChanged(iLocationTarget);
				// 開啟了乘客求助時, 每次位置變化後上報位置
				if (passengerHelpEnabled) {
					// Each fix during help mode is reported, latitude first, until onPassengerHelp
					// clears the flag.
					orderService.passengerHelp(currentLatitude, currentLongitude);
				}

				// Position upload passes longitude before latitude, the reverse order of
				// passengerHelp.
				if (positionUploading) {
					orderService.positionUpload(currentLongitude, currentLatitude);
				}
			} else {
				String errorInfo = getResources().getString(R.string.location_fail) + "," + iLocationTarget.getErrorCode() + ": "
						+ iLocationTarget.getErrorInfo();
			}
		}
	}

	@Override
	public void activate(IOnLocationChangedListenerTarget onLocationChangedListener) {
		// The map calls this with its listener. The client is built only when none exists and is
		// reused until deactivate nulls it; its fixes come back to onLocationChanged, which
		// forwards them to the stored listener.
		locationChangedListener = onLocationChangedListener;
		if (locationClient == null) {

			//初始化定位
			locationClient = MapFactory.GenerateLocationClient(this,mapProvider);
			//初始化定位參數
			locationClientOption = MapFactory.GenerateLocationClientOption(mapProvider);
			//設置定位監聽
			locationClient.setLocationListener(this);
			//設置定位模式
			locationClientOption.setLocationMode();
			//設置定位參數
			locationClient.setLocationOption(locationClientOption);
			locationClient.startLocation();
		}


	}

	@Override
	public void deactivate() {
		// Clears the listener first so that onLocationChanged ignores any fix still in flight,
		// then stops and destroys the client.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * Car point from the most recent MoveEvent, used as the route end in calculateRoute calls from
	 * that handler.
	 */
	private INaviLatLngTarget naviLatLng;

	/**
	 * Requests a driving route with one start point, one end point and the current strategy; the
	 * result is read in onCalculateRouteSuccess. A false return only logs, leaving the previous
	 * distance and time estimate in place.
	 */
	private void calculateRoute(INaviLatLngTarget startPoint, INaviLatLngTarget endPoint) {
		List<INaviLatLngTarget> startList = new ArrayList<INaviLatLngTarget>();
		List<INaviLatLngTarget> endList = new ArrayList<INaviLatLngTarget>();
		startList.add(startPoint);
		endList.add(endPoint);
		boolean bool = navigate.calculateDriveRoute(startList, endList, null, navigateModel);
		if (!bool) {
			Log.e("OrderTrackingActivity", "calculateDriverRoute>>>>>>>fail");
		}
	}

	@Override
	public void onCalculateRouteSuccess() {

		// Turns the computed path into display strings. The length is divided by 1000 and
		// formatted with "#.#", so 12345 becomes 12.345 and then "12.3"; the time is divided by
		// 60. Both strings are stored for later snippets and shown on the car marker right away
		// when it exists.
		INaviPathTarget rout = navigate.getNaviPath();
		if (rout != null) {
			DecimalFormat df = new DecimalFormat("#.#");
			remainingDistance = df.format(rout.getAllLength() / 1000f);
			remainingDistance = remainingDistance.trim();
			remainingMinutes = "" + rout.getAllTime() / 60;
			remainingMinutes = remainingMinutes.trim();
			// 显示司机预达时间
			if (carMarker != null) {
				carMarker.setSnippet("<font color=\"#00c682\">" + remainingDistance + getResources().getString(R.string.mails) + "</font>"
						+ getResources().getString(R.string.yue) + "<font color=\"#00c682\">" + remainingMinutes + getResources().getString(R.string.minutes)
						+ "</font>" + getResources().getString(R.string.daoda));
				carMarker.showInfoWindow();
			}
			mapView.invalidate();
		}

	}

	@Override
	public void onCameraChange(ICameraPositionTarget iCameraPositionTarget) {

	}

	@Override
	public void onCameraChangeFinish(ICameraPositionTarget iCameraPositionTarget) {
		// Stores the zoom the user settled on so that later camera moves keep it. Moving to that
		// same zoom leaves the view where it is.
		zoomLevel = map.getCameraPosition().getZoom();
		map.moveCamera(MapFactory.GenerateCameraUpdateFactory(mapProvider).zoomTo(zoomLevel));
	}

	private void showAppraiseFragment(FragmentTransaction fragmentTransaction, String orderId, UserOrderDetailDto orderDetailDto,
	                                  AppraiseTagDto appraiseTagDto) {
		// The arguments carry the order id, the detail and the tag DTO, which may be null. The
		// fragment is added to order_track_frg_content and the transaction committed here, so
		// every call needs a fresh transaction.
		Bundle b = new Bundle();
		b.putString("OrderId", orderId);
		b.putSerializable("UserOrderDetailDto", orderDetailDto);
		b.putSerializable("AppraiseTagDto", appraiseTagDto);
		// 將訂單編號傳遞到評價頁面
		OrderTrackingAppraiseFragment appraiseFragment = new OrderTrackingAppraiseFragment();
		appraiseFragment.setArguments(b);

		fragmentTransaction.add(R.id.order_track_frg_content, appraiseFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Chooses menu entries by status band. Below 2: details and cancel. Below 6: details, share
	 * and cancel. Below 7 and below 9: details, share and emergency. At 9 and above the list keeps
	 * its earlier entries. For example, 1.5 gives two entries and 4 gives three, ending with
	 * cancel.
	 */
	private void updateMoreActions() {
		if (statusCode < 2) {
			moreActions.clear();
			moreActions.add(new MoreActionDto(getString(R.string.order_details), 5));
			moreActions.add(new MoreActionDto(getString(R.string.order_cancel), 1));
		} else if (statusCode < 6) {
			moreActions.clear();
			moreActions.add(new MoreActionDto(getString(R.string.order_details), 5));
			moreActions.add(new MoreActionDto(getString(R.string.order_trance_share), 2));
			moreActions.add(new MoreActionDto(getString(R.string.order_cancel), 1));
		} else if (statusCode < 7) {
			moreActions.clear();
			moreActions.add(new MoreActionDto(getString(R.string.order_details), 5));
			moreActions.add(new MoreActionDto(getString(R.string.order_trance_share), 2));
			moreActions.add(new MoreActionDto(getString(R.string.enmergency), 3));
		} else if (statusCode < 9) {
			moreActions.clear();
			moreActions.add(new MoreActionDto(getString(R.string.order_details), 5));
			moreActions.add(new MoreActionDto(getString(R.string.order_trance_share), 2));
			moreActions.add(new MoreActionDto(getString(R.string.enmergency), 3));
		}
		// An open menu is closed so it never displays entries from before this rebuild.
		if (moreActionsPopup != null && moreActionsPopup.isShowing()) {
			moreActionsPopup.dismiss();
		}
	}

	/**
	 * Rotates the arrow from 0 to 180 degrees, and only when that animation ends does it build the
	 * adapter and show the popup below actionView. The view is disabled while the arrow turns so
	 * repeated taps cannot start overlapping animations, and dismissing the popup turns the arrow
	 * back.
	 */
	private void toggleMoreActions(final View actionView, final View arrowView) {
		final ObjectAnimator upTowardsAnimation = ObjectAnimator.ofFloat(
				arrowView, "rotation", 0, 180);

		upTowardsAnimation.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(
					Animator animator) {
				actionView.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				actionView.setEnabled(true);

				CommonAdapter<MoreActionDto> adapter = new CommonAdapter<MoreActionDto>(
						OrderTrackingActivity.this,
						R.layout.more_actions_list_item, moreActions) {
					@Override
					public void convert(CommonViewHolder holder,
					                    MoreActionDto item, int position) {
						bindItem(holder, item, position);
					}

					public void bindItem(CommonViewHolder holder,
					                     MoreActionDto item, final int position) {
						((TextView) holder
								.getView(R.id.tv_more_action_item))
								.setText(item.getAction());

					}
				};

				View layout = getLayoutInflater().inflate(R.layout.more_menu_layout, null);
				// The popup is created once and reused on later openings, keeping its transparent
				// background.
				if (moreActionsPopup == null) {
					moreActionsPopup = new PopupWindow(layout,
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					// 设置背景颜色
					moreActionsPopup.setBackgroundDrawable(new ColorDrawable(
							Color.TRANSPARENT));
				}

				if (moreActionsPopup != null) {
					moreActionsPopup
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									ObjectAnimator upTowardsAnimation2 = ObjectAnimator
											.ofFloat(arrowView, "rotation",
													180, 0);
									upTowardsAnimation2.start();
								}
							});
				}

				ListView moreActionsList = (ListView) layout
						.findViewById(R.id.more_actions_list);
				moreActionsList.setAdapter(adapter);
				moreActionsList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@SuppressWarnings("deprecation")
							@Override
							public void onItemClick(AdapterView<?> parent,
							                        View itemView, int position, long id) {
								// Branches on the entry's number: 1 cancels the order with
								// throttling, 5 opens the order details, 3 turns on emergency help
								// and 2 opens the share chooser.
								switch (moreActions.get(position).getStatu()) {
									case 1:
										long currentTime = Calendar.getInstance()
												.getTimeInMillis();
										// Throttles cancel taps, and lastCancelTime moves only on
										// an accepted tap. With the 1000 ms interval, taps at 5000
										// ms and 5600 ms let only the first through, while a tap
										// at 6100 ms passes because 1100 > 1000.
										if ((currentTime - lastCancelTime) > cancelIntervalMs) {
											fastCancelOrder();

											lastCancelTime = currentTime;
										}

										break;
									case 5:
										Intent intent = new Intent(OrderTrackingActivity.this, OrderDetailsActivity.class);
										intent.putExtra("orderDetails", userOrder);
										startActivity(intent);
										break;
									case 3:
										// Help mode starts here: the location layer is shown, and
										// onLocationChanged reports each fix until onPassengerHelp
										// clears the flag.
										passengerHelpEnabled = true;
										map.setMyLocationEnabled(true);
										AMapUtil.setLocationStyle(map, mapProvider);
										break;
									case 2:
										BangcleViewHelper
												.show(new ShareDialog.Builder(
														OrderTrackingActivity.this)
														.setCancelable(true)
														.setDialogItemClickListener(
																new ShareDialog.DialogItemClickListener() {

																	@Override
																	public void onDialogItemClick(
																			int id) {
																		switch (id) {
																			case R.id.ll_wei_xin:
																				// The share type constant is echoed back in
																				// onGetTripShareInfo, which uses it to pick the
																				// channel.
																				orderService.getTripShareInfo(TRIP_SHARE_TYPE_WE_CHAT);
																				break;
																			case R.id.ll_qq:
																				orderService.getTripShareInfo(TRIP_SHARE_TYPE_QQ);
																				break;
																			case R.id.ll_msg:
																				orderService.getTripShareInfo(TRIP_SHARE_TYPE_MESSAGE);
																				break;
																			default:
																				break;
																		}
																	}
																}).create());
										break;
									default:
										break;
								}
							}
						});

				adapter.notifyDataSetChanged();

				Log.e(getLocalClassName(), "訂單狀態=" + statusCode);
				// Dismisses before showing. showAsDropDown then runs only when the popup is not
				// showing and the activity is not finishing.
				moreActionsPopup.dismiss();

				if (!OrderTrackingActivity.this.isFinishing()
						&& moreActionsPopup != null
						&& !moreActionsPopup.isShowing()) {
					moreActionsPopup.showAsDropDown(actionView);
				}
			}
		});
		upTowardsAnimation.start();
	}

	/**
	 * Creates the map view for the provider and restores it from the bundle. The map itself is
	 * configured only once: rotation and tilt gestures off, this activity as camera listener,
	 * traffic off. Zoom controls off and zoom 15 apply on every call, and the location layer is
	 * then set up.
	 */
	private void initMap(Bundle savedState) {
		mapView = MapFactory.getIMapViewTargetById(this,mapProvider,R.id.map);
		mapView.onCreate(savedState);
		// 初始化map
		if (map == null) {
			map = mapView.getMap();

			uiSettings = map.getUiSettings();
			uiSettings.setRotateGesturesEnabled(false);// 设置地图旋转无效
			uiSettings.setTiltGesturesEnabled(false);// 设置倾斜无效
			map.setOnCameraChangeListener(this);
			map.setTrafficEnabled(false);
		}
		uiSettings.setZoomControlsEnabled(false);
		zoomLevel = 15;
		// 设置Location
		setUpLocation();
	}

	/**
	 * 设置Location
	 */
	public void setUpLocation() {
		// Registers this activity as location source and info-window adapter. The location layer
		// and its default button start hidden; emergency help or position upload switches the
		// layer on later.
		AMapUtil.setLocationStyle(map, mapProvider);
		map.setLocationSource(this);// 设置定位监听
		map.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(false);// 隐藏定位层
		map.setInfoWindowAdapter(this);
	}

	/**
	 * Passes the current start marker to setMark and keeps whatever marker it returns.
	 */
	private void showStartMarker(double startLatitude, double startLongitude) {
		// 显示起始位置的Marker
		startMarker = AMapUtil.setMark(map, startMarker, startLatitude, startLongitude, mapProvider, R.mipmap.icon_up);
	}

	private void showEndMarker(double endLatitude, double endLongitude) {
		// 显示终点的Marker
		endMarker = AMapUtil.setMark(map, endMarker, endLatitude, endLongitude, mapProvider, R.mipmap.icon_down);
	}

	/**
	 * Animates the camera so that both points fit the screen, with 250 passed as the bounds
	 * padding.
	 */
	private void zoomToBounds(ILatLngTarget aLatLng, ILatLngTarget bLatLng) {
		// 设置两个位置在屏幕中间
		map.animateCamera(MapFactory.GenerateCameraUpdateFactory(mapProvider).newLatLngBounds(MapFactory.GenerateLatLngBounds(mapProvider).include
				(aLatLng, bLatLng), 250));
	}

	private void moveCameraTo(ILatLngTarget latLng) {
		// Jumps without animation to the point at the stored zoomLevel; animateCameraTo below does
		// the same with animation.
		AMapUtil.moveCamera(map, mapProvider, latLng, zoomLevel);
	}

	private void animateCameraTo(ILatLngTarget latLng) {
		AMapUtil.animateCamera(map, mapProvider, latLng, zoomLevel);
	}

	private void clearCarMarker() {
		// Removing and nulling the car marker means the next car update creates a new one, picking
		// up the current carIconUrl.
		AMapUtil.removeMark(carMarker);
		carMarker = null;
	}

	private void clearStartMarker() {
		AMapUtil.removeMark(startMarker);
		startMarker = null;
	}

	private void clearEndMarker() {
		AMapUtil.removeMark(endMarker);
		endMarker = null;
	}

	/**
	 * 设置汽车位置和图标
	 *
	 * @param latitude
	 * @param longitude
	 * @param snippet
	 * @param rotateAngle
	 * @param move
	 */
	private void updateCarMarker(double latitude, double longitude, String snippet, float rotateAngle, boolean move) {
		// Creates or moves the car marker through setCarLocationMark_, then opens its info window
		// when there is a snippet and the window is not already shown. When creation waits for an
		// icon download, carMarker is still null here and the info-window step is skipped.
		double renderedLatitude = latitude;
		double renderedLongitude = longitude;

		if (!move) {
			setCarLocationMark_(renderedLatitude, renderedLongitude, snippet, rotateAngle, false);
		} else {
			setCarLocationMark_(renderedLatitude, renderedLongitude, snippet, rotateAngle, true);
		}

		if (carMarker != null && (!carMarker.isInfoWindowShown())
				&& (!TextUtils.isEmpty(snippet))) {
			carMarker.showInfoWindow();
		}

		mapView.invalidate();
	}

	/**
	 * 添加車輛Marker
	 *
	 * @param markerOptions
	 * @param rotateAngle
	 * @param move
	 */
	private void addCarMarker(IMarkerOptionsTarget markerOptions, float rotateAngle, boolean move) {
		// Anchor (0.5, 0.5) centres the icon on the point, so rotation turns it in place. The
		// final angle is rotateAngle when move is true and 0 otherwise, so a first single-position
		// update draws the car unrotated.
		markerOptions.draggable(true);
		carMarker = map.addMarker(markerOptions);
		carMarker.setAnchor(0.5f, 0.5f);
		carMarker.setRotateAngle(rotateAngle);

		if (move) {
			carMarker.setRotateAngle(rotateAngle);
		} else {
			carMarker.setRotateAngle(0f);
		}
	}

	public void setCarLocationMark_(double latitude, double longitude, String snippet, final float rotateAngle, final boolean move) {
		// A new marker needs an icon: the default car_icon when no URL is known, the AQuery cache
		// file when it exists, or else a download whose callback builds the marker later. An
		// existing marker only has its snippet (when non-empty), position and rotation updated.
		if (carMarker == null) {
			final IMarkerOptionsTarget options = MapFactory.GenerateMarkerOptions(mapProvider);
			options.position(latitude, longitude);

			if (!TextUtils.isEmpty(snippet)) {
				options.snippet(snippet);
			}

			if (TextUtils.isEmpty(carIconUrl)) {
				options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapProvider).fromResource(R.mipmap.car_icon));
				addCarMarker(options, rotateAngle, move);
			} else {
				File cacheFile = AQUtility.getCacheFile(AQUtility.getCacheDir(this, 0), carIconUrl);

				if (cacheFile.exists()) {
					options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapProvider).fromPath(cacheFile.getPath()));
					addCarMarker(options, rotateAngle, move);
				} else {
					// Downloads through AQuery. The callback runs later, so the marker options,
					// rotateAngle and move are captured as finals for it.
					aQuery.ajax(carIconUrl, byte[].class, 0,
							new AjaxCallback<byte[]>() {
								@Override
								public void callback(String url, byte[] bytes, AjaxStatus status) {
									onCarIconLoaded(url, bytes, status);
								}

								public void onCarIconLoaded(String url, byte[] bytes, AjaxStatus status) {
									// Another update may have created the marker during the
									// download; returning here keeps a second car marker from
									// being added.
									if (carMarker != null) {
										return;
									}
									// The downloaded icon is used only after HTTP 200 with bytes,
									// and only if AQuery's cache file exists after a 100 ms wait;
									// every other outcome uses car_icon. Every path past the null
									// check adds the marker.
									if (status.getCode() == 200 && bytes != null) {
										File cacheFile = AQUtility.getCacheFile(AQUtility.getCacheDir(OrderTrackingActivity.this, 0), carIconUrl);

										CommonUtil.sleep(100);

										if (cacheFile.exists()) {
											options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapProvider).fromPath(cacheFile.getPath()));
											addCarMarker(options, rotateAngle, move);
										} else {
											options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapProvider).fromResource(R.mipmap.car_icon));
											addCarMarker(options, rotateAngle, move);
										}
									} else {
										options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapProvider).fromResource(R.mipmap.car_icon));
										addCarMarker(options, rotateAngle, move);
									}
								}
							});
				}
			}
		} else {
			if (!TextUtils.isEmpty(snippet)) {
				carMarker.setSnippet(snippet);
			}

			carMarker.setPosition(MapFactory.GenerateLatLng(mapProvider).get(latitude, longitude));

			carMarker.setRotateAngle(rotateAngle);
		}
	}

	/**
	 * 快速取消訂單(需要檢查)
	 */
	private void fastCancelOrder() {
		// 检查是否可取消
		orderService.fastCheckCancelOrder();
		// Starts the server-side cancel check and shows a loading dialog. The outcome comes back
		// through one of the two onCancelOrderCheck callbacks.
		loadingDialogShow(false);
	}

	@Override
	public void onCancelOrderCheck() {
		// Opens the cancel-reason page with this order's context, including lastStatus as
		// currentStatus, then closes this screen with a slide animation. It reads userOrder, so an
		// order detail must have arrived first.
		Intent intent = new Intent(OrderTrackingActivity.this, CancelReasonActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("from", "OrderTrackingActivity");
		intent.putExtra("orderSource", "" + userOrder.getService_id());
		intent.putExtra("ACT_TAG", actTag);
		intent.putExtra("from_tag", fromTag);
		intent.putExtra("currentStatus", lastStatus);
		intent.putExtra("city_code", cityCode);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Both UserOrderDetailDto and OrderDriverInfoDto are passed here through their common
	 * CarDriverInfoDto type. Each view is filled only when its source field is non-null, so
	 * partial data leaves the other views unchanged. The phone goes into call_driver's tag for the
	 * call button.
	 */
	private void showDriverInfo(CarDriverInfoDto orderDriverInfoDto) {
		if (orderDriverInfoDto != null && orderDriverInfoDto.getDriver_info() != null && orderDriverInfoDto.getDriver_info().getDriver_avatar() != null) {
			ImageOptions options = BitmapUtil.getLoadImageOptionsEx(R.mipmap.user_avatar, false);
			BitmapUtil.loadImageEx(aQuery.id(R.id.driver_icon), orderDriverInfoDto.getDriver_info().getDriver_avatar(), options);
		}
		if (orderDriverInfoDto != null && orderDriverInfoDto.getDriver_info() != null && orderDriverInfoDto.getDriver_info().getDriver_name() != null) {
			// The name line gets two spaces and the plate appended when car info exists.
			aQuery.id(R.id.driver_name).text(orderDriverInfoDto.getDriver_info().getDriver_name()
					+ (orderDriverInfoDto.getCar_info() != null ? "  " + orderDriverInfoDto.getCar_info().getCar_no() : ""));
		}
		if (orderDriverInfoDto != null && orderDriverInfoDto.getCar_info() != null && orderDriverInfoDto.getCar_info().getCar_no() != null) {
			// Filled only when a plate exists, although the text shown is the car colour and car
			// name.
			aQuery.id(R.id.car_no).textColorId(R.color.gray).text(
					orderDriverInfoDto.getCar_info().getCar_color() + "  " + orderDriverInfoDto.getCar_info().getCar_name());
		}
		if (orderDriverInfoDto != null && orderDriverInfoDto.getDriver_info() != null && orderDriverInfoDto.getDriver_info().getDriver_rating() !=
				null) {
			aQuery.id(R.id.driver_rating).getRatingBar().setRating(
					orderDriverInfoDto.getDriver_info().getDriver_rating());
			aQuery.id(R.id.driver_rating_num).text(
					"" + orderDriverInfoDto.getDriver_info().getDriver_rating());
		}
		if (orderDriverInfoDto != null && orderDriverInfoDto.getDriver_info() != null && orderDriverInfoDto.getDriver_info().getDriver_phone() != null) {
			aQuery.id(R.id.call_driver).tag(orderDriverInfoDto.getDriver_info().getDriver_phone());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the tip popup shows returns false without calling super, so the activity's
		// own back handling is skipped. Any other back press first runs goBackToLastPage, then
		// passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (tipPopup != null && tipPopup.isShowing())) {
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackToLastPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 重新显示tipPopup
	 */
	private void reshowTipPopup() {
		// If the tip popup is showing, it is dismissed and shown again centred on the decor view;
		// otherwise it is only dismissed.
		if (tipPopup != null) {
			if (tipPopup.isShowing()) {
				tipPopup.dismiss();
				tipPopup.showAtLocation(getWindow().getDecorView(),
						Gravity.CENTER, 0, 0);
			} else {
				tipPopup.dismiss();
			}
		}
	}

	/**
	 * Shows or hides the mask view according to the flag.
	 */
	public void backgroundAlpha(boolean bgShadow) {
		if (bgShadow) {
			aQuery.id(R.id.mask).visible();
		} else {
			aQuery.id(R.id.mask).gone();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void showNavigatePopup() {
		// The popup is built once and reused. It is made non-focusable but outside-touchable, and
		// the radio button matching navigateModel is checked; values other than 0, 2, 3 and 4
		// leave the buttons as they were.
		if (navigatePopup == null) {
			View contentView = LayoutInflater.from(aQuery.getContext()).inflate(R.layout.navigate_layout, null);
			navigatePopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			navigatePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		}

		AQuery navigatePopupAQuery = new AQuery(navigatePopup.getContentView());

		navigatePopup.setFocusable(false);
		navigatePopup.setOutsideTouchable(true);
		switch (navigateModel) {
			case 3:
				((RadioButton) navigatePopupAQuery.id(R.id.low_speed_model).getView()).setChecked(true);
				break;
			case 0:
				((RadioButton) navigatePopupAQuery.id(R.id.fast_model).getView()).setChecked(true);
				break;
			case 2:
				((RadioButton) navigatePopupAQuery.id(R.id.short_model).getView()).setChecked(true);
				break;
			case 4:
				((RadioButton) navigatePopupAQuery.id(R.id.congestion_model).getView()).setChecked(true);
				break;
			default:
				break;
		}

		((RadioGroup) navigatePopupAQuery.id(R.id.navigateRadioGroup).getView()).setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Picking a strategy closes the popup and applies the chosen button's tag,
						// which must be one of the navigateModelCodes keys.
						navigatePopup.dismiss();
						RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
						switchNavigateModel(radioButton.getTag().toString());
					}
				});

		navigatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecking the navigate checkbox lets the next tap check it again and reopen the
				// popup.
				aQuery.id(R.id.btn_navigate).getCheckBox().setChecked(false);
			}
		});

		int[] location = new int[2];
		aQuery.id(R.id.btn_navigate).getView().getLocationOnScreen(location);
		navigatePopup.update();
		// Places the popup 130 dp left of and 30 dp above the navigate button's on-screen
		// position, with dip2px converting to pixels.
		navigatePopup.showAtLocation(aQuery.id(R.id.btn_navigate).getView(),
				Gravity.NO_GRAVITY, location[0] - UiUtil.dip2px(this, 130),
				location[1] - UiUtil.dip2px(this, 30));
	}

	private void switchNavigateModel(String newNavigateModel) {

		// Applies a new route strategy. It clears the drawn route, redraws the last accepted route
		// on non-Tencent maps, sends the mapped code to the server and saves the tag per order for
		// initData. For example, tag "0" is stored as "0" and sent as "3".
		navigateModel = Integer.parseInt(newNavigateModel);
		//清除路线并重新绘制
		RoadRendingUtil.getInstance().remove();
		if (!"TENCENT".equals(mapProvider)) {
			drawRoute(fromLatitude, fromLongitude, toLatitude, toLongitude, routeAddress);
		}
		orderService.navigateModel(navigateModelCodes.get(newNavigateModel));
		ShareFavors.getInstance().put("navigate_model" + orderId, newNavigateModel);
	}

	public void showUserShareDialog(final int shareKind) {
		// shareKind goes to ShareUtil.gotoShare for the two ll_wei_xin entries, differing only in
		// the last flag. For ll_wei_bo it is used as a drawable resource id to build the share
		// image.
		UserShareDialog builder = new UserShareDialog(this, true);
		builder.setDialogItemClickListener(new UserShareDialog.DialogItemClickListener() {
			@Override
			public void onDialogItemClick(int id) {
				switch (id) {
					case R.id.ll_wei_xin:
						ShareUtil.gotoShare(OrderTrackingActivity.this, "",
								getResources().getString(R.string.dingdanshnegcang),
								getResources().getString(R.string.dingdanshnegcang), shareKind, false);
						break;
					case R.id.ll_wei_xin_friend_circle:
						ShareUtil.gotoShare(OrderTrackingActivity.this, "",
								getResources().getString(R.string.dingdanshnegcang),
								getResources().getString(R.string.dingdanshnegcang), shareKind, true);
						break;
					case R.id.ll_wei_bo:
						shareWeibo(getResources(), shareKind);
						break;
				}
			}
		});
		BangcleViewHelper.show(builder);
	}

	private void shareWeibo(Resources res, int shareKindIcon) {
		if (res != null) {
			Bitmap img = null;
			// decodeResource may return null; in that case no image path is passed to
			// WBShareActivity.
			img = BitmapFactory.decodeResource(res, shareKindIcon);

			String text = getString(R.string.dingdanshnegcang);
			String imagePath = (img == null ? null : saveBitmapToFile(img));
			WBShareActivity.share(this, 0, text, imagePath);
		}
	}

	/**
	 * 保存图片到本地
	 *
	 * @param bitmap
	 * @return
	 */
	private String saveBitmapToFile(Bitmap bitmap) {
		// Writes the bitmap as PNG to aacar/temp.png on external storage, replacing any earlier
		// file, and returns its absolute path. It returns null when storage is unavailable or
		// writing fails; the quality value 100 has no effect on the lossless PNG format.
		String path = null;
		if (FileUtils.isExternalStorageAvail()) {
			File externalDirectory = Environment.getExternalStorageDirectory();
			File customDirectory = new File(externalDirectory, "aacar");

			customDirectory.mkdirs();
			File imageFile = new File(customDirectory, "temp.png");
			if (imageFile.exists()) {
				imageFile.delete();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(imageFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				path = imageFile.getAbsolutePath();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return path;
	}

	private void handleOrderDetail(UserOrderDetailDto orderDetailDto) {
		// Statuses 11 and 12 end the screen: a toast, cancel and time events, and a return to
		// PlaceOrderMapActivity with THAW when that screen opened this one. Otherwise the detail
		// becomes userOrder, driver info is shown, and the car and start markers are removed so
		// they get rebuilt. carIconUrl is set after the clearing, so the next car marker uses the
		// new icon.
		loadingDialogDismiss();
		if (orderDetailDto.getOrder_info().getStatus() == 11
				|| orderDetailDto.getOrder_info().getStatus() == 12) {
			CommonUtil.toast(1, getResources().getString(R.string.order_canceled));
			EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
			EventBus.getDefault().post(new TimeEvent());
			if (fromTag.equals("PlaceOrderMapActivity")) {
				Intent intent = new Intent(OrderTrackingActivity.this, PlaceOrderMapActivity.class);
				intent.putExtra("THAW", true);
				intent.putExtra("city_code", cityCode);
				startActivity(intent);
			}
			finish();
			return;
		}
		userOrder = orderDetailDto.getOrder_info();
		waitTime = userOrder.getWait_time();
		showDriverInfo(orderDetailDto);
		clearCarMarker();
		clearStartMarker();
		carIconUrl = orderDetailDto.getCar_info().getCar_icon();
	}

	@Override
	public void onUserOrderDetail(UserOrderDetailDto userOrderDetailDto) {
		// The same handling serves both the refresh callback here and initUserOrderDetail.
		handleOrderDetail(userOrderDetailDto);
	}

	/**
	 * 司机信息
	 *
	 * @param orderDriverInfoDto
	 */
	@Override
	public void onOrderDriverInfo(OrderDriverInfoDto orderDriverInfoDto) {
		showDriverInfo(orderDriverInfoDto);


		// Stores "open" only the first time for this order; an existing value is kept.
		if (TextUtils.isEmpty(ShareFavors.getInstance().get("change_car_level" + orderId))) {
			ShareFavors.getInstance().put("change_car_level" + orderId, "open");
		}

	}

	@Override
	public void initUserOrderDetail(UserOrderDetailDto userOrderDetailDto) {
		handleOrderDetail(userOrderDetailDto);
	}

	/**
	 * 进入取消原因页面
	 */
	@Override
	public void onCancelOrderCheck(CancelOrderCheckDto cancelOrderCheckDto) {
		// Same as the no-argument version, but it forwards the check results first_cancel,
		// cancel_punish and punish_amount and sends no currentStatus.
		Intent intent = new Intent(OrderTrackingActivity.this, CancelReasonActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("first_cancel", cancelOrderCheckDto.getFirst_cancel());
		intent.putExtra("cancel_punish", cancelOrderCheckDto.getCancel_punish());
		intent.putExtra("punish_amount", cancelOrderCheckDto.getPunish_amount());
		intent.putExtra("from", "OrderTrackingActivity");
		intent.putExtra("orderSource", "" + userOrder.getService_id());
		intent.putExtra("ACT_TAG", actTag);
		intent.putExtra("from_tag", fromTag);
		intent.putExtra("city_code", cityCode);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void loadingDialogShow() {
		// Callback form of the loading dialog, always with the false argument.
		loadingDialogShow(false);
	}

	@Override
	public void onTime(final long time) {
		// Updates the timer text through AQUtility.post, and checks aQuery inside the runnable
		// because it runs later.
		AQUtility.post(new Runnable() {
			@Override
			public void run() {
				if (aQuery != null) {
					aQuery.id(R.id.timeChange).text(
							AMapUtil.calculationTimeH(time));
				}
			}
		});
	}

	@Override
	public void onOrderStatus(OrderStatusDto orderStatusDto) {
		handleOrderStatus(orderStatusDto);
	}

	/**
	 * 订单状态变更
	 *
	 * @param orderStatusDto
	 */
	@Override
	public void onOrderStatusChange(OrderStatusDto orderStatusDto) {
		// Handles a status push. It updates statusCode and the menu, the appraise button, the
		// panels, the per-order prompt and arrears preferences, the map for statuses 3, 4 and 6–8,
		// the service-5 timer, and a ServicePageEvent for status 6 from certain pages. Status
		// strings are compared exactly, except in the timer checks, which trim.
		loadingDialogDismiss();

		if (!TextUtil.isEmpty(orderStatusDto.getStatus())) {
			// The menu is rebuilt before statusCode changes, so the rebuilt list matches the
			// previous code; opening the menu rebuilds it again from the new one.
			if (statusCode != AMapUtil.getDouble(orderStatusDto.getStatus().trim())) {
				updateMoreActions();
			}
			statusCode = AMapUtil.getDouble(orderStatusDto.getStatus().trim());
		}

		// The appraise button is visible only for codes from 6 up to but not including 11; for
		// example, 7 shows it while 4 and 12 hide it. Visibility is set only when it differs.
		if (statusCode < 6 || statusCode >= 11) {
			if (aQuery.id(R.id.bt_go_to_appraise).getView().getVisibility() != View.GONE) {
				aQuery.id(R.id.bt_go_to_appraise).visibility(View.GONE);
			}
		} else {
			if (aQuery.id(R.id.bt_go_to_appraise).getView().getVisibility() == View.GONE) {
				aQuery.id(R.id.bt_go_to_appraise).visibility(View.VISIBLE);
			}

		}

		updateButtonsForStatus(orderStatusDto.getStatus());

		// For the status-1 variants, the prompt key is opened once per order, the arrears marker
		// and its stored start time are cleared, and a showing tip popup is closed.
		if (orderStatusDto.getStatus().equals("1") || orderStatusDto.getStatus().equals("1.6") || orderStatusDto.getStatus().equals("1.5")) {
			if (TextUtils.isEmpty(ShareFavors.getInstance().get("prompt" + orderId))) {
				ShareFavors.getInstance().put("prompt" + orderId, "open");
			}
			arrearsTime = "default";
			ShareFavors.getInstance().remove("arrearage" + orderId);
			if (tipPopup != null)
				tipPopup.dismiss();
		}

		if (orderStatusDto.getStatus().equals("2")) {
			// Statuses 2 and 3 record the arrears start time only the first time; later pushes
			// keep the original. The prompt is closed for this order.
			if (TextUtils.isEmpty(ShareFavors.getInstance().get("arrearage" + orderId))) {
				long currentime = System.currentTimeMillis();
				ShareFavors.getInstance().put("arrearage" + orderId, "" + currentime);
			}
			ShareFavors.getInstance().put("prompt" + orderId, "close");
		}

		if (orderStatusDto.getStatus().equals("3")) {
			if (TextUtils.isEmpty(ShareFavors.getInstance().get("arrearage" + orderId))) {
				long currentime = System.currentTimeMillis();
				ShareFavors.getInstance().put("arrearage" + orderId, "" + currentime);
			}
			ShareFavors.getInstance().put("prompt" + orderId, "close");
			updateMapForArrival(orderStatusDto);
		}

		if (orderStatusDto.getStatus().equals("4")) {
			updateMapForRiding(orderStatusDto);
		}
		if (orderStatusDto.getStatus().equals("6") || orderStatusDto.getStatus().equals("7") || orderStatusDto.getStatus().equals("8")) {
			updateMapForFinish(orderStatusDto);
		}

		// The timer changes only for service 5: status 2 stops it, 3 and 4 start it and 6 destroys
		// it.
		if (orderStatusDto.getStatus().trim().equalsIgnoreCase("2") && userOrder.getService_id() == 5) {
			orderService.stopTime();
		}
		if (orderStatusDto.getStatus().trim().equalsIgnoreCase("3") && userOrder.getService_id() == 5) {
			orderService.startTime();
		}
		if (orderStatusDto.getStatus().trim().equalsIgnoreCase("4") && userOrder.getService_id() == 5) {
			orderService.startTime();
		}
		if (orderStatusDto.getStatus().trim().equalsIgnoreCase("6") && userOrder.getService_id() == 5) {
			orderService.destroyTime();
		}
		// Status 6 reached from one of these booking pages posts a ServicePageEvent.
		if (orderStatusDto.getStatus().equals("6") && (
				fromTag.equals("ReserveOrderActivity") || fromTag.equals("AirportOrdersActivity") || fromTag.equals("StationOrdersActivity") || fromTag
						.equals(
								"CarRentalActivity") || fromTag.equals("HalfDayRentActivity") || fromTag.equals("ScenicSpotListActivity")
		)) {
			EventBus.getDefault().post(new ServicePageEvent());
		}
	}

	/**
	 * Posts a fresh OrderCancelNotice on the bus.
	 */
	private void postOrderCancelNotice() {
		OrderCancelNotice notice = new OrderCancelNotice();
		EventBus.getDefault().post(notice);
	}

	/**
	 * Sets panel and button visibility for one status string; statuses not listed, such as 9 and
	 * 11, change nothing. Each call also re-registers btn_reset's click handler. It centres on the
	 * pickup for the status-1 variants, 2 and 3; for 4 it fits pickup and last car point, or
	 * centres on the car for Tencent; for 6–8 it centres on the last car point.
	 */
	private void updateButtonsForStatus(String status) {
		if (status.equals("1") || status.equals("1.6") || status.equals("1.5")) {
			aQuery.id(R.id.driver_bar).gone();
			aQuery.id(R.id.common_text_right).visible();
			aQuery.id(R.id.car_img).gone();
			aQuery.id(R.id.btn_traffic).visible();
			aQuery.id(R.id.btn_reset).visible();
			aQuery.id(R.id.btn_reset).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude()))
					);
				}
			});
			aQuery.id(R.id.btn_navigate).gone();
			aQuery.id(R.id.layout_info).visible();
			aQuery.id(R.id.ll_order_status).visible();
			aQuery.id(R.id.ll_order_info).gone();
			aQuery.id(R.id.ll_order_timer).gone();
		}

		if (status.equals("2")) {
			aQuery.id(R.id.btn_traffic).visible();
			aQuery.id(R.id.common_text_right).visible();
			aQuery.id(R.id.btn_reset).visible();
			aQuery.id(R.id.btn_reset).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude()))
					);
				}
			});
			aQuery.id(R.id.btn_navigate).gone();
			aQuery.id(R.id.layout_info).gone();
			aQuery.id(R.id.ll_order_info).gone();
			aQuery.id(R.id.ll_order_timer).gone();
			aQuery.id(R.id.ll_order_status).gone();
			aQuery.id(R.id.driver_bar).visible();
		}

		if (status.equals("3")) {
			aQuery.id(R.id.driver_bar).visible();
			aQuery.id(R.id.btn_traffic).visible();
			aQuery.id(R.id.common_text_right).visible();
			aQuery.id(R.id.btn_reset).visible();
			aQuery.id(R.id.btn_reset).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude()))
					);
				}
			});
			aQuery.id(R.id.btn_navigate).gone();
			// Service 5 shows the timer panel inside the info area; other services hide the whole
			// info area.
			if (userOrder.getService_id() == 5) {

				aQuery.id(R.id.layout_info).visible();
				aQuery.id(R.id.ll_order_info).gone();
				aQuery.id(R.id.ll_order_status).gone();
				aQuery.id(R.id.ll_order_timer).visible();
			} else {
				aQuery.id(R.id.layout_info).gone();
				aQuery.id(R.id.ll_order_info).gone();
				aQuery.id(R.id.ll_order_status).gone();
				aQuery.id(R.id.ll_order_timer).gone();
			}

		}

		if (status.equals("4")) {
			aQuery.id(R.id.driver_bar).visible();
			aQuery.id(R.id.btn_traffic).visible();
			aQuery.id(R.id.common_text_right).visible();
			aQuery.id(R.id.btn_reset).visible();
			aQuery.id(R.id.btn_reset).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if ("TENCENT".equals(mapProvider)) {
						animateCameraTo(MapFactory.GenerateLatLng(mapProvider).get(GlobalConstants.lastCoordinate.getLatitude(),
								GlobalConstants.lastCoordinate.getLongitude()));
					} else {
						zoomToBounds(
								MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
										AMapUtil.getDouble(userOrder.getFrom_longitude())),
								MapFactory.GenerateLatLng(mapProvider).get(GlobalConstants.lastCoordinate.getLatitude(),
										GlobalConstants.lastCoordinate.getLongitude()));
					}
				}
			});

			if ("TENCENT".equals(mapProvider)) {
				aQuery.id(R.id.btn_navigate).gone();
			} else {
				// The navigate button needs a full destination, with latitude, longitude and
				// address all non-empty.
				if (!TextUtils.isEmpty(userOrder.getTo_latitude()) && !TextUtils.isEmpty(userOrder.getTo_longitude())
						&& !TextUtils.isEmpty(userOrder.getTo_address())) {
					aQuery.id(R.id.btn_navigate).visible();
				} else {
					aQuery.id(R.id.btn_navigate).gone();
				}
			}

			if (userOrder.getService_id() == 5) {
				aQuery.id(R.id.layout_info).visible();
				aQuery.id(R.id.ll_order_info).gone();
				aQuery.id(R.id.ll_order_status).gone();
				aQuery.id(R.id.ll_order_timer).visible();

			} else {
				aQuery.id(R.id.layout_info).gone();
				aQuery.id(R.id.ll_order_info).gone();
				aQuery.id(R.id.ll_order_status).gone();
				aQuery.id(R.id.ll_order_timer).gone();
			}
		}

		if (status.equals("6") || status.equals("7") || status.equals("8")) {
			aQuery.id(R.id.driver_bar).visible();
			aQuery.id(R.id.common_text_right).visible();
			aQuery.id(R.id.btn_traffic).visible();
			aQuery.id(R.id.btn_reset).visible();
			aQuery.id(R.id.btn_reset).clicked(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					animateCameraTo(MapFactory.GenerateLatLng(mapProvider).get(GlobalConstants.lastCoordinate.getLatitude(),
							GlobalConstants.lastCoordinate.getLongitude())
					);
				}
			});

			if ("TENCENT".equals(mapProvider)) {
				aQuery.id(R.id.btn_navigate).gone();
			} else {
				// Statuses 7 and 8 hide the navigate button; status 6 shows it only with a full
				// destination.
				if (status.equals("7") || status.equals("8")) {
					aQuery.id(R.id.btn_navigate).gone();
				} else {
					if (!TextUtils.isEmpty(userOrder.getTo_latitude()) && !TextUtils.isEmpty(userOrder.getTo_longitude())
							&& !TextUtils.isEmpty(userOrder.getTo_address())) {
						aQuery.id(R.id.btn_navigate).visible();
					} else {
						aQuery.id(R.id.btn_navigate).gone();
					}
				}
			}

			aQuery.id(R.id.layout_info).visible();
			aQuery.id(R.id.ll_order_info).visible();
			aQuery.id(R.id.ll_order_status).gone();
			aQuery.id(R.id.ll_order_timer).gone();
		}
	}

	private void checkArrears(OrderStatusDto orderStatusDto) {
		// Parses the arrears amount, and the rest only runs when it is positive. If cancel_time
		// then differs from arrearsTime, arrearsTime takes the new value, with an empty
		// cancel_time stored as "".
		arrearsAmount = AMapUtil.getFloat(orderStatusDto.getArrears().getAmount());
		if (arrearsAmount > 0) {
			if (!TextUtils.isEmpty(orderStatusDto.getArrears().getCancel_time()) && GlobalConstants.mBalance < 50 && userOrder.getService_id() == 5 &&
					(AMapUtil.getDouble(userOrder
							.getTo_latitude()) !=
											   0 && AMapUtil.getDouble(userOrder.getTo_longitude()) != 0 && TextUtils.isEmpty(
							userOrder.getTo_address()))) {

			}

			if (!arrearsTime.equalsIgnoreCase(orderStatusDto.getArrears().getCancel_time())) {
				if (TextUtils.isEmpty(orderStatusDto.getArrears().getCancel_time()) || arrearsTime.equalsIgnoreCase("default")) {
					arrearsTime = TextUtils.isEmpty(orderStatusDto.getArrears().getCancel_time()) ? "" : orderStatusDto.getArrears().getCancel_time();

					if (!TextUtils.isEmpty(orderStatusDto.getArrears().getCancel_time())) {

						long current = System.currentTimeMillis();
						long start;
						if (!TextUtils.isEmpty(ShareFavors.getInstance().get("arrearage" + orderId))) {
							start = AMapUtil.getLong(ShareFavors.getInstance().get("arrearage" + orderId));
						} else {
							start = current;
						}
						// Remaining recharge window in milliseconds: minutes × 60 × 1000 minus the
						// time since the stored arrears start. For example, 10 minutes with 2
						// minutes elapsed gives 600000 − 120000 = 480000. The product is computed
						// in int before widening, so it stays exact only up to 35791 minutes.
						long recharge_time = AMapUtil.getInt(orderStatusDto.getArrears().getRecharge_time()) * 60 * 1000;

						recharge_time = recharge_time - (System.currentTimeMillis() - start);
					}

				} else {
					arrearsTime = orderStatusDto.getArrears().getCancel_time();
				}
			}
		}
	}

	private void updateMapForArrival(OrderStatusDto orderStatusDto) {
		// Map update for status 3. The end marker is removed and the pickup marker shown, and on a
		// status change the car-moving service is told to stop with the old status. A trajectory
		// with a positive stored timestamp is animated toward the pickup as type 1. Otherwise,
		// while CarMovingService.isMove is false, the car is placed from the driver's single
		// position and a route from pickup to car is requested.
		clearEndMarker();
		showStartMarker(AMapUtil.getDouble(userOrder.getFrom_latitude()), AMapUtil.getDouble(userOrder.getFrom_longitude()));
		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			// 停止本地车辆移动
			Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
			serviceIntent.putExtra("status", lastStatus);
			serviceIntent.putExtra("method", "stop");
			startService(serviceIntent);
		}
		double endLatitude = 0;
		double endLongitude = 0;
		if (orderStatusDto.getCoordinates() != null
				&& orderStatusDto.getCoordinates().size() > 0
				&& GlobalConstants.lastCoordinatePara.getTimestamp() > 0) {
			// The first trajectory point stands in for the car when fitting the camera below.
			endLatitude = AMapUtil.getDouble(orderStatusDto.getCoordinates().get(0).getLatitude());
			endLongitude = AMapUtil.getDouble(orderStatusDto.getCoordinates().get(0).getLongitude());
			startCarMovingService(
					(ArrayList<Coordinates>) orderStatusDto.getCoordinates(),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude())),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude())),
					userOrder.getFrom_address(), 1);
			// Only a newer last point replaces lastCoordinatePara, so this update moves the stored
			// point forward in time only.
			if (orderStatusDto.getCoordinates().get(orderStatusDto.getCoordinates().size() - 1)
					.getTimestamp() > GlobalConstants.lastCoordinatePara.getTimestamp()) {
				GlobalConstants.lastCoordinatePara = new Coordinate(orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getDirection(), orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getTimestamp(),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLatitude()),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLongitude())
				);
			}
		} else if (!CarMovingService.isMove) {
			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), false);
			// The car point is read from lastCoordinate after the getCoordinate call with false
			// and before the second call with true.
			endLatitude = GlobalConstants.lastCoordinate.getLatitude();
			endLongitude = GlobalConstants.lastCoordinate.getLongitude();

			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), true);
			if (GlobalConstants.lastCoordinate.getLatitude() != 0 && GlobalConstants.lastCoordinate.getLongitude() != 0) {

				// With no route estimate yet, the marker gets no snippet; otherwise it gets the
				// distance and time text in the #59c2e1 colour.
				if (remainingDistance.equals("0") && remainingMinutes.equals("0")) {
					// isFirst passes move false, so a newly created marker is drawn unrotated.
					if (GlobalConstants.lastCoordinate.isFirst()) {
						updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), null, GlobalConstants
								.lastCoordinate.getDegrees(), false);
					} else {
						updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), null, GlobalConstants
								.lastCoordinate.getDegrees(), true);
					}

				} else {
					if (GlobalConstants.lastCoordinate.isFirst()) {
						updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), "<font color=\"#59c2e1\">" +
								remainingDistance
								+ getResources().getString(R.string.mails)
								+ "</font>"
								+ getResources().getString(R.string.yue)
								+ "<font color=\"#59c2e1\">" + remainingMinutes
								+ getResources().getString(R.string.minutes)
								+ "</font>" + getResources().getString(R.string.daoda), GlobalConstants.lastCoordinate
								.getDegrees(), false
						);
					} else {
						updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), "<font color=\"#59c2e1\">" +
								remainingDistance
								+ getResources().getString(R.string.mails)
								+ "</font>"
								+ getResources().getString(R.string.yue)
								+ "<font color=\"#59c2e1\">" + remainingMinutes
								+ getResources().getString(R.string.minutes)
								+ "</font>" + getResources().getString(R.string.daoda), GlobalConstants.lastCoordinate
								.getDegrees(), true
						);
					}
				}
			}

			// Requests a route from the pickup to the car point only when both car coordinates are
			// non-zero.
			if (endLatitude != 0 && endLongitude != 0) {
				INaviLatLngTarget naviLatLng1 = MapFactory.GenerateNaviLatLng(mapProvider).get(
						AMapUtil.getDouble(userOrder.getFrom_latitude()),
						AMapUtil.getDouble(userOrder.getFrom_longitude()));
				INaviLatLngTarget naviLatLng2 = MapFactory.GenerateNaviLatLng(mapProvider).get(endLatitude, endLongitude);
				calculateRoute(naviLatLng1, naviLatLng2);
			}
		}
		// On a status change, non-Tencent maps draw the route from the last car point to the
		// pickup and fit both points on screen; Tencent maps only move to the pickup.
		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			if ("TENCENT".equals(mapProvider)) {
				moveCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
						AMapUtil.getDouble(userOrder.getFrom_longitude()))
				);
			} else {
				drawRoute(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(),
						AMapUtil.getDouble(userOrder.getFrom_latitude()),
						AMapUtil.getDouble(userOrder.getFrom_longitude()), userOrder.getFrom_address());

				if (endLatitude != 0 && endLongitude != 0) {
					// 使上車點與車輛位置都顯示在屏幕內
					zoomToBounds(
							MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
									AMapUtil.getDouble(userOrder.getFrom_longitude())),
							MapFactory.GenerateLatLng(mapProvider).get(endLatitude, endLongitude));
				}
			}
		}

		// lastStatus changes last, because every check above compares against the previous value.
		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			lastStatus = orderStatusDto.getStatus().trim();
		}
	}

	@SuppressLint("StringFormatInvalid")
	private void updateMapForRiding(OrderStatusDto orderStatusDto) {
		// Map update for status 4. The pickup marker is shown, and the destination marker only
		// with a full destination. A trajectory is animated toward the destination as type 3;
		// otherwise a single-position car marker with the wait-time snippet is placed.
		showStartMarker(AMapUtil.getDouble(userOrder.getFrom_latitude()), AMapUtil.getDouble(userOrder.getFrom_longitude()));
		if (AMapUtil.getDouble(userOrder.getTo_latitude()) == 0 || AMapUtil.getDouble(userOrder.getTo_longitude()) == 0 || TextUtils
				.isEmpty(userOrder.getTo_address())) {
			clearEndMarker();
		} else {
			showEndMarker(AMapUtil.getDouble(userOrder.getTo_latitude()), AMapUtil.getDouble(userOrder.getTo_longitude()));
		}

		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			// 停止本地车辆移动
			Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
			serviceIntent.putExtra("status", lastStatus);
			serviceIntent.putExtra("method", "stop");
			startService(serviceIntent);
		}
		double endLatitude = 0;
		double endLongitude = 0;
		if (orderStatusDto.getCoordinates() != null
				&& orderStatusDto.getCoordinates().size() > 0
				&& GlobalConstants.lastCoordinatePara.getTimestamp() > 0) {
			endLatitude = AMapUtil.getDouble(orderStatusDto.getCoordinates().get(0).getLatitude());
			endLongitude = AMapUtil.getDouble(orderStatusDto.getCoordinates().get(0).getLongitude());
			startCarMovingService(
					(ArrayList<Coordinates>) orderStatusDto.getCoordinates(),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude())),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getTo_latitude()),
							AMapUtil.getDouble(userOrder.getTo_longitude())),
					userOrder.getTo_address(), 3
			);
			if (orderStatusDto.getCoordinates().get(orderStatusDto.getCoordinates().size() - 1).getTimestamp() >
					GlobalConstants.lastCoordinatePara.getTimestamp()) {
				GlobalConstants.lastCoordinatePara = new Coordinate(orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getDirection(), orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getTimestamp(),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLatitude()),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLongitude())
				);
			}
		} else if (!CarMovingService.isMove) {
			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), false);
			endLatitude = GlobalConstants.lastCoordinate.getLatitude();
			endLongitude = GlobalConstants.lastCoordinate.getLongitude();

			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), true);
			if (GlobalConstants.lastCoordinate.getLatitude() != 0 && GlobalConstants.lastCoordinate.getLongitude() != 0) {
				if (GlobalConstants.lastCoordinate.isFirst()) {
					updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(),
							getResources().getString(R.string.cheliangdaoda) + "<font color=\"#59c2e1\">" + String.format(getResources().getString(R.string
									                     .shiwufenzhong),
									waitTime) + "</font>", GlobalConstants.lastCoordinate.getDegrees(), false
					);
				} else {
					updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(),
							getResources().getString(R.string.cheliangdaoda) + "<font color=\"#59c2e1\">" + String.format(getResources().getString(R.string
									                     .shiwufenzhong),
									waitTime) + "</font>", GlobalConstants.lastCoordinate.getDegrees(), true
					);
				}

			}
		}

		// A status change or a changed destination triggers the redraw. Non-Tencent maps draw the
		// route from pickup to destination, then fit the car with the destination, or with the
		// pickup when no destination is set.
		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim()) || addressChanged) {
			addressChanged = false;
			if ("TENCENT".equals(mapProvider)) {
				moveCameraTo(MapFactory.GenerateLatLng(mapProvider).get(GlobalConstants.lastCoordinate.getLatitude(),
						GlobalConstants.lastCoordinate.getLongitude())
				);
			} else {
				drawRoute(AMapUtil.getDouble(userOrder.getFrom_latitude()), AMapUtil.getDouble(userOrder.getFrom_longitude()),
						AMapUtil.getDouble(userOrder.getTo_latitude()), AMapUtil.getDouble(userOrder.getTo_longitude()), userOrder
								.getTo_address());
				if (AMapUtil.getDouble(userOrder.getTo_latitude()) != 0 && AMapUtil.getDouble(userOrder.getTo_longitude()) != 0 && !TextUtils.isEmpty
						(userOrder.getTo_address())) {
					if (endLatitude != 0 && endLongitude != 0) {
						// 使終點與車輛位置都顯示在屏幕內
						zoomToBounds(
								MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getTo_latitude()),
										AMapUtil.getDouble(userOrder.getTo_longitude())),
								MapFactory.GenerateLatLng(mapProvider).get(endLatitude, endLongitude));
					}
				} else if (endLatitude != 0 && endLongitude != 0) {
					// 使上車點與車輛位置都顯示在屏幕內
					zoomToBounds(
							MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
									AMapUtil.getDouble(userOrder.getFrom_longitude())),
							MapFactory.GenerateLatLng(mapProvider).get(endLatitude, endLongitude));
				}
			}
		}

		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			lastStatus = orderStatusDto.getStatus().trim();
		}
	}

	private void updateMapForFinish(OrderStatusDto orderStatusDto) {
		// Map update for statuses 6–8. The start marker is removed and the destination marker
		// shown when the destination is known, and the trip totals are displayed. The location
		// layer is turned off unless position upload is on. A trajectory is animated as type 2;
		// otherwise a single-position marker with order_status5 is placed.
		clearStartMarker();
		if (AMapUtil.getDouble(userOrder.getTo_latitude()) == 0 || AMapUtil.getDouble(userOrder.getTo_longitude()) == 0 || TextUtils
				.isEmpty(userOrder.getTo_address())) {
			clearEndMarker();
		} else {
			showEndMarker(AMapUtil.getDouble(userOrder.getTo_latitude()), AMapUtil.getDouble(userOrder.getTo_longitude()));
		}

		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			// 停止本地车辆移动
			Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
			serviceIntent.putExtra("status", lastStatus);
			serviceIntent.putExtra("method", "stop");
			startService(serviceIntent);
		}

		// Fee and mile must parse as floats, since a non-numeric value makes parseFloat throw. Fee
		// is formatted with "#.##", so "23.456" gives "23.46". Mile is divided by 1000 and
		// formatted with "#.#", so "5260" gives 5.26 and then "5.3".
		float fee = Float.parseFloat(orderStatusDto.getFee());
		DecimalFormat dfFen = new DecimalFormat("#.##");// 转换金额格式，只保留两位小数
		float mile = Float.parseFloat(orderStatusDto.getMile()) / 1000f;// 米转为公里
		DecimalFormat df = new DecimalFormat("#.#");// 转化格式
		aQuery.id(R.id.car_cost).text("\u00a5" + dfFen.format(fee));// 转换金额格式，只保留两位小数
		// The time is shown as the server sent it, followed by the minutes string.
		aQuery.id(R.id.mile).text(getResources().getString(R.string.xingchen) + df.format(mile) + getResources().getString(R.string.mails));
		aQuery.id(R.id.time).text(getResources().getString(R.string.yongshi) + orderStatusDto.getTime() + getResources().getString(R.string.minutes));

		// The location layer stays on while position upload is active.
		if (!positionUploading) {
			map.setMyLocationEnabled(false);
			AMapUtil.setLocationStyle(map, mapProvider);
		}

		if (orderStatusDto.getCoordinates() != null && orderStatusDto.getCoordinates().size() > 0 && GlobalConstants.lastCoordinatePara
				.getTimestamp() >
				0) {
			startCarMovingService(
					(ArrayList<Coordinates>) orderStatusDto.getCoordinates(),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
							AMapUtil.getDouble(userOrder.getFrom_longitude())),
					MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getTo_latitude()),
							AMapUtil.getDouble(userOrder.getTo_longitude())),
					userOrder.getTo_address(), 2);
			if (orderStatusDto.getCoordinates().get(orderStatusDto.getCoordinates().size() - 1)
					.getTimestamp() > GlobalConstants.lastCoordinatePara.getTimestamp()) {
				GlobalConstants.lastCoordinatePara = new Coordinate(orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getDirection(), orderStatusDto.getCoordinates()
						.get(orderStatusDto.getCoordinates().size() - 1).getTimestamp(),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLatitude()),
						AMapUtil.getDouble(orderStatusDto.getCoordinates()
								.get(orderStatusDto.getCoordinates().size() - 1).getLongitude())
				);
			}
		} else if (!CarMovingService.isMove) {
			// Here getCoordinate runs with true first and then false, the reverse of the arrival
			// and riding updates.
			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), true);
			AMapUtil.getCoordinate(orderStatusDto.getDirection(), orderStatusDto.getDriver_latitude(),
					orderStatusDto.getDriver_longitude(), orderStatusDto.getDriver_timestamp(), false);

			if (GlobalConstants.lastCoordinate.getLatitude() != 0 && GlobalConstants.lastCoordinate.getLongitude() != 0) {
				if (GlobalConstants.lastCoordinate.isFirst()) {
					updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), getResources().getString(R
							.string.order_status5), GlobalConstants.lastCoordinate.getDegrees(), false
					);
				} else {
					updateCarMarker(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(), getResources().getString(R
							.string.order_status5), GlobalConstants.lastCoordinate.getDegrees(), true
					);
				}
			}
		}

		// On a status change or a changed destination, non-Tencent maps draw from the last car
		// point to the destination. Every provider then moves the camera to the car.
		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim()) || addressChanged) {
			addressChanged = false;
			if (!"TENCENT".equals(mapProvider)) {
				drawRoute(GlobalConstants.lastCoordinate.getLatitude(), GlobalConstants.lastCoordinate.getLongitude(),
						AMapUtil.getDouble(userOrder.getTo_latitude()), AMapUtil.getDouble(userOrder.getTo_longitude()), userOrder.getTo_address
								());
			}

			moveCameraTo(MapFactory.GenerateLatLng(mapProvider).get(GlobalConstants.lastCoordinate.getLatitude(),
					GlobalConstants.lastCoordinate.getLongitude())
			);
		}

		if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
			lastStatus = orderStatusDto.getStatus().trim();
		}
	}

	private void handleOrderStatus(OrderStatusDto orderStatusDto) {
		// First drops trajectory points older than lastCoordinatePara, changing the DTO's list in
		// place, then runs the branch for the status. Points with an equal timestamp stay: with
		// stored 100 and points 95, 100 and 105, the points 100 and 105 remain.
		if (null != GlobalConstants.lastCoordinatePara) {
			Coordinate lastCoordinate = GlobalConstants.lastCoordinatePara;

			if (orderStatusDto.getCoordinates() != null && !orderStatusDto.getCoordinates().isEmpty()) {
				Iterator<Coordinates> it = orderStatusDto.getCoordinates().iterator();
				while (it.hasNext()) {
					Coordinates time = it.next();
					if (time.getTimestamp() < lastCoordinate.getTimestamp()) {
						it.remove();
					}
				}
			}
		}

		// For the status-1 variants, the tips check runs unless recharge_status is "0", the car
		// and end markers are cleared and the pickup marker is shown. On a status change the route
		// is removed and the camera moves to the pickup.
		if (orderStatusDto.getStatus().equals("1") || orderStatusDto.getStatus().equals("1.6") || orderStatusDto.getStatus().equals("1.5")) {
			GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
			if (!GlobalConstants.recharge_status.equals("0")) {
				checkOrderTips();
			}

			clearCarMarker();
			clearEndMarker();

			showStartMarker(AMapUtil.getDouble(userOrder.getFrom_latitude()), AMapUtil.getDouble(userOrder.getFrom_longitude()));
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				RoadRendingUtil.getInstance().remove();
				moveCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
						AMapUtil.getDouble(userOrder.getFrom_longitude()))
				);
				mapView.invalidate();
			}
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				lastStatus = orderStatusDto.getStatus().trim();
			}
		}

		if (orderStatusDto.getStatus().equals("2")) {
			clearEndMarker();
			// Status 2 starts from an empty car and end marker, then runs the arrears check unless
			// recharge_status is "0".
			clearCarMarker();
			GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
			if (!GlobalConstants.recharge_status.equals("0")) {
				checkArrears(orderStatusDto);
			}

			// For service 5, the car is drawn at the driver's reported position. The marker was
			// just cleared, so move false draws it unrotated.
			if (userOrder.getService_id() == 5) {
				updateCarMarker(AMapUtil.getDouble(orderStatusDto.getDriver_latitude()), AMapUtil.getDouble(orderStatusDto.getDriver_longitude()), null,
						AMapUtil.getFloat(orderStatusDto.getDirection()), false
				);
			}

			showStartMarker(AMapUtil.getDouble(userOrder.getFrom_latitude()), AMapUtil.getDouble(userOrder.getFrom_longitude()));
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				RoadRendingUtil.getInstance().remove();
				moveCameraTo(MapFactory.GenerateLatLng(mapProvider).get(AMapUtil.getDouble(userOrder.getFrom_latitude()),
						AMapUtil.getDouble(userOrder.getFrom_longitude()))
				);
				mapView.invalidate();
			}
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				lastStatus = orderStatusDto.getStatus().trim();
			}
		}

		// Statuses 3 and 4 run the arrears check before their map update, unless recharge_status
		// is "0".
		if (orderStatusDto.getStatus().equals("3")) {
			GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
			if (!GlobalConstants.recharge_status.equals("0")) {
				checkArrears(orderStatusDto);
			}
			updateMapForArrival(orderStatusDto);
		}

		if (orderStatusDto.getStatus().equals("4")) {
			GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
			if (!GlobalConstants.recharge_status.equals("0")) {
				checkArrears(orderStatusDto);
			}
			updateMapForRiding(orderStatusDto);
		}
		if (orderStatusDto.getStatus().equals("6") || orderStatusDto.getStatus().equals("7") || orderStatusDto.getStatus().equals("8")) {
			updateMapForFinish(orderStatusDto);
		}

		// Statuses 11 and 12 stop the service on every push. The reset, preference cleanup,
		// car-moving stop, cancel event and dialog run only once per transition. The dialog's
		// button clears the remaining preferences, posts the cancel notice, returns to
		// PlaceOrderMapActivity with THAW when opened from there with a city code, posts TimeEvent
		// and finishes.
		if (orderStatusDto.getStatus().equals("11") || orderStatusDto.getStatus().equals("12")) {
			orderService.stopSelf();
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				ShareFavors.getInstance().remove("prompt" + orderId);
				GlobalConstants.lastCoordinatePara = new Coordinate(-1, 0, 0, 0);
				GlobalConstants.lastCoordinate = new Coordinate(-1, 0, 0, 0);
				// 停止本地车辆移动
				Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
				serviceIntent.putExtra("status", lastStatus);
				serviceIntent.putExtra("method", "stop");
				startService(serviceIntent);

				EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
				final AlertDialog alertDialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(alertDialog);
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_timeout_layout);
				Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ShareFavors.getInstance().remove("change_car_level" + orderId);
						ShareFavors.getInstance().remove("navigate_model" + orderId);
						ShareFavors.getInstance().remove("arrearage" + orderId);
						alertDialog.dismiss();
						postOrderCancelNotice();
						if (fromTag.equals("PlaceOrderMapActivity") && !TextUtils.isEmpty(cityCode)) {
							Intent intent = new Intent(OrderTrackingActivity.this, PlaceOrderMapActivity.class);
							intent.putExtra("THAW", true);
							intent.putExtra("city_code", cityCode);
							startActivity(intent);
						}
						EventBus.getDefault().post(new TimeEvent());
						OrderTrackingActivity.this.finish();
					}
				});
				// Cleared so that any later car marker uses the default icon.
				carIconUrl = "";
			}
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				lastStatus = orderStatusDto.getStatus().trim();
			}
		}

		// On the transition to status 9, the shared coordinates are reset, car moving is stopped
		// and all four per-order preferences are cleared. A sticky OrderTrackingEvent is then
		// posted, which this activity's own handler turns into the order-info screen.
		if (orderStatusDto.getStatus().equals("9")) {
			orderService.stopSelf();
			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				GlobalConstants.lastCoordinatePara = new Coordinate(-1, 0, 0, 0);
				GlobalConstants.lastCoordinate = new Coordinate(-1, 0, 0, 0);
				// 停止本地车辆移动
				Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
				serviceIntent.putExtra("status", lastStatus);
				serviceIntent.putExtra("method", "stop");
				startService(serviceIntent);
				ShareFavors.getInstance().remove("change_car_level" + orderId);
				ShareFavors.getInstance().remove("navigate_model" + orderId);
				ShareFavors.getInstance().remove("prompt" + orderId);
				ShareFavors.getInstance().remove("arrearage" + orderId);
				EventBus.getDefault().postSticky(new OrderTrackingEvent(orderId));
			}

			if (!lastStatus.trim().equals(orderStatusDto.getStatus().trim())) {
				lastStatus = orderStatusDto.getStatus().trim();
			}
		}
	}

	private void checkOrderTips() {

		if (ShareFavors.getInstance().get("ORDER_TIPS").equalsIgnoreCase("0")) {
			return;
		}

		if (ShareFavors.getInstance().get("prompt" + orderId).equals("close")) {
			return;
		}

	}

	/**
	 * Does nothing for an empty list. When the stored last point is older than the first new
	 * point, it is put in front of the list; for example, stored 100 with points 105 and 110
	 * becomes 100, 105, 110, and the stored timestamp is cast to int. The intent carries method
	 * "start", lastStatus, the type, and the user and destination points.
	 */
	private synchronized void startCarMovingService(ArrayList<Coordinates> listCoordinates, ILatLngTarget userPos, ILatLngTarget toPos, String toAddress,
	                                                int type) {
		if (listCoordinates.size() <= 0) {
			return;
		}
		Coordinate lastCoordinate = GlobalConstants.lastCoordinatePara;
		Coordinates coordinates = listCoordinates.get(0);
		if (lastCoordinate != null) {
			if (lastCoordinate.getTimestamp() < coordinates.getTimestamp()) {
				// 把上一次的位置放在轨迹最前面
				ArrayList<Coordinates> newListCoordinates = new ArrayList<Coordinates>();
				Coordinates lc = new Coordinates();
				lc.setLatitude(String.valueOf(lastCoordinate.getLatitude()));
				lc.setLongitude(String.valueOf(lastCoordinate.getLongitude()));
				lc.setTimestamp((int) lastCoordinate.getTimestamp());
				lc.setDirection(lastCoordinate.getDegrees());
				newListCoordinates.add(lc);
				newListCoordinates.addAll(listCoordinates);
				listCoordinates = newListCoordinates;
			}
		}

		Intent serviceIntent = new Intent("com.carMoving.intentservice").setPackage(this.getPackageName());
		serviceIntent.putExtra("status", lastStatus);
		serviceIntent.putExtra("method", "start");
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putSerializable("listCoordinates", listCoordinates);
		bundle.putDouble("userLongitude", userPos.getLon());
		bundle.putDouble("userLatitude", userPos.getLat());
		bundle.putDouble("toLongitude", toPos.getLon());
		bundle.putDouble("toLatitude", toPos.getLat());
		bundle.putString("toAddress", toAddress);
		serviceIntent.putExtras(bundle);
		startService(serviceIntent);
	}

	@Override
	public void onPassengerHelp(Object notused) {
		// The server has taken the help request: help mode ends, the location layer is hidden and
		// a confirmation toast is shown.
		passengerHelpEnabled = false;
		map.setMyLocationEnabled(false);
		AMapUtil.setLocationStyle(map, mapProvider);
		toastShow(this, R.string.order_help);
	}

	/**
	 * 取消成功
	 *
	 * @param cancelOrderDto
	 */
	@Override
	public void onCancelOrder(Object cancelOrderDto) {
		// A successful cancel stops the service, clears all four per-order preferences, posts the
		// cancel event and closes the screen.
		toastShow(aQuery.getContext(), R.string.order_cancel_success);
		orderService.stopSelf();
		ShareFavors.getInstance().remove("change_car_level" + orderId);
		ShareFavors.getInstance().remove("navigate_model" + orderId);
		ShareFavors.getInstance().remove("prompt" + orderId);
		ShareFavors.getInstance().remove("arrearage" + orderId);
		EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
		finish();
	}

	/**
	 * Share-type codes passed to getTripShareInfo and matched again in onGetTripShareInfo.
	 */
	private static final int TRIP_SHARE_TYPE_WE_CHAT = 1;
	private static final int TRIP_SHARE_TYPE_QQ = 2;
	private static final int TRIP_SHARE_TYPE_MESSAGE = 3;

	@Override
	public void onGetTripShareInfo(int shareType, OrderShareDto orderShareDto) {
		// Sends the share through the channel chosen in the chooser: WeiXinShareActivity for type
		// 1, shareToQQ with shareListener for type 2, and an SMS for type 3.
		loadingDialogDismiss();
		switch (shareType) {
			case TRIP_SHARE_TYPE_WE_CHAT:
				WeiXinShareActivity.share(this, 1, orderShareDto, false);
				break;
			case TRIP_SHARE_TYPE_QQ:
				tencent.shareToQQ(this, ShareUtil.getQQShareTextParams(orderShareDto.getShare_url(), orderShareDto.getShare_title(), orderShareDto.getShare_info(),
						orderShareDto.getShare_logo()), shareListener);
				break;
			case TRIP_SHARE_TYPE_MESSAGE:
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
					// The SMS body is title, info and URL joined with no separator between them.
					ShareUtil.sendmsg(this, orderShareDto.getShare_title() + orderShareDto.getShare_info() + orderShareDto.getShare_url());
				} else {
					// Without SEND_SMS, a dialog explains the problem and can open this app's
					// settings page.
					showPermissionDialog(getString(R.string.no_send_msg_permission), getString(R.string.open_miss));
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onNavigateModel(String newNavigateModel) {
		Log.i("OrderTrackingActivity", ">>>>>>>>>>>" + newNavigateModel);
	}

	@Override
	public void onAppraiseTagInfo(AppraiseTagDto appraiseTagDto, boolean goAppraisePage) {
        // Keeps the tags for later use. The appraisal page opens only when the request asked for
        // it, and it then uses orderDetail, which is null if no appraisal detail has been loaded.
        appraiseTag = appraiseTagDto;

		if (goAppraisePage) {
			loadingDialogDismiss();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			showAppraiseFragment(fragmentTransaction, orderId, orderDetail, appraiseTag);
		}

	}

	@Override
	public void onAppraiseOrderDetail(UserOrderDetailDto orderDetailDto) {
		// A graded order or already-known tags open the fragment directly. Otherwise the tags are
		// fetched with goAppraisePage true, so onAppraiseTagInfo opens it.
		orderDetail = orderDetailDto;

		if (orderDetail.getOrder_info().getGrade() != 0) {
			loadingDialogDismiss();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			showAppraiseFragment(fragmentTransaction, orderId, orderDetail, appraiseTag);
		} else if (appraiseTag != null) {
			loadingDialogDismiss();
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			showAppraiseFragment(fragmentTransaction, orderId, orderDetail, appraiseTag);
		} else if (orderService != null) {
			orderService.getAppraiseTag(true);
		} else {
			loadingDialogDismiss();
			Toast.makeText(this, getString(R.string.order_detail_fail), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPositionUpload(PositionUploadDto positionUploadDto) {
		// Position upload is switched off and the location layer hidden once the server answers.
		positionUploading = false;
		map.setMyLocationEnabled(false);
		AMapUtil.setLocationStyle(map, mapProvider);
	}

	@Override
	public void taskExcept(String tag, String message, int code) {
		// Reacts by request tag. A cancel error shows the server message. An order-detail error
		// with code -1 retries the load, while any other code closes the screen after posting the
		// cancel event and stopping the service. Help, share and appraisal errors show toasts.
		if (tag.equals("CancelOrder")) {
			CommonUtil.toast(1, message);
		}
		if (tag.equals("OrderDetail")) {
			if (code == -1) {
				orderService.initDetailsOrder();
			} else {
				loadingDialogDismiss();
				EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
				orderService.stopSelf();
				finish();
			}
		}
		if (tag.equals("PassengerHelp")) {
			CommonUtil.toast(1, getResources().getString(R.string.net_error));
		}

		if (tag.equals("TripShare")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("AppraiseTag")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("AppraiseOrderDetail")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("NavigateModel")) {
		}

	}

	@Override
	public void netExcept(String tag, String message, int code) {
		// For order detail, a network failure only dismisses the loading dialog, unlike
		// taskExcept, so the screen stays open.
		if (tag.equals("CancelOrder")) {
			CommonUtil.toast(1, R.string.net_error);
		}
		if (tag.equals("OrderDetail")) {
			loadingDialogDismiss();
		}

		if (tag.equals("PassengerHelp")) {
			CommonUtil.toast(1, getResources().getString(R.string.net_error));
		}
		if (tag.equals("TripShare")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("AppraiseTag")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("AppraiseOrderDetail")) {
			loadingDialogDismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
		if (tag.equals("NavigateModel")) {
		}

	}

	@Override
	public void onCancelTime() {
		// Restarts arrears tracking: the marker returns to "default" and now is stored as this
		// order's arrears start time.
		arrearsTime = "default";
		long current = System.currentTimeMillis();
		ShareFavors.getInstance().put("arrearage" + orderId, "" + current);
	}

	@Override
	public void onOrderStatusOnlyOnceChange(OrderStatusDto orderStatusDto) {
		// Statuses 4, 6 and 7, compared ignoring case, start position upload and show the location
		// layer; status 8 does not.
		if (orderStatusDto.getStatus().equalsIgnoreCase("4") || orderStatusDto.getStatus().equalsIgnoreCase("6") || orderStatusDto.getStatus()
				.equalsIgnoreCase("7")) {
			positionUploading = true;
			map.setMyLocationEnabled(true);
			AMapUtil.setLocationStyle(map, mapProvider);
		}
	}

	@Override
	public void onOrderTips() {
	}

	private void goBackToLastPage() {
		// Tags from these booking pages open MainActivity, and ScenicSpotListActivity posts two
		// finish events before reopening that list. Any other tag, including an empty one, opens
		// nothing, and the caller's own finish decides what follows.
		if (fromTag.equals("ReserveOrderActivity") || fromTag.equals("AirportOrdersActivity") || fromTag.equals("StationOrdersActivity") ||
				fromTag.equals("CarRentalActivity") || fromTag.equals("HalfDayRentActivity") ||
				fromTag
						.equals(
								"PlaceOrderMapActivity")) {
			startActivity(new Intent(OrderTrackingActivity.this, MainActivity.class));
		}
		if (fromTag.equals("ScenicSpotListActivity")) {
			EventBus.getDefault().post(new FinishServcePageEvent());
			EventBus.getDefault().post(new FinishScenicListEvent());
			startActivity(new Intent(OrderTrackingActivity.this, ScenicSpotListActivity.class));
		}
	}

	private void showPermissionDialog(String title, String message) {
		// The confirm button opens this package's application-details settings in a new task, and
		// cancel only closes the dialog.
		BangcleViewHelper.show(new MainAlertDialog.Builder(OrderTrackingActivity.this).setMessage(message).setTitle(title).setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						Uri packageUri = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).create());
	}

}
