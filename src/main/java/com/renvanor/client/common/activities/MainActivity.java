/*
 * Builds the home screen from intent extras with pref fallbacks, applies a time-limited skin, and
 * lists the city's service entries from the "service" pref. On start it runs two requests: one for
 * the coupon carousel and one for an optional H5 page. Taps go through one onClick: views tagged
 * with an activity class open that screen with the city, and the rest switch on id and send
 * logged-out users to the phone login. onResume refreshes login-dependent views and consumes
 * pending order events and message bundles. EventBus handlers and a logout receiver keep the red
 * point, the one-key button and the services in step.
 */
package com.renvanor.client.common.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.PhoneAreaEvent;
import com.renvanor.client.common.beans.QuitEvent;
import com.renvanor.client.common.beans.ServiceAirportDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.ServiceStationDto;
import com.renvanor.client.common.beans.H5ViewDto;
import com.renvanor.client.common.event.ActCtrlEvent;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.common.event.RedPointEvent;
import com.renvanor.client.common.view.CarouselPagerAdapter;
import com.renvanor.client.common.view.flake.FlakeView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.DeviceUtil;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.CarRentalActivity;
import com.renvanor.client.order.activities.HalfDayRentActivity;
import com.renvanor.client.order.activities.OrderInfoActivity;
import com.renvanor.client.order.activities.OrderIngActivity;
import com.renvanor.client.order.activities.PlaceOrderMapActivity;
import com.renvanor.client.order.activities.ReserveOrderActivity;
import com.renvanor.client.order.activities.ScenicSpotListActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
import com.renvanor.client.order.activities.UnderwayOrderListActivity;
import com.renvanor.client.order.beans.OrderId;
import com.renvanor.client.order.beans.OrderToken;
import com.renvanor.client.order.event.OrderInfoEvent;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.promotion.bean.ActiveCouponDto;
import com.renvanor.client.promotion.bean.ActiveCouponInfo;
import com.renvanor.client.promotion.bean.ActiveCouponList;
import com.renvanor.client.user.activities.MessageListActivity;
import com.renvanor.client.user.activities.SetUserPhoneActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.user.beans.EareCodeEvent;
import com.renvanor.client.user.service.MessageListService;
import com.renvanor.client.utils.SkinManager;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 首页: the city, one entry per service it offers, the user centre, running orders and messages.
 * Every extra is optional; a missing one falls back to the pref of the same name.
 */
public class MainActivity extends BaseActivity {
	/** Service types in the order used when the services carry no services_order. */
	private static final int[] SERVICE_TYPES = {5, 4, 7, 8, 15};

	/**
	 * Filled once by initView through extra, so each field is "" rather than null when neither the
	 * intent nor the pref has it. showServices calls cityCode.equals relying on that.
	 */
	private String lat;
	private String lng;
	private String cityCode;
	private String cityName;
	private String cityId;
	private String locationAddress;
	private String skinId;
	private String startTime;
	private String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_main);
		// A forced logout closes only screens with tag 0.
		setTag(1);
		// Paired with unregisterReceiver in onDestroy; dropping either side breaks the pair,
		// because Android complains about an unregistered receiver and throws when unregistering
		// an unknown one.
		registerReceiver(unloginReceiver, new IntentFilter("cn.abel.action.unlogin"));
	}

	@Override
	protected void initView() {
		lat = extra("lat", "lat");
		lng = extra("lng", "lng");
		cityCode = extra("city_code", "city_code");
		cityName = extra("city_name", "city_name");
		// city_id, skin_id and the time window have no pref to fall back on, so a missing extra
		// gives "".
		cityId = extra("city_id", null);
		locationAddress = extra("location_address", "location_address");
		skinId = extra("skin_id", null);
		startTime = extra("start_time", null);
		endTime = extra("end_time", null);

		// The downloaded skin applies only between start_time and end_time; the snow falls once per skin.
		boolean during = SomeLimit.isDuringHuoDong(startTime, endTime);
		SkinManager.getInstance(getApplicationContext()).inItSkinResource(during, skinId + ".skin");
		aQuery.id(R.id.common_layout_title).backgroundColor(SkinManager.getInstance(getApplicationContext()).getColor(R.color.white));
		// The pref holds the last skin id that showed flakes. With the pref at "12" and skinId
		// "13" inside the window, flakes show and the pref becomes "13"; the next start with "13"
		// shows none.
		if (during && !skinId.equals(ShareFavors.getInstance().get(ShareFavors.HAS_SHOW_FLAK))) {
			((ViewGroup) aQuery.id(R.id.main_root).getView()).addView(new FlakeView(this));
			ShareFavors.getInstance().put(ShareFavors.HAS_SHOW_FLAK, skinId);
		}

		aQuery.id(R.id.common_text_title).text(cityName).textColorId(R.color.text_black);
		// AQuery's clicked(this, "onClick") finds the handler by name, so onClick must stay
		// public, take one View and keep its name.
		aQuery.id(R.id.common_btn_exit).image(R.mipmap.user_avatar).clicked(this, "onClick");
		aQuery.id(R.id.main_one_key).clicked(this, "onClick");
		aQuery.id(R.id.main_underway).clicked(this, "onClick");
		aQuery.id(R.id.main_message).clicked(this, "onClick");
		// Runs after the extras are read, because it needs cityCode.
		showServices();
	}

	@Override
	protected void initData() {
		// The carousel and H5 requests are independent; either may finish first.
		RcxClientProtocol.getCarouselTask(aQuery, ActiveCouponList.class, cityCode, new HttpCallBackImplement<ActiveCouponList>() {
			@Override
			public void onSuccess(ActiveCouponList result) {
				showCarousel(result.getCoupon_list());
			}
		});
		RcxClientProtocol.getH5ADView(aQuery, H5ViewDto.class, cityId, lng, lat, new HttpCallBackImplement<H5ViewDto>() {
			@Override
			public void onSuccess(H5ViewDto result) {
				// Only a view_flag of "1" opens the page. Any other value, including null, does
				// nothing because the constant is on the left of equals.
				if ("1".equals(result.getView_flag())) {
					Intent intent = new Intent(MainActivity.this, H5WebActivity.class);
					intent.putExtra("webUrl", result.getView_url());
					intent.putExtra("webTitle", getString(R.string.app_name));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoginState();
		if (SomeLimit.isLogin()) {
			// Posts MainRedPoint when a new notice exists.
			startService(new Intent(this, MessageListService.class));
		}
		// A sticky order event posted while this screen was away is handled here once and then
		// removed, so the next onResume does not open it again.
		OrderInfoEvent sticky = EventBus.getDefault().getStickyEvent(OrderInfoEvent.class);
		if (sticky != null) {
			onEventMainThread(sticky);
			EventBus.getDefault().removeStickyEvent(sticky);
		}
		// A message link that came in while the app was in the background.
		if (GlobalConstants.mBUNDLE != null) {
			Intent intent = new Intent(this, MoWebActivity.class);
			intent.putExtras(GlobalConstants.mBUNDLE);
			// The bundle is cleared before starting the page, so each stored message link opens
			// once.
			GlobalConstants.mBUNDLE = null;
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unloginReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for a repeat count of 0 posts only one QuitEvent for a held key. Returning true
		// stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Leaving the home page leaves the app: every screen finishes.
			EventBus.getDefault().post(new QuitEvent());
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View view) {
		// Entries made by addEntry carry their target activity as the tag. They open it with the
		// current city code and name.
		if (view.getTag() instanceof Class) {
			Intent intent = new Intent(this, (Class<?>) view.getTag());
			intent.putExtra("city_code", cityCode);
			intent.putExtra("city_name", cityName);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			return;
		}
		switch (view.getId()) {
		case R.id.common_btn_exit:
			startActivity(new Intent(this, UserMainActivity.class));
			overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			break;
		case R.id.main_underway:
			openLoggedIn(UnderwayOrderListActivity.class);
			break;
		case R.id.main_message:
			openLoggedIn(MessageListActivity.class);
			break;
		// Unlike the other buttons, the one-key order runs a request here instead of opening a
		// screen.
		case R.id.main_one_key:
			if (SomeLimit.isLogin()) {
				quickOrder();
			} else {
				login();
			}
			break;
		}
	}

	/** Opens the screen when logged in, and the login screen from below otherwise. */
	private void openLoggedIn(Class<?> screen) {
		if (SomeLimit.isLogin()) {
			startActivity(new Intent(this, screen));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			login();
		}
	}

	private void login() {
		startActivity(new Intent(this, SetUserPhoneActivity.class));
		overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	}

	/**
	 * Returns the intent extra first, then the named pref when pref is non-null, else "". For
	 * example, extra("city_id", null) with no extra gives "", while extra("lat", "lat") falls back
	 * to the saved lat.
	 */
	private String extra(String key, String pref) {
		String value = getIntent().getStringExtra(key);
		if (value == null && pref != null) {
			value = ShareFavors.getInstance().get(pref);
		}
		return value == null ? "" : value;
	}

	// 城市提供的服务, ordered by services_order when given
	private void showServices() {
		((LinearLayout) aQuery.id(R.id.main_services).getView()).removeAllViews();
		ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
		// A services_order array replaces the default order completely. A type other than 5, 4, 7,
		// 8 or 15 matches no case below and adds nothing.
		int[] types = service != null && service.getServices_order() != null ? service.getServices_order() : SERVICE_TYPES;
		for (int type : types) {
			// A null from getServiceByType for this city skips the type.
			if (ServiceGlobal.getServiceByType(service, type, cityCode) == null) {
				continue;
			}
			switch (type) {
			case 5:
				addEntry(R.string.one_key_car, PlaceOrderMapActivity.class);
				break;
			case 4:
				addEntry(R.string.order_car, ReserveOrderActivity.class);
				break;
			case 7:
				addEntry(R.string.half_day_rent, HalfDayRentActivity.class);
				break;
			case 8:
				addEntry(R.string.day_rent, CarRentalActivity.class);
				break;
			case 15:
				addEntry(R.string.scenic_line, ScenicSpotListActivity.class);
				break;
			}
		}
		// Airport and station services come in their own lists, by city.
		List<ServiceAirportDto> airports = ServiceGlobal.getAirportService(service);
		if (airports != null) {
			for (ServiceAirportDto airport : airports) {
				if (cityCode.equals(airport.getCity_code())) {
					addEntry(R.string.main_airport, AirportOrdersActivity.class);
					// The break adds at most one airport entry, however many airports the city
					// has; the station loop below does the same.
					break;
				}
			}
		}
		List<ServiceStationDto> stations = ServiceGlobal.getStationService(service);
		if (stations != null) {
			for (ServiceStationDto station : stations) {
				if (cityCode.equals(station.getCity_code())) {
					addEntry(R.string.main_station, StationOrdersActivity.class);
					break;
				}
			}
		}
	}

	/**
	 * Builds one text entry per service. The tag routes its click through onClick, and the colour
	 * is read from SkinManager so it follows the active skin.
	 */
	private void addEntry(int text, Class<?> screen) {
		TextView entry = new TextView(this);
		entry.setText(text);
		entry.setTag(screen);
		entry.setTextSize(18);
		entry.setPadding(40, 30, 40, 30);
		entry.setTextColor(SkinManager.getInstance(getApplicationContext()).getColor(R.color.text_green));
		((LinearLayout) aQuery.id(R.id.main_services).getView()).addView(entry);
		aQuery.id(entry).clicked(this, "onClick");
	}

	/** The one-key button follows ONE_KEY_FAST_ORDER, which logout resets. */
	private void showLoginState() {
		// Only the pref value "1" shows the one-key button; any other value, or none, hides it.
		aQuery.id(R.id.main_one_key).visibility("1".equals(ShareFavors.getInstance().get(ShareFavors.ONE_KEY_FAST_ORDER)) ? View.VISIBLE : View.GONE);
		if (!SomeLimit.isLogin()) {
			// When logged in, the red point is left as the EventBus handlers last set it.
			aQuery.id(R.id.main_red_point).visibility(View.GONE);
		}
	}

	// 优惠券轮播: a tap shows the coupon and then receives it
	private void showCarousel(final List<ActiveCouponDto> coupons) {
		// Returns before visible(), so an empty or missing list leaves the carousel's visibility
		// as it was.
		if (coupons == null || coupons.isEmpty()) {
			return;
		}
		CarouselPagerAdapter adapter = new CarouselPagerAdapter(aQuery, this, coupons);
		adapter.setOnItemClickListener(new CarouselPagerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Login is checked at tap time, so logging in after the carousel loads is enough.
				if (SomeLimit.isLogin()) {
					receiveCoupon(coupons.get(position));
				} else {
					login();
				}
			}
		});
		((ViewPager) aQuery.id(R.id.main_carousel).visible().getView()).setAdapter(adapter);
	}

	private void receiveCoupon(final ActiveCouponDto coupon) {
		// Shows the coupon first and claims it only after that call succeeds. Claiming needs both
		// the coupon id and the coupon event id, and the show result itself is not used.
		RcxClientProtocol.getCouponShowTask(aQuery, ActiveCouponInfo.class, coupon.getCoupon_id(), new HttpCallBack<ActiveCouponInfo>() {
			@Override
			public void onSuccess(ActiveCouponInfo result) {
				RcxClientProtocol.getCouponReceiveTask(aQuery, Object.class, coupon.getCoupon_id(), coupon.getCoupon_event_id(), new HttpCallBack<Object>() {
					@Override
					public void onSuccess(Object result) {
						toastShow(MainActivity.this, R.string.main_coupon_received);
					}

					@Override
					public void taskExcept(String message, int errCode) {
						Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String message, int errCode) {
						toastShow(MainActivity.this, R.string.except_notice);
					}

					@Override
					public void netStatus(boolean hasNet, boolean isWifi) {
					}
				});
			}

			@Override
			public void taskExcept(String message, int errCode) {
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void netExcept(String message, int errCode) {
				toastShow(MainActivity.this, R.string.except_notice);
			}

			@Override
			public void netStatus(boolean hasNet, boolean isWifi) {
			}
		});
	}

	// 一键来车: an order from the current location, then the waiting screen
	private void quickOrder() {
		loadingDialogShowOrder(false);
		// One callback ends every path. The token step forwards its failures here, so the loading
		// dialog is dismissed whether the token or the order request fails.
		final HttpCallBack<OrderId> orderCallBack = new HttpCallBackImplement<OrderId>() {
			@Override
			public void onSuccess(OrderId result) {
				loadingDialogDismissOrder();
				Intent intent = new Intent(MainActivity.this, OrderIngActivity.class);
				intent.putExtra("Order_id", result.getOrder_id());
				intent.putExtra("from_tag", "MainActivity");
				intent.putExtra("pay", ShareFavors.getInstance().get(ShareFavors.USER_PAYMETHED));
				intent.putExtra("city_code", cityCode);
				startActivity(intent);
			}

			@Override
			public void taskExcept(String message, int errCode) {
				loadingDialogDismissOrder();
				Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void netExcept(String message, int errCode) {
				loadingDialogDismissOrder();
				toastShow(MainActivity.this, R.string.except_notice);
			}
		};
		// An order token must be fetched before the order can be created. The token is passed to
		// quickOrderCreateTask with the location and device addresses.
		RcxClientProtocol.getOrderTokenTask(aQuery, OrderToken.class, new HttpCallBackImplement<OrderToken>() {
			@Override
			public void onSuccess(OrderToken result) {
				RcxClientProtocol.quickOrderCreateTask(aQuery, OrderId.class, result.getOrder_token(), cityCode, locationAddress, lng, lat,
						GlobalConstants.IpAddress, GlobalConstants.Mac, orderCallBack);
			}

			@Override
			public void taskExcept(String message, int errCode) {
				orderCallBack.taskExcept(message, errCode);
			}

			@Override
			public void netExcept(String message, int errCode) {
				orderCallBack.netExcept(message, errCode);
			}
		});
	}

	/** Opens the order that a push named, as the user centre does. */
	public void onEventMainThread(OrderInfoEvent event) {
		// Acts only while this screen is on top, and then drops the sticky copy so the event is
		// not handled twice.
		if (this.isOnScreen()) {
			EventBus.getDefault().removeStickyEvent(event);
			Intent intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("order_id", event.getOrderId());
			intent.putExtra("status", 9);
			intent.putExtra("grade", 0);
			intent.putExtra("action", "UserInfo");
			startActivity(intent);
		}
	}

	public void onEventMainThread(MainRedPoint event) {
		// Shown when the event says so, hidden otherwise.
		aQuery.id(R.id.main_red_point).visibility(event.isShow() ? View.VISIBLE : View.GONE);
	}

	public void onEventMainThread(RedPointEvent event) {
		// For example, a count of 3 shows the point and 0 hides it.
		aQuery.id(R.id.main_red_point).visibility(event.getNumber() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Posted on a forced logout. */
	public void onEventMainThread(ActCtrlEvent event) {
		// Re-reads login state, so the red point hides and the one-key button follows its pref
		// again.
		showLoginState();
	}

	/** The phone screen asks for the area codes: the services are loaded again and saved. */
	public void onEventMainThread(EareCodeEvent event) {
		RcxClientProtocol.getLBSServicesTask(aQuery, ServiceAllDto.class, cityCode, cityId, "gaode", DeviceUtil.getLanguage(), new HttpCallBackImplement<ServiceAllDto>() {
			@Override
			public void onSuccess(ServiceAllDto result) {
				// Saved before showServices because showServices reads the services back from the
				// "service" pref.
				ShareFavors.getInstance().saveObjBySharedPreferences(result, "service");
				showServices();
				EventBus.getDefault().post(new PhoneAreaEvent(true));
			}

			@Override
			public void taskExcept(String message, int errCode) {
				// Either failure reports false, so the phone screen gets an answer on every path.
				EventBus.getDefault().post(new PhoneAreaEvent(false));
			}

			@Override
			public void netExcept(String message, int errCode) {
				EventBus.getDefault().post(new PhoneAreaEvent(false));
			}
		});
	}

	/** Sent by the settings screen on logout. */
	private BroadcastReceiver unloginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only refreshes the views that depend on login state.
			showLoginState();
		}
	};
}
