/*
 * Runs the airport pick-up order form and sends the order. The fragment finds its child fragments
 * (pick-up point, drop-off point, time, passenger, submit panel) and connects them through
 * callbacks, activity results and EventBus events. activate() resets the form for the selected
 * city, and ServiceAirportChange() loads that city's airport service data (time window, service
 * id, car list) from the cached service object. The submit button checks every field in a fixed
 * order and calls submitOrder() only when all are set; the SendOrder callbacks then either open
 * order tracking or show an error dialog that re-enables the button.
 */
package com.renvanor.client.order.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.common.beans.ServiceAirportDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.order.activities.SelectAirPortActivity;
import com.renvanor.client.order.callback.OnActivate;
import com.renvanor.client.order.callback.OnGetTime;
import com.renvanor.client.order.callback.OnSelectAddress;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.CityEvent;
import com.renvanor.client.order.event.ResponseCityEvent;
import com.renvanor.client.order.event.TimeEvent;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.order.utils.SendOrder;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.seting.activities.PoiKeywordSearchActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingAirport extends Fragment implements OnActivate {

	/**
	 * Request code for the airport picker (value 2); onActivityResult accepts a result only when
	 * its request code matches this one.
	 */
	public static final int RESULT_CODE_MEETING_AIRPORT=0x00000002;
	
	/**
	 * Created in onViewCreated, so it stays null until the view exists; every view lookup and
	 * context call below goes through it.
	 */
	private AQuery query;
	private String cityCode;
	private String cityName;
	/**
	 * The matched airport service entry for the current city, or null when the cached service data
	 * has no entry for it.
	 */
	private ServiceAirportDto serviceAirport;

	private GetOnAddress getOnAddressFragment;
	private GetOffAddress getOffAddressFragment;
	private SubmitOrderFragment submitOrderFragment;
	private OrderDateTime orderDateTime;
	private OrderUser orderUser;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// EventBus registration is guarded by isRegistered because a fragment can get a new view
		// more than once. onDestroyView unregisters it again.
		View v = inflater.inflate(R.layout.order_frgm_meeting_airport, container, false);
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		
		// Cleared here so data from an earlier view is not used; activate() fills it again through
		// ServiceAirportChange.
		serviceAirport=null;
		return v;
	}
	
	@Override
	public void onViewCreated(View view,Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run after this line because every lookup in it uses query.
		query = new AQuery(getActivity(), view);
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end for analytics are paired across onResume and onPause under the
		// same page name.
		MobclickAgent.onPageStart("MeetingAirport");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeetingAirport");
	}
	
	private void initViews() {

		((EditText)query.id(R.id.flight_number_text).getView()).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				MobclickAgent.onEvent(query.getContext(), "0225");
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		
		// Each child fragment is looked up through findFragment, which checks the activity's
		// fragment manager first and then this fragment's child manager.
		submitOrderFragment = (SubmitOrderFragment) findFragment(R.id.meeting_submit_order_frgm);
		
		getOnAddressFragment = (GetOnAddress) findFragment(R.id.meeting_get_on_address_frgm);
		if(getOnAddressFragment!=null){
			getOnAddressFragment.setOnSelectAddress(new OnSelectAddress() {
				@Override
				public void onSelectAddress() {
					Bundle bundle = new Bundle();
					// The airport list goes to the picker only once a service entry has been found
					// for the city. Otherwise the picker receives only the current pick-up
					// coordinates.
					if(serviceAirport!=null){
						bundle.putSerializable("AirPortList", (Serializable)serviceAirport.getAirports());
					}
					bundle.putString("longitude", getOnAddressFragment.getGet_on_longitude());
					bundle.putString("latitude", getOnAddressFragment.getGet_on_latitude());
					Intent intent = new Intent(query.getContext(), SelectAirPortActivity.class);
					intent.putExtras(bundle);
					// The picked airport comes back through onActivityResult under
					// RESULT_CODE_MEETING_AIRPORT.
					startActivityForResult(intent, RESULT_CODE_MEETING_AIRPORT);
					getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
			});
		}

		getOffAddressFragment = (GetOffAddress) findFragment(R.id.meeting_get_off_address_frgm);
		if(getOffAddressFragment!=null){
			getOffAddressFragment.setOnSelectAddress(new OnSelectAddress() {
				@Override
				public void onSelectAddress() {
					MobclickAgent.onEvent(query.getContext(), "0222");
					Intent intent = new Intent(query.getContext(), PoiKeywordSearchActivity.class);
					// The search screen does not return a result here. The chosen place comes back
					// as an AddressEvent, and the AddressEvent handler accepts only type 1005,
					// which matches this tag.
					intent.putExtra("ACT_TAG", 1005);
					// Coordinates are parsed to doubles only when present, so an empty drop-off
					// point starts the search without a location hint.
					if(!TextUtils.isEmpty(getOffAddressFragment.getGet_off_latitude())){
						intent.putExtra("LAT", Double.parseDouble(getOffAddressFragment.getGet_off_latitude()));
					}
					if(!TextUtils.isEmpty(getOffAddressFragment.getGet_off_longitude())){
						intent.putExtra("LNG", Double.parseDouble(getOffAddressFragment.getGet_off_longitude()));
					}
					intent.putExtra("CITY_CODE", cityCode);
					intent.putExtra("CITY_NAME", cityName);
					startActivity(intent);	
				}
			});
		}
		
		orderDateTime = (OrderDateTime) findFragment(R.id.meeting_get_on_time_frgm);
		orderUser = (OrderUser) findFragment(R.id.meeting_order_user_frgm);
		
		/** 提交订单 **/
		query.id(R.id.submit).clicked(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				MobclickAgent.onEvent(query.getContext(), "0230");
				// The checks run in order and only the first failure is shown. The order is
				// network, price rule, time, pick-up point, drop-off point, passenger, stored take
				// location ("lng"/"lat"), then flight number.
				if(!SystemInfoUtil.isNetworkAvailable()){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.network_unable);
				}else if(TextUtils.isEmpty(submitOrderFragment.getRuleId())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.ruleidisnull);
				}else if(TextUtils.isEmpty(orderDateTime.getCurrentDate())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.timeisnull);
				}else if(TextUtils.isEmpty(getOnAddressFragment.getGet_on_street()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_longitude())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.getonaddressisnull);
				}else if(TextUtils.isEmpty(getOffAddressFragment.getGet_off_street()) || TextUtils.isEmpty(getOffAddressFragment.getGet_off_latitude()) || TextUtils.isEmpty(getOffAddressFragment.getGet_off_longitude())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.getoffaddressisnull);
				}else if(TextUtils.isEmpty(orderUser.getPassenger_area()) || TextUtils.isEmpty(orderUser.getPassenger_phone())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.passengerisnull);
				}else if(TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.passengeraddressisnull);
				}else if(TextUtils.isEmpty(query.id(R.id.flight_number_text).getText().toString().trim())){
					((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.flightnonull);
				}else{
					// The button is disabled before sending so the order is not sent twice. The
					// success callback and every error-dialog button enable it again.
					query.id(R.id.submit).enabled(false);
					submitOrder();
				}
				
			}
		});
		
		// Forwards each chosen time to the submit panel, which uses it together with the rule and
		// car data it holds.
		orderDateTime.setOnGetTime(new OnGetTime() {
			@Override
			public void onGetTime(String date) {
				submitOrderFragment.setTime(date);
			}
		});
		
	}
	
	private void submitOrder() {
		// Each callback first dismisses the loading dialog, which is shown after sendOrder() is
		// called at the end of this method.
		SendOrder sendOrder = new SendOrder() {
			@Override
			public void onSendOrderExceptResponse(String result, int errCode) {
				((BaseActivity)getActivity()).loadingDialogDismissOrder();
				// The stored recharge status is copied into the global constant before branching.
				// A value of "0" leads to the bind-card dialogs and any other value to the general
				// order error dialogs.
				GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
				if(GlobalConstants.recharge_status.equals("0")){
					showBindCardErrorDialog(result, errCode);
				}else{
					showOrderErrorDialog(result, errCode);
				}
			}
			@Override
			public void onSendOrderSuccessResponse(String result) {
				((BaseActivity)getActivity()).loadingDialogDismissOrder();
				// Only the success path enables the button directly. The error paths enable it
				// from their dialog buttons.
				query.id(R.id.submit).enabled(true);
				Bundle bundle = new Bundle();
				bundle.putString("UserOrder", result);
				// The tracking screen is told which screen the order came from.
				bundle.putString("from_tag", "AirportOrdersActivity");
				Intent intent = new Intent(query.getContext(), OrderTrackingActivity.class);
				intent.putExtras(bundle);
			    startActivity(intent);
			}
			@Override
			public void onOrderTokenExceptResponse(String result, int errCode) {
				((BaseActivity)getActivity()).loadingDialogDismissOrder();
				// The token-error dialog cannot be cancelled, so the button stays disabled until
				// the user presses its single button.
				final AlertDialog dialog = new AlertDialog.Builder(query.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(dialog);
				Window wd = dialog.getWindow();
				wd.setContentView(R.layout.dialog_orderfail_layout);
				Button dialog_btn = (Button)wd.findViewById(R.id.positiveButton);
				TextView dialog_msg = (TextView)wd.findViewById(R.id.tv_order_fail_tips);
				dialog_msg.setText(result);
				dialog_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						query.id(R.id.submit).enabled(true);
					}
				});
			}
		};
		
		Bundle bundle = new Bundle();
		bundle.putString("RuleId",submitOrderFragment.getRuleId());
		// The point name and the street are sent as separate fields; the street decides whether
		// the coordinates are sent.
		bundle.putString("FromPoiName", getOnAddressFragment.getAddress());
		
		bundle.putString("GetOnAddress", getOnAddressFragment.getGet_on_street());
		// Coordinates are sent only together with a street. If the street is empty, both
		// coordinates are sent as empty strings.
		if(TextUtils.isEmpty(getOnAddressFragment.getGet_on_street())){
			bundle.putString("GetOnLongitude", "");
			bundle.putString("GetOnLatitude", "");
		}else{
			bundle.putString("GetOnLongitude", getOnAddressFragment.getGet_on_longitude());
			bundle.putString("GetOnLatitude", getOnAddressFragment.getGet_on_latitude());
		}
		
		bundle.putString("OrderSource", "2");
		bundle.putString("PassengerArea", orderUser.getPassenger_area());
		bundle.putString("PassengerPhone", orderUser.getPassenger_phone());
		// The take location comes from stored "lng"/"lat" values, not from either address
		// fragment. The submit check has already required both to be non-empty.
		bundle.putString("TakeLongitude", ShareFavors.getInstance().get("lng"));
		bundle.putString("TakeLatitude", ShareFavors.getInstance().get("lat"));
		bundle.putString("PayMethod", submitOrderFragment.getPay_method());
		bundle.putString("BookTime", orderDateTime.getCurrentDate());
		
		bundle.putString("ToPoiName", getOffAddressFragment.getAddress());
		bundle.putString("GetOffAddress", getOffAddressFragment.getGet_off_street());
		if(TextUtils.isEmpty(getOffAddressFragment.getGet_off_street())){
			bundle.putString("GetOffLongitude", "");
			bundle.putString("GetOffLatitude", "");
		}else{
			bundle.putString("GetOffLongitude", getOffAddressFragment.getGet_off_longitude());
			bundle.putString("GetOffLatitude", getOffAddressFragment.getGet_off_latitude());
		}
		bundle.putString("PassengerName", orderUser.getPassenger_name());
		
		bundle.putString("FromAddressSupplement", "");
		bundle.putString("Note", submitOrderFragment.getComment());
		// The flight number is sent as typed. The submit check trimmed it only to test for
		// emptiness.
		bundle.putString("FlightNo", query.id(R.id.flight_number_text).getText().toString());
		bundle.putString("IsInvoice", "2");
		bundle.putString("IsRemind", "1");
		bundle.putString("CouponCode", submitOrderFragment.getCoupon_code());
		bundle.putString("DeptId", submitOrderFragment.getDept_id());
		bundle.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());
		bundle.putString("CarLevelId", submitOrderFragment.getCar_level());
		bundle.putString("driver_id", submitOrderFragment.getDriver_id());
		bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
		bundle.putString("from_address_accurate", getOnAddressFragment.getAccurate());
		bundle.putString("to_address_accurate", getOffAddressFragment.getAccurate());
		// String concatenation turns the estimate value into text; for example an estimate of 35.5
		// is sent as "35.5".
		bundle.putString("estimate_amount", submitOrderFragment.getEstimateAmount()+"");
		bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
		bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());
		sendOrder.sendOrder(bundle);
		((BaseActivity)getActivity()).loadingDialogShowOrder(false);
	}

	private void showOrderErrorDialog(String result,int errCode) {
		// temp refers to the same AQuery as query; the dialog listeners use it to find the submit
		// button again.
		final AQuery temp = query;
		switch (errCode) {
			// Codes 13011 and 13009 share the arrears dialog. Its first button opens recharge and
			// its second only closes the dialog, and both enable the button again.
			case 13011:
			case 13009:
				UiUtil.showHaveArrearsDialog(query.getContext(), result, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), RechargeActivity.class);
						startActivity(intent);
						temp.id(R.id.submit).enabled(true);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				});
				
				break;
			// Code 13010 shows a three-button dialog that opens recharge, opens card binding, or
			// only closes. Every choice enables the submit button again.
			case 13010:
				UiUtil.showBindCardOrRechargeMsgDialog(query.getContext(), result, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), RechargeActivity.class);
						startActivity(intent);
						temp.id(R.id.submit).enabled(true);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						Intent intent = new Intent(getActivity(), CreditCardActivity.class);
						startActivity(intent);
						temp.id(R.id.submit).enabled(true);
					}
				},new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				});
				break;
			// Any other code shows the server message in a dialog that cannot be cancelled and has
			// one button.
			default:
				final AlertDialog dialog = new AlertDialog.Builder(query.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(dialog);
				Window wd = dialog.getWindow();
				wd.setContentView(R.layout.dialog_orderfail_layout);
				Button dialog_btn = (Button)wd.findViewById(R.id.positiveButton);
				TextView dialog_msg = (TextView)wd.findViewById(R.id.tv_order_fail_tips);
				dialog_msg.setText(result);
				dialog_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						query.id(R.id.submit).enabled(true);
					}
				});
				break;
		}
	}
	
	private void showBindCardErrorDialog(String result,int errCode) {
		final AQuery temp = query;
		switch (errCode) {
			// Codes 13015 and 13014 show the same arrears dialog with a bind-card label. Its
			// confirm button opens the credit card screen and its other button only closes the
			// dialog.
			case 13015:
				UiUtil.showHaveArrearsDialog(query.getContext(), result, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(query.getContext(), CreditCardActivity.class);
						startActivity(intent);
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				},new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				});
				break;
			case 13014:
				UiUtil.showHaveArrearsDialog(query.getContext(), result, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(query.getContext(), CreditCardActivity.class);
						startActivity(intent);
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				},new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						temp.id(R.id.submit).enabled(true);
					}
				});
				break;
			default:
				final AlertDialog dialog = new AlertDialog.Builder(query.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(dialog);
				Window wd = dialog.getWindow();
				wd.setContentView(R.layout.dialog_orderfail_layout);
				Button dialog_btn = (Button)wd.findViewById(R.id.positiveButton);
				// Unlike the order-error fallback, this dialog sets its own button label before
				// showing the message.
				dialog_btn.setText(R.string.confirm_r);
				TextView dialog_msg = (TextView)wd.findViewById(R.id.tv_order_fail_tips);
				dialog_msg.setText(result);
				dialog_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						query.id(R.id.submit).enabled(true);
					}
				});
				break;
		}
	}
	
	/**清空输入**/
	private void resetInputs(){
		// Clears only the time and part of the submit panel; addresses, passenger and flight
		// number are kept. This runs on every TimeEvent.
		if(submitOrderFragment != null){
			submitOrderFragment.halfReset();
		}
		if(orderDateTime != null){
			orderDateTime.reset();
		}
	}
	
	@TargetApi(17)
	private Fragment findFragment(int id){
		// Child fragments may be attached either to the activity or inside this fragment, so both
		// managers are tried. The result is null if neither holds the id.
		Fragment fragment = getFragmentManager().findFragmentById(id);
		if (fragment==null) {
			fragment = getChildFragmentManager().findFragmentById(id);
		}
		return fragment;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All three extras must be present; if any is missing, the result is ignored and the
		// pick-up point stays unchanged.
		if(requestCode==RESULT_CODE_MEETING_AIRPORT 
				&& data!=null 
				&& data.hasExtra("address")
				&& data.hasExtra("longitude")
				&& data.hasExtra("latitude")){
			
			String address = data.getStringExtra("address");
			String longitude = data.getStringExtra("longitude");
			String latitude = data.getStringExtra("latitude");
			
			if(getOnAddressFragment!=null){
				// The airport name is used as both the address and the street, with accuracy flag
				// "0".
				getOnAddressFragment.setAddress(address, address, "0", longitude, latitude);
			}
			
			if(submitOrderFragment!=null){
				// The submit panel receives the same point so its estimate uses the new pick-up
				// location.
				submitOrderFragment.setGetOnAddress(longitude, latitude, address);
			}
			
		}
	}
	
	/**当城市切换时，更新当前城市下接送机服务的数据(接送机地名/ID)**/
	public void onEventMainThread(CityEvent cityEvent) {    
		// activate() then replaces these fields with the city currently selected in
		// AirportOrdersActivity.
		cityCode = cityEvent.getCityCode();
		cityName = cityEvent.getCityName();
		activate(null);
    }
	
	public void onEventMainThread(AddressEvent addressEvent) {
		// Only the drop-off picker's tag, 1005, is handled; events from other pickers are ignored.
		if (addressEvent.getType() == 1005) {
			if (addressEvent.getChoose_type() == 1) {
				MobclickAgent.onEvent(query.getContext(), "0311");
			}
			if (addressEvent.getChoose_type() == 2) {
				MobclickAgent.onEvent(query.getContext(), "0312");
			}
			// The accuracy value is turned into a string before it is compared, so both the check
			// and the stored flag use its text form.
			if("1".equals(""+addressEvent.getAddress_accurate())){
				 MobclickAgent.onEvent(query.getContext(), "0411");
			}
			String address_accurate = ""+addressEvent.getAddress_accurate();
			String address=addressEvent.getAddress();
			String street=addressEvent.getStreet();
			// Coordinates are turned into strings with String.valueOf, because the address
			// fragments and the submit panel store them as text.
			String longitude=String.valueOf(addressEvent.getLng());
			String latitude=String.valueOf(addressEvent.getLat());
			
			if(getOffAddressFragment!=null){
				getOffAddressFragment.setAddress(address, street, address_accurate, longitude, latitude);
			}
			if(submitOrderFragment!=null){
				submitOrderFragment.setGetOffAddress(longitude, latitude, address);
			}
		}
	}
	
	public void ServiceAirportChange(String citycode) {
		// Reads the cached service object saved under "service". If nothing is cached,
		// serviceAirport stays null and the car list stays empty.
		ServiceAllDto serviceAllDto=(ServiceAllDto)ShareFavors.getInstance().getObjBySharedPreferences("service");
		if(submitOrderFragment !=null){
			// The car list and the service entry are cleared first, so a city with no airport
			// service leaves an empty car list rather than the previous city's cars.
			submitOrderFragment.setCarList(new ArrayList<>(0));
		}
		serviceAirport=null;
		if(serviceAllDto!=null){
			List<ServiceAirportDto> list = ServiceGlobal.getAirportService(serviceAllDto);
			for (ServiceAirportDto item : list) {
				// The loop does not stop at the first match; if several entries share the city
				// code, the last one decides the time window, service id and car list.
				if (citycode.equals(item.getCity_code())) {
					serviceAirport= item;
					if(orderDateTime!=null && serviceAirport!=null){
						// The time picker range comes from the entry's minimum and maximum pick-up
						// times.
						orderDateTime.setStartTime(serviceAirport.getJieji_min_time());
						orderDateTime.setEndTime(serviceAirport.getJieji_max_time());
					}
					if(submitOrderFragment != null && serviceAirport!=null){
						submitOrderFragment.setServiceId(serviceAirport.getJieji_service_id());
						submitOrderFragment.setCarList(serviceAirport.getJieji_car_list());
					}
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the guarded registration in onCreateView.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void activate(Object paramObject) {
		if(submitOrderFragment !=null){
			// Resets the form in a set order. It first sets service type "2" and clears both
			// points, the time, the passenger and the flight number, and only then resolves the
			// city.
			submitOrderFragment.setService_type("2");
			submitOrderFragment.setGetOnAddress("", "", "");
			submitOrderFragment.setGetOffAddress("", "", "");
		}
		if(orderDateTime!=null){
			orderDateTime.reset();
		}
		if(orderUser!=null){
			orderUser.reset();
		}
		query.id(R.id.flight_number_text).text("");
		
		// The host activity must be an AirportOrdersActivity; the current city is read from it.
		cityCode = ((AirportOrdersActivity)getActivity()).selectedCityCode();
		cityName = ((AirportOrdersActivity)getActivity()).selectedCityName();
		
		ServiceAirportChange(cityCode);
		
		// Fallback when the selected city has no airport service: use the first city in the
		// activity's grid, or the default city from resources if the grid is empty. The lookup
		// then runs again.
		if(serviceAirport == null){
			if(((AirportOrdersActivity)getActivity()).getCitiesGridAdapter().getCount()>0){
		    	cityCode = ((AirportOrdersActivity)getActivity()).getCitiesGridAdapter().getItem(0).getCity_code();
		    	cityName = ((AirportOrdersActivity)getActivity()).getCitiesGridAdapter().getItem(0).getCity_name();
		    }else{
		    	cityCode = getResources().getString(R.string.default_citycode);
		    	cityName = getResources().getString(R.string.default_cityname);
		    }
			
			ServiceAirportChange(cityCode);
			if(serviceAirport!=null){
				// The new city is posted only if the fallback city has a service entry, so other
				// listeners learn that the city was changed.
				EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
			}
		}
		
		if(submitOrderFragment !=null){
			// The city code is set before reset() so the submit panel resets for the resolved
			// city.
			submitOrderFragment.setCityCode(cityCode);
		}
		if(submitOrderFragment !=null){
			submitOrderFragment.reset();
		}
		
		if(getOffAddressFragment!=null){
			// Both points end up empty with accuracy "0". They keep the airport city's centre
			// coordinates when a service entry exists and empty coordinates otherwise.
			getOffAddressFragment.setAddress("", "", "0", "", "");
			if(serviceAirport!=null){
				getOffAddressFragment.setAddress("", "", "0", 
						 							serviceAirport.getCity_longitude(), 
					 								serviceAirport.getCity_latitude());
			}else{
				getOffAddressFragment.setAddress("", "", "0", "", "");
			}
		}
		if(getOnAddressFragment!=null){
			getOnAddressFragment.setAddress("", "", "0", "", "");
			if(serviceAirport!=null){
				getOnAddressFragment.setAddress("", "", "0", 
						 							serviceAirport.getCity_longitude(), 
					 								serviceAirport.getCity_latitude());
			}else{
				getOnAddressFragment.setAddress("", "", "0", "", "");
			}
		}
		
	}
	
	public void onEventMainThread(TimeEvent timeEvent) {
		
		// Any TimeEvent clears the time and part of the submit panel. The event's content is not
		// read.
		resetInputs();
	}
	
}
