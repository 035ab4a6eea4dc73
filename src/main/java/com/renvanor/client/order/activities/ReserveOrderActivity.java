/*
 * Runs the reservation screen. It collects a pick-up and drop-off address, a booking time,
 * passenger details and car and payment options from five fragments looked up by id, lets the user
 * switch city through a popup grid, and validates and submits the order. The cached service data
 * yields the city list; applyCities and selectCity then pick a city, and ServiceReserveChange
 * loads that city's time window and car list into the fragments. Submitting disables the submit
 * button, opens a preview dialog, and on confirmation builds a bundle for SendOrder. Each response
 * or error dialog path re-enables the button. Address results from the picker screens come back
 * through EventBus events handled on the main thread.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.event.TimeEvent;
import com.renvanor.client.order.utils.GetCurrentAddress;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.order.utils.SendOrder;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.order.view.GetOffAddress;
import com.renvanor.client.order.view.GetOnAddress;
import com.renvanor.client.order.view.OrderDateTime;
import com.renvanor.client.order.view.OrderUser;
import com.renvanor.client.order.view.OrderViewDialogFragment;
import com.renvanor.client.order.view.SubmitOrderFragment;
import com.renvanor.client.seting.activities.ChooseAddressActivity;
import com.renvanor.client.seting.activities.PoiKeywordSearchActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 预约页
 */
public class ReserveOrderActivity extends BaseActivity {
    /**
     * Display fragments for the two addresses. Their street and coordinate getters are checked
     * before submit and read again when the order bundle is built.
     */
    private GetOnAddress getOnAddress;
    private GetOffAddress getOffAddress;
	private SubmitOrderFragment submitOrderFragment;
	private OrderDateTime orderDateTime;
	private OrderUser orderUser;

	/**
	 * City currently in effect for the order. selectCity can replace it with a fallback city, so
	 * it may differ from the city the user tapped.
	 */
	private String cityCode;
    private String cityName;
	/**
	 * Coordinates of the origin city. They are assigned only when applyCities finds originCityCode
	 * in the list, and they are sent as the order's TakeLongitude and TakeLatitude.
	 */
	private String originLatitude;
	private String originLongitude;
	/**
	 * City the screen opened with, from the intent or from shared preferences. selectCity compares
	 * it with the chosen city to decide how the addresses are pre-filled.
	 */
	private String originCityCode;
    private String originCityName;

	/**
	 * Backs the city grid in the popup. selectCity also reads its first item as the fallback city.
	 */
	private CitiesGridExAdapter citiesAdapter;
	/**
	 * Created on first use and reused on every later show.
	 */
	private PopupWindow citiesPopup;

	/**
	 * Reservation service for cityCode. ServiceReserveChange sets it, and selectCity checks it for
	 * null to detect a city that has no reservation service.
	 */
	private CityServiceDto selectedService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // An explicit "city_code" extra takes priority over the city code stored in shared
        // preferences.
        if (getIntent().hasExtra("city_code")) {
            originCityCode = getIntent().getStringExtra("city_code");
        } else {
            originCityCode = ShareFavors.getInstance().get("city_code");
        }

        citiesAdapter = new CitiesGridExAdapter(this);

		setContentView(R.layout.order_act_reserve);
		
		// The check prevents a second registration of this activity if onCreate runs while it is
		// already registered. onDestroy undoes the registration.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

        Log.d("ReserveOrderActivity", ">>>>>>>>>>>>>>>>>");
	}

	@Override
	protected void initView() {
        aQuery.id(R.id.common_text_title).text(R.string.order_car).textColor(Color.BLACK);
	
		// Close button, which finishes the screen with a slide-out animation.
		aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
                overridePendingTransition(0, R.anim.slide_right_out);
			}
		});

		getOnAddress = (GetOnAddress) getSupportFragmentManager().findFragmentById(R.id.reserveorder_get_on_address_frgm);
        // The pick-up picker receives the current coordinates only when they are non-empty, and it
        // parses them as doubles, so stored values must be numeric text. It also receives the
        // current city so the search is limited to it.
        getOnAddress.setOnSelectAddress(new OnSelectAddress() {
            @Override
            public void onSelectAddress() {
                Intent intent = new Intent(aQuery.getContext(), ChooseAddressActivity.class);
                // Tag 1004 matches the AddressEvent type that onEventMainThread applies to the
                // pick-up address.
                intent.putExtra("ACT_TAG", 1004);
                if(!TextUtils.isEmpty(getOnAddress.getGet_on_latitude())) {
                    intent.putExtra("LAT", Double.parseDouble(getOnAddress.getGet_on_latitude()));
                }
                if(!TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
                    intent.putExtra("LNG", Double.parseDouble(getOnAddress.getGet_on_longitude()));
                }

                intent.putExtra("CITY_CODE", cityCode);
                intent.putExtra("CITY_NAME", cityName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            }
        });

		getOffAddress = (GetOffAddress) getSupportFragmentManager().findFragmentById(R.id.reserveorder_get_off_address_frgm);
        // Drop-off uses a keyword search screen rather than the address chooser, with tag 1005
        // matching the drop-off branch of the event handler.
        getOffAddress.setOnSelectAddress(new OnSelectAddress() {
            @Override
            public void onSelectAddress() {
                MobclickAgent.onEvent(aQuery.getContext(), "0212");
                Intent intent = new Intent(aQuery.getContext(), PoiKeywordSearchActivity.class);
                intent.putExtra("ACT_TAG", 1005);
                if(!TextUtils.isEmpty(getOffAddress.getGet_off_latitude())) {
                    intent.putExtra("LAT", Double.parseDouble(getOffAddress.getGet_off_latitude()));
                }
                if(!TextUtils.isEmpty(getOffAddress.getGet_off_longitude())) {
                    intent.putExtra("LNG", Double.parseDouble(getOffAddress.getGet_off_longitude()));
                }
                intent.putExtra("CITY_CODE", cityCode);
                intent.putExtra("CITY_NAME", cityName);
                startActivity(intent);
            }
        });

        orderDateTime = (OrderDateTime) getSupportFragmentManager().findFragmentById(R.id.reserveorder_get_on_time_frgm);
        orderUser = (OrderUser) getSupportFragmentManager().findFragmentById(R.id.reserveorder_order_user_frgm);

		submitOrderFragment = (SubmitOrderFragment) getSupportFragmentManager().findFragmentById(R.id.reserveorder_submit_order_frgm);
        // Passes cityCode to the submit fragment before initData has chosen a city. selectCity
        // sets it again once the city is known.
        submitOrderFragment.setCityCode(cityCode);

		// The checks run in a fixed order and only the first failure is toasted. For example, with
		// no network and no time chosen, the user sees only the network message.
		aQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(ReserveOrderActivity.this, "0218");

				if (!SystemInfoUtil.isNetworkAvailable()) {
					toastShow(ReserveOrderActivity.this, R.string.network_unable);
				} else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
					toastShow(ReserveOrderActivity.this, R.string.ruleidisnull);
				} else if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    toastShow(ReserveOrderActivity.this, R.string.timeisnull);
                } else if (TextUtils.isEmpty(getOnAddress.getGet_on_street()) || TextUtils.isEmpty(getOnAddress.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
					toastShow(ReserveOrderActivity.this, R.string.getonaddressisnull);
				} else if (TextUtils.isEmpty(getOffAddress.getGet_off_street()) || TextUtils.isEmpty(getOffAddress.getGet_off_latitude()) || TextUtils.isEmpty(getOffAddress.getGet_off_longitude())) {
					toastShow(ReserveOrderActivity.this, R.string.getoffaddressisnull);
				} else if (TextUtils.isEmpty(orderUser.getPassenger_area()) || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    toastShow(ReserveOrderActivity.this, R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))) {
                    toastShow(ReserveOrderActivity.this, R.string.passengeraddressisnull);
                } else {
					// Disabling the button blocks a second submit while the preview dialog and
					// request are pending. Every callback path below re-enables it.
					aQuery.id(R.id.submit).enabled(false);
                    // Both the positive and the final callback call releaseLoadingDialog, which
                    // actually sends the order. Negative only restores the button.
                    OrderViewDialogFragment.checkOrderView(ReserveOrderActivity.this, cityCode, getOnAddress.getGet_on_longitude(), getOnAddress.getGet_on_latitude(),
                            orderDateTime.getCurrentDate(), submitOrderFragment.getCar_level(), submitOrderFragment.getPay_method(), new OrderViewDialogFragment.DialogFragmentClickImpl() {
                        @Override
                        public void doPositiveClick() {
                            releaseLoadingDialog();
                        }

                        @Override
                        public void doFinal() {
                            releaseLoadingDialog();
                        }

                        @Override
                        public void doNegativeClick() {
                            aQuery.id(R.id.submit).enabled(true);
                        }
                    });
				}
			}
		});

        // Passes the chosen time interval on to the submit fragment so it can use it for the
        // order.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String date_interval) {
                submitOrderFragment.setTime(date_interval);
            }
        });

        // AQuery binds this handler by method name through reflection, so renaming
        // OnCitiesShowOrHide breaks the click without a compile error.
        aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");
	}

    /**
     * Public because AQuery invokes it by name. The title's right-hand text view stores the
     * current city code in its tag, and the popup uses it to mark the current city.
     */
    public void OnCitiesShowOrHide(View view) {
        MobclickAgent.onEvent(this, "0221");

        // Before any city has been tagged, an empty code is passed.
        String cityCode = (view.getTag() != null) ? view.getTag().toString() : "";
        showCitiesPopup(aQuery.id(R.id.common_layout_title).getView(), cityCode);
    }

    /**
     * Each show rebinds the adapter and listeners onto the reused popup, swaps the arrow icon, and
     * shows the mask. Dismissing hides the mask and restores the icon.
     */
    private void showCitiesPopup(View parent, String cityCode) {
        if (citiesPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.order_pop_cities, null);

            citiesPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        // Queries run against the popup's own content view, since gridViewCities is not part of
        // the activity layout.
        final AQuery citiesQuery = new AQuery(citiesPopup.getContentView());

        citiesAdapter.setCurrentCityCode(cityCode);
        citiesQuery.id(R.id.gridViewCities).adapter(citiesAdapter);

        // Compound drawables need explicit bounds or they are not drawn. The intrinsic minimum
        // size is used for both arrow icons.
        Drawable drawable = getResources().getDrawable(R.mipmap.re_drop);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);

        // Setting the listener again on each show replaces the previous one instead of adding to
        // it.
        citiesQuery.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityCDto city = citiesAdapter.getItem(position);

                // The tag is updated along with the label so the next popup highlights the city
                // just picked.
                aQuery.id(R.id.common_text_right).tag(city.getCode());
                aQuery.id(R.id.common_text_right).text(city.getName());

                citiesPopup.dismiss();

                // Dismissing before selectCity runs the dismiss listener first, so the mask and
                // arrow are restored before the form resets.
                selectCity(city.getCode(), city.getName(), city.getLatitude(), city.getLongitude());
            }
        });

        citiesAdapter.notifyDataSetChanged();

        // 设置背景成白色
        citiesPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));

        // Shows the half-transparent mask behind the popup.
        backgroundAlpha(true);

        citiesPopup.setFocusable(true);

        citiesPopup.setTouchable(true);

        // 若为false, 对话框外部点击无效，反之可以。
        citiesPopup.setOutsideTouchable(false);
        // 关闭事件
        citiesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(false);

                Drawable drawable = getResources().getDrawable(R.mipmap.drop_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
            }
        });

        // Applies the focus and touch settings changed above before the popup is shown under the
        // title bar.
        citiesPopup.update();
        citiesPopup.showAsDropDown(parent);
    }
	
	@Override
    protected void initData() {
		
	    // Without a network connection it only toasts. It still loads the cached service data.
	    if (!SystemInfoUtil.isNetworkAvailable()) {
				toastShow(ReserveOrderActivity.this, R.string.network_unable);
        }
		
		// Service data cached in shared preferences. When nothing is cached, no city list is built
		// and no city is selected here.
		ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance()
				.getObjBySharedPreferences("service");
		
		if(service != null) {
			// Type 4 is the same service type that selectCity writes to the submit fragment and
			// that ServiceReserveChange looks up.
			List<CityCDto> cities = ServiceGlobal.getCitiesByType(service, 4);
			citiesAdapter.addCities(cities);

            applyCities(cities);
		}
	}

    /**
     * Chooses the starting city. A list entry whose code equals originCityCode wins and also sets
     * the origin name and coordinates. Otherwise the adapter's first item is used, and with an
     * empty list the origin values are passed unchanged. Example: with codes A and B and origin B,
     * B is labelled, tagged and selected, and the method returns.
     */
    private void applyCities(List<CityCDto> cities) {
        citiesAdapter.addCities(cities);

        for (CityCDto city : cities) {
            if (!city.getCode().equals(originCityCode)) {
                continue;
            }

            aQuery.id(R.id.common_text_right).text(city.getName());
            aQuery.id(R.id.common_text_right).tag(city.getCode());

            originCityName = city.getName();
            originCityCode = city.getCode();
            originLatitude = city.getLatitude();
            originLongitude = city.getLongitude();

            selectCity(originCityCode, originCityName, originLatitude, originLongitude);

            return;
        }

        if (cities.size() > 0) {
            // The first item is taken from the adapter, not from the cities list, so it reflects
            // everything the adapter holds.
            CityCDto city = citiesAdapter.getItem(0);

            aQuery.id(R.id.common_text_right).tag(city.getCode());
            aQuery.id(R.id.common_text_right).text(city.getName());

            selectCity(city.getCode(), city.getName(), city.getLatitude(), city.getLongitude());
        } else {
            // Reached only with an empty list. At this point the origin name and coordinates have
            // not been filled in by this method.
            selectCity(originCityCode, originCityName, originLatitude, originLongitude);
        }
    }

	/**
	 * Sends the order rather than only releasing a dialog. It builds the response callbacks, fills
	 * the request bundle from the fragments, sends it, and then shows the order loading dialog
	 * that each callback dismisses.
	 */
	private void releaseLoadingDialog() {
        SendOrder sendOrder = new SendOrder() {

            @Override
            public void onSendOrderSuccessResponse(
                    String order) {
                // On success the button is re-enabled and the tracking screen opens with the
                // returned order string and the source tag of this screen.
                loadingDialogDismissOrder();
                aQuery.id(R.id.submit).enabled(true);

                Bundle bundle = new Bundle();
                bundle.putString("UserOrder", order);
                bundle.putString("from_tag", "ReserveOrderActivity");
                Intent intent = new Intent(ReserveOrderActivity.this, OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSendOrderExceptResponse(String errmsg, int code) {
                loadingDialogDismissOrder();
                // The recharge switch is re-read from preferences on each failure into the global
                // constant. The value "0" selects the bind-card error handling, and any other
                // value selects the recharge-oriented handling.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {// 充值开关
                    showSendOrderError(errmsg, code);
                } else {
                    showOrderError(errmsg, code);
                }
            }

            @Override
            public void onOrderTokenExceptResponse(String errmsg, int code) {
                // Shows the shared failure layout as a non-cancelable dialog, so only its button
                // can close it and re-enable submit.
                loadingDialogDismissOrder();

                final AlertDialog confirmDialog = new AlertDialog.Builder(aQuery
                        .getContext()).setCancelable(false).create();
                BangcleViewHelper.show(confirmDialog);

                Window window = confirmDialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window
                        .findViewById(R.id.positiveButton);
                TextView tv_order_fail_tips = (TextView) window
                        .findViewById(R.id.tv_order_fail_tips);
                tv_order_fail_tips.setText(errmsg);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("RuleId", submitOrderFragment.getRuleId());
        bundle.putString("FromPoiName", getOnAddress.getAddress());//上车地点名称
        bundle.putString("GetOnAddress", getOnAddress.getGet_on_street());//上车地点详细地址
        // Coordinates are sent only with a street, so a location without a street name goes out
        // with empty coordinates.
        if (TextUtils.isEmpty(getOnAddress.getGet_on_street())) {

            bundle.putString("GetOnLongitude", "");//上车地点经度
            bundle.putString("GetOnLatitude", "");//上车地点纬度
        } else {
            bundle.putString("GetOnLongitude", getOnAddress.getGet_on_longitude());//上车地点经度
            bundle.putString("GetOnLatitude", getOnAddress.getGet_on_latitude());//上车地点纬度
        }

        // The fixed codes for OrderSource, IsInvoice and IsRemind are sent unchanged with every
        // order from this screen.
        bundle.putString("OrderSource", "2");


        bundle.putString("PassengerArea", orderUser.getPassenger_area());//乘车人国籍代码
        bundle.putString("PassengerPhone", orderUser.getPassenger_phone());//乘车人手机号
        // The take coordinates come from the origin city, not from the city chosen in the popup.
        bundle.putString("TakeLongitude", originLongitude);//用车城市经度
        bundle.putString("TakeLatitude", originLatitude);//用车城市纬度

        bundle.putString("PayMethod", submitOrderFragment.getPay_method());//用户支付类型
        bundle.putString("BookTime", orderDateTime.getCurrentDate());// 预约时间
        bundle.putString("ToPoiName", getOffAddress.getAddress());//下车地点名称
        bundle.putString("GetOffAddress", getOffAddress.getGet_off_street());//下车地点详细地址
        if (TextUtils.isEmpty(getOffAddress.getGet_off_street())) {

            bundle.putString("GetOffLongitude", "");//下车地点经度
            bundle.putString("GetOffLatitude", "");//下车地点纬度
        } else {
            bundle.putString("GetOffLongitude", getOffAddress.getGet_off_longitude());//下车地点经度
            bundle.putString("GetOffLatitude", getOffAddress.getGet_off_latitude());//下车地点纬度
        }
        bundle.putString("PassengerName", orderUser.getPassenger_name());
        bundle.putString("FromAddressSupplement", "");//上车地点补充说明
        bundle.putString("Note", submitOrderFragment.getComment());//备注
        bundle.putString("IsInvoice", "2");
        bundle.putString("IsRemind", "1");
        bundle.putString("CouponCode", submitOrderFragment
                .getCoupon_code());//优惠券号
        bundle.putString("DeptId", submitOrderFragment.getDept_id());
        bundle.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());//支付卡号
        bundle.putString("CarLevelId", submitOrderFragment.getCar_level());
        bundle.putString("driver_id", submitOrderFragment.getDriver_id());
        bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
        bundle.putString("from_address_accurate", getOnAddress.getAccurate());
        bundle.putString("to_address_accurate", getOffAddress.getAccurate());
        // Appending an empty string converts the estimate to its text form for the string bundle.
        bundle.putString("estimate_amount", submitOrderFragment.getEstimateAmount() + "");
        bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());
        // SendOrder reports back through exactly one of the three callbacks defined above.
        sendOrder.sendOrder(bundle);

        loadingDialogShowOrder(false);
    }
	
	/**
	 * Used when the recharge switch is not "0". Codes 13009 and 13011 offer a recharge dialog,
	 * 13010 offers recharge, card binding or cancel, and any other code shows the generic failure
	 * dialog. Every button re-enables submit.
	 */
	private void showOrderError(String errmsg, int code) {
        switch (code) {
            case 13009:
            case 13011:
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), errmsg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(ReserveOrderActivity.this,
                                RechargeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            case 13010:
                UiUtil.showBindCardOrRechargeMsgDialog(aQuery.getContext(), errmsg, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ReserveOrderActivity.this,
                                RechargeActivity.class);
                        startActivity(intent);
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ReserveOrderActivity.this,
                                CreditCardActivity.class);
                        startActivity(intent);
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            default:
                final AlertDialog confirmDialog = new AlertDialog.Builder(aQuery
                        .getContext()).setCancelable(false).create();
                BangcleViewHelper.show(confirmDialog);

                Window window = confirmDialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window
                        .findViewById(R.id.positiveButton);
                TextView tv_order_fail_tips = (TextView) window
                        .findViewById(R.id.tv_order_fail_tips);
                tv_order_fail_tips.setText(errmsg);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }

    }

	private void showSendOrderError(String errmsg, int code) {
		switch (code) {
        // Used when the recharge switch is "0". Codes 13014 and 13015 offer a card-binding dialog,
        // and every other code falls through to the generic failure dialog.
        case 13014:
        case 13015:
            UiUtil.showHaveArrearsDialog(ReserveOrderActivity.this, errmsg,
                    getResources().getString(R.string.bind_card),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            Intent intent = new Intent(
                                    ReserveOrderActivity.this,
                                    CreditCardActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                            aQuery.id(R.id.submit).enabled(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            dialog.dismiss();
                            aQuery.id(R.id.submit).enabled(true);
                        }
                    });
            break;
        default:
        	final AlertDialog confirmDialog = new AlertDialog.Builder(aQuery
                    .getContext()).setCancelable(false).create();
            BangcleViewHelper.show(confirmDialog);
             Window window = confirmDialog.getWindow();
            window.setContentView(R.layout.dialog_orderfail_layout);
            Button positiveButton = (Button) window
                    .findViewById(R.id.positiveButton);
            TextView tv_order_fail_tips = (TextView) window
                    .findViewById(R.id.tv_order_fail_tips);
            tv_order_fail_tips.setText(errmsg);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	confirmDialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
			break;
		}

	}
	/**
	 * 显示或隐藏半透明遮罩
	 * @param visible true表示显示遮罩
	 */
	public void backgroundAlpha(boolean visible)
	{
		// Shows or hides the mask view by changing its visibility, not by changing the window
		// alpha. GONE also removes it from layout.
		if (visible) {
			findViewById(R.id.maskhalf).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.maskhalf).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Partial reset run when a TimeEvent arrives. It calls halfReset on the submit fragment, and
	 * the null checks cover an event that arrives before initView has bound the fragments.
	 */
	private void resetFragments() {
		if(submitOrderFragment != null) {
			submitOrderFragment.halfReset();
		}
		
		if(orderDateTime != null) {
			orderDateTime.reset();
		}
	}
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Pairs with the guarded registration in onCreate so a destroyed activity receives no more
		// events.
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * Type 1004 updates the pick-up address and type 1005 the drop-off, matching the tags set when
     * the pickers were launched. Each update goes to both the display fragment and the submit
     * fragment so the form and the order stay in step.
     */
    public void onEventMainThread(AddressEvent event) {
		if(event.getType() == 1004) {
			if (event.getChoose_type() == 1) {
				MobclickAgent.onEvent(this, "0305");
			}
			if (event.getChoose_type() == 2) {
				MobclickAgent.onEvent(this, "0306");
			}
			// Appending an empty string lets the accuracy be compared as text whatever its type.
			// An accuracy of 1 logs an extra analytics event.
			if("1".equals(event.getAddress_accurate() + "")) {
				MobclickAgent.onEvent(aQuery.getContext(), "0408");
			}
            String address_accurate = event.getAddress_accurate() + "";
            String address_name = event.getAddress();
            String address = event.getStreet();
            // Coordinates are stored as text because the fragments and the order bundle all take
            // strings.
            String lng = String.valueOf(event.getLng());
            String lat = String.valueOf(event.getLat());

            getOnAddress.setAddress(address_name, address, address_accurate, lng, lat);
            submitOrderFragment.setGetOnAddress(lng, lat, address_name);
		}
		
		if(event.getType() == 1005) {
			if (event.getChoose_type()==1 ) {
				MobclickAgent.onEvent(this, "0307");
			}
			if (event.getChoose_type()==2 ) {
				MobclickAgent.onEvent(this, "0308");
			}
            if("1".equals(event.getAddress_accurate() + "")) {
				MobclickAgent.onEvent(aQuery.getContext(), "0409");
			}
            String address_accurate = event.getAddress_accurate() + "";
            String address_name = event.getAddress();
            String address = event.getStreet();
            String lng = String.valueOf(event.getLng());
            String lat = String.valueOf(event.getLat());


            getOffAddress.setAddress(address_name, address, address_accurate, lng, lat);
            submitOrderFragment.setGetOffAddress(lng, lat, address_name);

		}
		
	}
	
	/**
	 * Any ServicePageEvent closes this screen.
	 */
	public void onEventMainThread(ServicePageEvent event) {
		finish();
	}
	
	/**
	 * A time change keeps the addresses and passenger but resets the time and part of the submit
	 * fragment.
	 */
	public void onEventMainThread(TimeEvent event) {
		// 更新预约的相关内容
		resetFragments();
	}

    /**
     * Loads the reservation service for a city into the time and submit fragments. A city without
     * a matching service sets selectedService to null, which selectCity checks. If no service data
     * is cached, selectedService keeps its previous value.
     */
    public void ServiceReserveChange(String cityCode){

        ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (service != null) {
            // 获取预约服务信息
            selectedService = ServiceGlobal.getServiceByType(service, 4, cityCode);

            // These calls do not null-check orderDateTime or submitOrderFragment, so both must be
            // bound before any city is selected.
            if (selectedService != null) {
                orderDateTime.setStartTime(selectedService.getMin_time());
                orderDateTime.setEndTime(selectedService.getMax_time());
                submitOrderFragment.setCarList(selectedService.getCar_list());
                submitOrderFragment.setServiceId(selectedService.getId());
            }
        }
    }

    /**
     * Resets the order form for a new city, resolves a city that actually offers the reservation
     * service, and pre-fills both addresses. The parameters are the requested city, and latitude
     * and longitude are replaced when a fallback city is used.
     */
    private void selectCity(String cityCode, String displayCityName, String latitude, String longitude) {
        // The previous addresses belong to the old city, so the submit fragment's copies are
        // blanked before anything else.
        if (submitOrderFragment != null) {
            submitOrderFragment.setService_type("4");

            submitOrderFragment.setGetOnAddress("", "", "");
            submitOrderFragment.setGetOffAddress("", "", "");
        }

        if (orderDateTime != null) {
            orderDateTime.reset();
        }

        if (orderUser != null) {
            orderUser.reset();
        }

        this.cityCode = cityCode;
        this.cityName = displayCityName;
        // The first lookup checks the requested city.
        ServiceReserveChange(this.cityCode);
        // Fallback example: if the requested city has no service, the adapter's first city and its
        // coordinates are used. With an empty adapter, the default code and name resources are
        // used with empty coordinates, and the lookup is retried.
        if(selectedService == null){
            // 该城市没有预约服务时，改用列表中第一个城市或默认城市
            if (citiesAdapter.getCount()>0){
                this.cityCode = citiesAdapter.getItem(0).getCode();
                this.cityName = citiesAdapter.getItem(0).getName();
                latitude = citiesAdapter.getItem(0).getLatitude();
                longitude = citiesAdapter.getItem(0).getLongitude();
            } else {
                this.cityCode = getResources().getString(R.string.default_citycode);
                this.cityName = getResources().getString(R.string.default_cityname);
                latitude = "";
                longitude = "";
            }
            ServiceReserveChange(this.cityCode);
            // The title is relabelled only when the fallback city has the service. Otherwise it
            // keeps the name of the requested city.
            if(selectedService != null){
                aQuery.id(R.id.common_text_right).text(this.cityName);
                aQuery.id(R.id.common_text_right).tag(this.cityCode);
            }
        }
        if(submitOrderFragment!=null ){
            submitOrderFragment.setCityCode(this.cityCode);
        }
        if(submitOrderFragment!=null ){
            submitOrderFragment.reset();
        }
        // The comparison uses the city finally resolved, so a fallback that equals the origin city
        // takes the origin branch.
        if (this.cityCode.equals(originCityCode)) {
            // When the preference holds its own key name as the value, both addresses are seeded
            // with the origin city's coordinates. Otherwise the device location is requested for
            // the pick-up address and the drop-off address is cleared.
            if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                if (getOnAddress != null) {
                    getOnAddress.setAddress("", "", "0", originLongitude, originLatitude);
                }

                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOnAddress(originLongitude, originLatitude, "");
                }

                if (getOffAddress != null) {
                    getOffAddress.setAddress("", "", "0", originLongitude, originLatitude);
                }

                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOffAddress(originLongitude, originLatitude, "");
                }
            } else {
                GetCurrentAddress.getInstance().getLocation(this);

                if (getOffAddress != null) {
                    getOffAddress.setAddress("", "", "0", "", "");
                }
            }
        } else {
            // For any other city, both addresses start at that city's coordinates with an empty
            // name and accuracy "0".
            if (getOnAddress != null) {
                getOnAddress.setAddress("", "", "0", longitude, latitude);
            }

            if (submitOrderFragment != null) {
                submitOrderFragment.setGetOnAddress(longitude, latitude, "");
            }

            if (getOffAddress != null) {
                getOffAddress.setAddress("", "", "0", longitude, latitude);
            }

            if (submitOrderFragment != null) {
                submitOrderFragment.setGetOffAddress(longitude, latitude, "");
            }
        }
    }
}
