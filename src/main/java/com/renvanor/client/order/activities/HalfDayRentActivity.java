/*
 * Builds and submits a half-day charter order for service type 7. The starting city code comes
 * from the launching intent or the stored preferences; initData loads the type-7 cities from the
 * cached service object and picks one, and selectCity resets the embedded fragments, loads that
 * city's time window and car list, and seeds the pick-up coordinates. Address picks and close or
 * reset signals arrive as EventBus events in the onEventMainThread handlers. The submit button
 * checks the fragments' fields in order, disables itself and sends a bundle through SendOrder;
 * each response handler turns the button back on, either directly or from a dialog button.
 */
package com.renvanor.client.order.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.common.beans.CityCDto;
import com.renvanor.client.common.beans.CityServiceDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.CitiesGridExAdapter;
import com.renvanor.client.order.callback.OnGetTime;
import com.renvanor.client.order.callback.OnSelectAddress;
import com.renvanor.client.order.event.AccountEvent;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.event.TimeEvent;
import com.renvanor.client.order.utils.GetCurrentAddress;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.order.utils.SendOrder;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.order.view.GetOnAddress;
import com.renvanor.client.order.view.OrderDateTime;
import com.renvanor.client.order.view.OrderUser;
import com.renvanor.client.order.view.SubmitOrderFragment;
import com.renvanor.client.seting.activities.ChooseAddressActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 包车订单界面
 */
public class HalfDayRentActivity extends BaseActivity{

	/**
	 * Embedded fragments found in initView; later callbacks read their fields to validate and
	 * build the order bundle.
	 */
	private SubmitOrderFragment submitOrderFragment;        //提交确认界面
	private OrderDateTime orderDateTimeFragment;			//下单时间选择界面
	private GetOnAddress getOnAddressFragment;              //上车地点
	private OrderUser orderUserFragment;                    //乘车人界面
	private CitiesGridExAdapter citiesAdapter;
	private PopupWindow citiesPopup;
	/**
	 * City actually used for the order; selectCity may replace it with the default city when the
	 * chosen one has no type-7 service.
	 */
	private String selectedCityCode,selectedCityName;//下单时选择的城市code、name
    /**
     * cityCode is the starting city and is compared in selectCity. The latitude and longitude are
     * set only when selectCityFromList matches that code, and are sent as
     * TakeLongitude/TakeLatitude.
     */
    private String cityName, cityCode, cityLatitude, cityLongitude;
	/**
	 * Stays null when no type-7 service exists for the selected code; selectCity uses that to fall
	 * back.
	 */
	private CityServiceDto selectedService;                 //选择的当前服务类型
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent extra takes priority over the stored preference.
		if (getIntent().hasExtra("city_code")) {
			cityCode = getIntent().getStringExtra("city_code");
		}else{
			cityCode = ShareFavors.getInstance().get("city_code");
		}
		citiesAdapter = new CitiesGridExAdapter(this);
		setContentView(R.layout.order_act_halfdayrent);

		//注册该类中所有标记
		if (!EventBus.getDefault().isRegistered(this)) {
			// The guard avoids registering the same subscriber twice; onDestroy unregisters it.
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		aQuery.id(R.id.common_text_title).text(R.string.half_day_rent).textColor(Color.BLACK);
		// Closes with a slide-out animation instead of the default transition.
		aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0,R.anim.slide_right_out);
			}
		});

		getOnAddressFragment = (GetOnAddress)getSupportFragmentManager().findFragmentById(R.id.halfdayrent_get_on_address_frgm);
		getOnAddressFragment.setOnSelectAddress(new OnSelectAddress() {
			@Override
			public void onSelectAddress() {
				Intent intent = new Intent(aQuery.getContext(), ChooseAddressActivity.class);
				// The tag 1004 matches the event type checked in onEventMainThread(AddressEvent),
				// so only picks made for this screen update the pick-up address.
				intent.putExtra("ACT_TAG", 1004);
				// Coordinates are added only when non-empty, because Double.parseDouble throws
				// NumberFormatException on an empty string.
				if(!TextUtils.isEmpty(getOnAddressFragment.getGet_on_latitude())) {
					intent.putExtra("LAT", Double.parseDouble(getOnAddressFragment.getGet_on_latitude()));
				}
				if(!TextUtils.isEmpty(getOnAddressFragment.getGet_on_longitude())) {
					intent.putExtra("LNG", Double.parseDouble(getOnAddressFragment.getGet_on_longitude()));
				}
				// Sends the selected city, which may be the default city substituted in
				// selectCity.
				intent.putExtra("CITY_CODE", selectedCityCode);
				intent.putExtra("CITY_NAME", selectedCityName);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
		});

		orderDateTimeFragment = (OrderDateTime)getSupportFragmentManager().findFragmentById(R.id.halfdayrent_get_on_time_frgm);
		orderUserFragment = (OrderUser)getSupportFragmentManager().findFragmentById(R.id.halfdayrent_order_user_frgm);
		submitOrderFragment = (SubmitOrderFragment)getSupportFragmentManager().findFragmentById(R.id.halfdayrent_submit_order_frgm);
		// Seeded from preferences; selectCity later overwrites it with selectedCityCode.
		submitOrderFragment.setCityCode(ShareFavors.getInstance().get("city_code"));

		aQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				MobclickAgent.onEvent(aQuery.getContext(), "0278");
				// Checks run in order: network, rule id, time, pick-up street and coordinates,
				// passenger area and phone, stored lng/lat. The first failure shows its toast and
				// nothing is sent.
				if (!SystemInfoUtil.isNetworkAvailable()) {
					toastShow(HalfDayRentActivity.this, R.string.network_unable);
				}else if(TextUtils.isEmpty(submitOrderFragment.getRuleId())){
					toastShow(HalfDayRentActivity.this,R.string.ruleidisnull);
				} else if(TextUtils.isEmpty(orderDateTimeFragment.getCurrentDate())){
					toastShow(HalfDayRentActivity.this,R.string.timeisnull);
				} else if(TextUtils.isEmpty(getOnAddressFragment.getGet_on_street()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_longitude())){
					toastShow(HalfDayRentActivity.this,R.string.getonaddressisnull);
				} else if(TextUtils.isEmpty(orderUserFragment.getPassenger_area()) || TextUtils.isEmpty(orderUserFragment.getPassenger_phone())){
					toastShow(HalfDayRentActivity.this,R.string.passengerisnull);
				} else if(TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))){
					toastShow(HalfDayRentActivity.this,R.string.passengeraddressisnull);
				} else {
					//提交时锁定按钮，防止重复下单
					aQuery.id(R.id.submit).enabled(false);
					// The submit button was disabled just before this call. It is enabled again
					// only by the SendOrder callbacks or their dialog buttons, which blocks a
					// second order while one is pending.
					releaseLoadingDialog();
				}
			}
		});

		//预约时间改变
		orderDateTimeFragment.setOnGetTime(new OnGetTime() {
			@Override
			public void onGetTime(String starTime) {
				// Every time change is forwarded so the confirmation fragment prices and submits
				// with the same start time.
				submitOrderFragment.setTime(starTime);
			}
		});
		//选择城市
		aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");
	}

	/**
	 * 城市选择
	 * @param v
	 */
	public void OnCitiesShowOrHide(View v) {
		MobclickAgent.onEvent(this, "0221");
		// The tag holds the code of the city shown in the header, set by selectCityFromList or a
		// popup pick; it is empty before any tag exists.
		String currentCityCode = v.getTag() != null?v.getTag().toString():"";
		// The popup drops down below the title bar.
		showCityPopup(aQuery.id(R.id.common_layout_title).getView(),currentCityCode);
	}

	/**
	 * 城市选择控件
	 * @param parent
	 * @param currentCityCode
	 */
	private void showCityPopup(View parent, String currentCityCode) {
		// The popup is inflated once and reused; the adapter, listeners and arrow icon are set
		// again on each showing.
		if(citiesPopup == null) {
			View layout = LayoutInflater.from(this).inflate(R.layout.order_pop_cities, null);
			citiesPopup = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		AQuery aq = new AQuery(citiesPopup.getContentView());
		// Tells the adapter which city is current before the grid is refreshed at the end of this
		// method.
		citiesAdapter.setCurrentCityCode(currentCityCode);
		aq.id(R.id.gridViewCities).adapter(citiesAdapter);
		//修改下拉箭头方向
		Drawable nav_up = getResources().getDrawable(R.mipmap.re_drop);
		// setCompoundDrawables needs explicit bounds, so the icon's own minimum size is used.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, nav_up, null);

		// A pick updates the header tag and text, then dismisses, which runs the dismiss listener
		// that hides the mask and restores the arrow. selectCity then applies the city.
		aq.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityCDto cityCDto = citiesAdapter.getItem(position);
				aQuery.id(R.id.common_text_right).tag(cityCDto.getCode());
				aQuery.id(R.id.common_text_right).text(cityCDto.getName());
				citiesPopup.dismiss();
				//改变城市后的操作
				selectCity(cityCDto.getCode(),cityCDto.getName(),cityCDto.getLatitude(),cityCDto.getLongitude());
			}
		});
		citiesAdapter.notifyDataSetChanged();
		citiesPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// The mask stays visible until the dismiss listener hides it.
		backgroundAlpha(true);
		citiesPopup.setFocusable(true);
		citiesPopup.setTouchable(true);
		citiesPopup.setOutsideTouchable(false);

		// Restores the original arrow icon and hides the mask, so both states stay paired with the
		// popup's visibility.
		citiesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(false);
				//修改下拉箭头方向
				Drawable nav_up = getResources().getDrawable(R.mipmap.drop_icon);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, nav_up, null);
			}
		});

		citiesPopup.update();
		citiesPopup.showAsDropDown(parent);
	}

	private void releaseLoadingDialog() {

		// Response handlers for one submission. Each first dismisses the loading dialog opened
		// after sendOrder.
		SendOrder sendOrder = new SendOrder() {

			@Override
			public void onOrderTokenExceptResponse(String reason, int code) {
				loadingDialogDismissOrder();
				// Not cancelable, so the dialog closes only through its OK button, which also
				// re-enables submit.
				final AlertDialog builder = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(builder);
				final Window window = builder.getWindow();
				window.setContentView(R.layout.dialog_orderfail_layout);
				Button btnOK = (Button) window.findViewById(R.id.positiveButton);
				TextView tv = (TextView) window.findViewById(R.id.tv_order_fail_tips);
				tv.setText(reason);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
						aQuery.id(R.id.submit).enabled(true);
					}
				});

			}

			@Override
			public void onSendOrderExceptResponse(String reason, int code) {

				loadingDialogDismissOrder();
				// The status is read again from preferences on each failure. "0" sends the error
				// to showPaymentError and any other value to showSendOrderError.
				GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
				if(GlobalConstants.recharge_status.equals("0")){
					showPaymentError(reason, code);
				}else{
					showSendOrderError(reason, code);
				}

			}

			@Override
			public void onSendOrderSuccessResponse(String resp) {
				// The raw response string is passed to the tracking screen along with this
				// screen's name as from_tag.
				loadingDialogDismissOrder();
				aQuery.id(R.id.submit).enabled(true);
				Bundle bundle = new Bundle();
				bundle.putString("UserOrder", resp);//向下个activity传递订单对象
				bundle.putString("from_tag","HalfDayRentActivity");
				Intent intent = new Intent(HalfDayRentActivity.this, OrderTrackingActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};

		// Keys and values as the order request expects them; most values come straight from the
		// fragments at the time of submit.
		Bundle bundle = new Bundle();

		bundle.putString("RuleId", submitOrderFragment.getRuleId());// 服务类型
		bundle.putString("FromPoiName", getOnAddressFragment.getAddress());// 上车地址
		bundle.putString("GetOnAddress", getOnAddressFragment.getGet_on_street());//上车地址
		// Coordinates are sent only when a street is set; otherwise both are empty strings.
		if(TextUtils.isEmpty(getOnAddressFragment.getGet_on_street())){
			bundle.putString("GetOnLongitude", "");// 上车经度
			bundle.putString("GetOnLatitude", "");// 上车纬度
		}else{
			bundle.putString("GetOnLongitude", getOnAddressFragment.getGet_on_longitude());// 上车经度
			bundle.putString("GetOnLatitude", getOnAddressFragment.getGet_on_latitude());// 上车纬度
		}
		bundle.putString("OrderSource","2");//预约来源
		bundle.putString("PassengerArea", orderUserFragment.getPassenger_area());// 乘车人地区
		bundle.putString("PassengerPhone",orderUserFragment.getPassenger_phone());//乘车人电话
		// City coordinates recorded when the starting city matched in selectCityFromList.
		bundle.putString("TakeLongitude", cityLongitude);//城市经纬度
		bundle.putString("TakeLatitude", cityLatitude);
		bundle.putString("PayMethod",submitOrderFragment.getPay_method());//支付方式
	    bundle.putString("BookTime", orderDateTimeFragment.getCurrentDate());//预计用车时间

		// This order sends no destination or supplement, so those fields are empty strings.
		bundle.putString("ToPoiName", "");  // 目的地
		bundle.putString("GetOffAddress", "");// 目的地
		bundle.putString("GetOffLongitude","");//目的地经维度
		bundle.putString("GetOffLatitude","");
		bundle.putString("PassengerName", orderUserFragment.getPassenger_name());//乘车人
		bundle.putString("FromAddressSupplement", "");//上车点补充地址
		bundle.putString("Note", submitOrderFragment.getComment());//预约备注
		bundle.putString("CouponCode", submitOrderFragment.getCoupon_code());//优惠码
		bundle.putString("DeptId", submitOrderFragment.getDept_id());//部门编码
		bundle.putString("CreditCardNo",submitOrderFragment.getCredit_card_no());//卡号
		bundle.putString("CarLevelId", submitOrderFragment.getCar_level());//用车等级
		bundle.putString("driver_id", submitOrderFragment.getDriver_id());//司机ID
		bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
		bundle.putString("from_address_accurate", getOnAddressFragment.getAccurate());
		bundle.putString("to_address_accurate", "");
		// Concatenating with an empty string turns the estimate into text whatever type the getter
		// returns.
		bundle.putString("estimate_amount", "" + submitOrderFragment.getEstimateAmount());  // 价格预估
		bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
		bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());
		sendOrder.sendOrder(bundle);
		// The loading dialog opens after the request is handed off; every callback above dismisses
		// it.
		loadingDialogShowOrder(false);
	}
	/**
	 * 下单失败情况处理
	 * @param resason
	 * @param code
	 */
	private void showSendOrderError(String resason,int code){
		// Codes 13009 and 13011 offer a recharge or a dismissal, 13010 offers recharge, card
		// binding or dismissal, and any other code shows the generic failure dialog. Every button
		// re-enables submit.
		if(code == 13009 || code ==13011){
			UiUtil.showHaveArrearsDialog(aQuery.getContext(),resason,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							Intent intent = new Intent(HalfDayRentActivity.this, RechargeActivity.class);
							startActivity(intent);
							aQuery.id(R.id.submit).enabled(true);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							aQuery.id(R.id.submit).enabled(true);
						}
					}
			);
		}else if(code == 13010){
			UiUtil.showBindCardOrRechargeMsgDialog(aQuery.getContext(),resason, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							Intent intent = new Intent(HalfDayRentActivity.this, RechargeActivity.class);
							startActivity(intent);
							aQuery.id(R.id.submit).enabled(true);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							Intent intent = new Intent(HalfDayRentActivity.this, CreditCardActivity.class);
							startActivity(intent);
							aQuery.id(R.id.submit).enabled(true);
						}
					} ,new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							aQuery.id(R.id.submit).enabled(true);
						}
					});
		}else{
			// Same non-cancelable single-button layout as the token failure dialog, showing the
			// server's reason.
			final AlertDialog builder = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
			BangcleViewHelper.show(builder);
			final Window window = builder.getWindow();
			window.setContentView(R.layout.dialog_orderfail_layout);
			Button btnOK = (Button) window.findViewById(R.id.positiveButton);
			TextView tv = (TextView) window.findViewById(R.id.tv_order_fail_tips);
			tv.setText(resason);
			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					builder.dismiss();
					aQuery.id(R.id.submit).enabled(true);
				}
			});
		}
	}

	/**
	 * 充值状态为0时的下单失败处理
	 * @param resason
	 * @param code
	 */
	private void showPaymentError(String resason,int code){
		// Used when recharge_status is "0". Codes 13014 and 13015 offer card binding, 13016 and
		// 13017 post an AccountEvent, and others show the generic dialog; each button re-enables
		// submit.
		switch (code){
			case 13015:
			case 13014:
				UiUtil.showHaveArrearsDialog(this,resason, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								Intent intent = new Intent(HalfDayRentActivity.this, CreditCardActivity.class);
								startActivity(intent);
								dialogInterface.dismiss();
								aQuery.id(R.id.submit).enabled(true);
							}
						}, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								aQuery.id(R.id.submit).enabled(true);
							}
						}
				);
				break;
			case 13016:
			case 13017:
				UiUtil.showHaveArrearsDialog(this,resason, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Posts the account event with these fixed values for whichever
								// subscriber handles it, then closes the dialog.
								EventBus.getDefault().post(new AccountEvent("","2","0",""));
								dialogInterface.dismiss();
								aQuery.id(R.id.submit).enabled(true);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
								aQuery.id(R.id.submit).enabled(true);
							}
						}
				);
				break;
			default:
				final AlertDialog builder = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(builder);
				final Window window = builder.getWindow();
				window.setContentView(R.layout.dialog_orderfail_layout);
				Button btnOK = (Button) window.findViewById(R.id.positiveButton);
				TextView tv = (TextView) window.findViewById(R.id.tv_order_fail_tips);
				tv.setText(resason);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						builder.dismiss();
						aQuery.id(R.id.submit).enabled(true);
					}
				});
		}
	}

	/**
	 * 显示或隐藏遮罩层
	 * @param bShow 是否显示
	 */

	public void backgroundAlpha(boolean bShow){
		// The mask view covers the page while the city popup is open.
		if(bShow){
			findViewById(R.id.maskhalf).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.maskhalf).setVisibility(View.GONE);
		}

	}

	/**
	 * 重置表单
	 */
	private void resetForm() {
		// The null checks let a TimeEvent arriving before initView has looked up the fragments
		// pass without error.
		if (submitOrderFragment != null) {
			submitOrderFragment.halfReset();
		}
		if(orderDateTimeFragment != null){
			orderDateTimeFragment.reset();
		}
	}

	public void onEventMainThread(AddressEvent event) {
		// Only events tagged 1004 by this screen's address chooser are handled.
		if (event.getType() == 1004) {

			if (event.getChoose_type() == 1) {
				MobclickAgent.onEvent(aQuery.getContext(), "0329");
			}
			if (event.getChoose_type() == 2) {
				MobclickAgent.onEvent(aQuery.getContext(),"0330");
			}
			// Comparing as strings after concatenation works whether the accurate flag is numeric
			// or text.
			if ("1".equals("" + event.getAddress_accurate())) {
				MobclickAgent.onEvent(aQuery.getContext(),"0424");
			}
			String address_accurate = "" + event.getAddress_accurate();
			String address = event.getAddress();
			String street = event.getStreet();
			// Coordinates are converted to strings because the fragments store them as text.
			String longitudeget = String.valueOf(event.getLng());
			String latitudeget = String.valueOf(event.getLat());
			getOnAddressFragment.setAddress(address,street,address_accurate,longitudeget,latitudeget);
			// Keeps the confirmation fragment's pick-up point in step with the address fragment.
			submitOrderFragment.setGetOnAddress(longitudeget,latitudeget,address);//设置上车地点到订单确认页面
		}
	}

	@Override
	protected void initData() {
		// When there is no cached service object, no cities are loaded and no city is selected.
		ServiceAllDto servicebyambulance = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
		if (servicebyambulance != null) {
			// Type 7 is the service type this screen sets in selectCity, so only cities offering
			// it are listed.
			List<CityCDto> halfdayrentcities = ServiceGlobal.getCitiesByType(servicebyambulance,7);
			citiesAdapter.addCities(halfdayrentcities);
			selectCityFromList(halfdayrentcities);
		}
	}

	/**
	 * 根据城市列表设置默认城市：
	 * 1.与当前城市code匹配则选中该城市  2.否则选中列表第一个城市
	 * @param cities
	 */
	private void selectCityFromList(List<CityCDto> cities) {
		// Fills the adapter before the fallback below reads item 0 from it.
		citiesAdapter.addCities(cities);

			// Example: starting code "A" found in the list sets the header and the city fields,
			// calls selectCity for A and returns. With no match, the adapter's first item is
			// chosen.
			for(CityCDto cityCDto:cities){
				if(cityCDto.getCode().equals(cityCode)){
					aQuery.id(R.id.common_text_right).text(cityCDto.getName());
					aQuery.id(R.id.common_text_right).tag(cityCDto.getCode());
					cityName = cityCDto.getName();
					cityCode = cityCDto.getCode();
					cityLatitude = cityCDto.getLatitude();
					cityLongitude = cityCDto.getLongitude();
					selectCity(cityCode,cityName,cityLatitude,cityLongitude);
					return;
				}
			}
			if(cities.size()>0) {
				CityCDto cityCDto = citiesAdapter.getItem(0);
				aQuery.id(R.id.common_text_right).tag(cityCDto.getCode());
				aQuery.id(R.id.common_text_right).text(cityCDto.getName());

				selectCity(cityCDto.getCode(), cityCDto.getName(), cityCDto.getLatitude(), cityCDto.getLongitude());
			}else{
				// With an empty list the current field values, possibly still unset, are passed
				// on, so selectCity will try the default city.
				selectCity(cityCode, cityName,cityLatitude,cityLongitude);
		}
	}

	/**
	 * 对半日包数据进行初始化
	 * @param cityCode
	 */
	public void ServiceHalfDayRentChange(String cityCode) {
		// If the cached object is missing, selectedService keeps its previous value instead of
		// becoming null.
		ServiceAllDto servicebyambulance = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
		if (servicebyambulance != null) {
			// Returns null when the city has no type-7 service; the fragments are updated only
			// when a service is found.
			selectedService = ServiceGlobal.getServiceByType(servicebyambulance,7,cityCode);
			if(selectedService != null) {
				orderDateTimeFragment.setStartTime(selectedService.getMin_time());
				orderDateTimeFragment.setEndTime(selectedService.getMax_time());
				submitOrderFragment.setCarList(selectedService.getCar_list());
				submitOrderFragment.setServiceId(selectedService.getId());
			}
		}
	}

	/**
	 * 选择城市更新相关信息到页面
	 * @param cityCode
	 * @param cityName
	 * @param lat
	 * @param lng
	 */
	private void selectCity(String cityCode, String cityName,String lat,String lng) {
		// Order matters: the fragments are reset, the service is looked up, the default city is
		// tried if needed, the city code is pushed, the submit fragment is reset, and only then is
		// the pick-up point seeded.
		if (submitOrderFragment != null) {
			submitOrderFragment.setService_type("7");
			submitOrderFragment.setGetOnAddress("","","");
			submitOrderFragment.setGetOffAddress("","","");
		}
		if(orderDateTimeFragment != null){
			orderDateTimeFragment.reset();
		}
		if(orderUserFragment != null){
			orderUserFragment.reset();
		}
		selectedCityCode = cityCode;
		selectedCityName = cityName;
		ServiceHalfDayRentChange(selectedCityCode);
		// Fallback: if the default city also has no service, the header keeps the picked city's
		// name while selectedCityCode holds the default code.
		if (selectedService == null) {
			selectedCityCode = getResources().getString(R.string.default_citycode);
			selectedCityName = getResources().getString(R.string.default_cityname);
			ServiceHalfDayRentChange(selectedCityCode);
			if (selectedService != null) {
				aQuery.id(R.id.common_text_right).text(selectedCityName);
				aQuery.id(R.id.common_text_right).tag(selectedCityCode);
			}
		}
		if(submitOrderFragment != null){
			// The city code is set before reset, so the reset fragment starts from the new city.
			submitOrderFragment.setCityCode(selectedCityCode);
		}
		if (submitOrderFragment != null) {
			submitOrderFragment.reset();
		}
		// this.cityCode is the starting-city field, not the parameter. Example: started in A,
		// picking A goes through the branch below, while picking B seeds B's own coordinates.
		if (selectedCityCode.equals(this.cityCode)) {//与当前城市相同
			//地址来源于列表
			if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
				if (getOnAddressFragment != null) {
					getOnAddressFragment.setAddress("","","0",cityLongitude,cityLatitude);
				}
				if (submitOrderFragment != null) {
					submitOrderFragment.setGetOnAddress(cityLongitude,cityLatitude,"");
				}
				if (submitOrderFragment != null) {
					submitOrderFragment.setGetOffAddress(cityLongitude,cityLatitude,"");
				}
			} else {
				// Asks for the device location; the result is not handled in this method.
				GetCurrentAddress.getInstance().getLocation(this);
			}
		} else {
			if (getOnAddressFragment != null) {
				// Accuracy "0" with the picked city's coordinates and an empty street. Submit
				// still requires the user to choose a street.
				getOnAddressFragment.setAddress("","","0",lng,lat);
			}
			if (submitOrderFragment != null) {
				submitOrderFragment.setGetOnAddress(lng,lat,"");
			}
			if (submitOrderFragment != null) {
				submitOrderFragment.setGetOffAddress(lng,lat,"");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates; this screen starts no activity for a result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the event handlers stop once the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }

	/**
	 * 收到服务页面事件时关闭当前页面
	 * @param servicePageEvent
	 */
	public void onEventMainThread(ServicePageEvent servicePageEvent){
		// Any service page event closes this screen.
		finish();
	}

	/**
	 * 收到时间事件时重置表单
	 * @param timeEvent
	 */
	public void onEventMainThread(TimeEvent timeEvent){
		// A time event clears the confirmation and time fragments but leaves the city and pick-up
		// address unchanged.
		resetForm();
	}

}
