/*
 * Lets the user pick a city, a pick-up point, a time and a passenger, then submits an order of
 * service type 8 and handles the reply. The starting city comes from the launching intent or
 * stored preferences and is matched against the stored service list in applyCityList. Every city
 * switch, at start or from the popup grid, goes through changeCity, which clears the embedded
 * fragments and reloads that city's time window, car list and service id. Picked addresses return
 * as an AddressEvent tagged 1004. The submit button checks the fragments' values before
 * releaseLoadingDialog builds and sends the request, and it stays disabled until success or until
 * a failure dialog's button is pressed.
 */
package com.renvanor.client.order.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * aQuery, toastShow, the loading-dialog calls and the initView and initData hooks are inherited,
 * not declared here.
 */
public class CarRentalActivity extends BaseActivity {
    /******************************************
     * 成员变量
     ******************************************/
    private OrderDateTime orderDateTime;// 预约时间、预估等信息
    private OrderUser orderUser;        // 下单用户信息
    private GetOnAddress getOnAddress;        // 上车地址信息
    private SubmitOrderFragment submitOrderFragment; //结算信息通知、下单

    /**
     * Backs the city popup grid; applyCityList, the popup item listener and changeCity's fallback
     * all read cities from it by position.
     */
    private CitiesGridExAdapter citiesAdapter;

    // 城市列表
    private String cityName;
    /**
     * Code and name of the city now in force, set by changeCity and possibly replaced by its
     * fallback; both are handed to the address picker, and the code is also handed to
     * submitOrderFragment.
     */
    private String cityCode;
    /**
     * Created on the first showCitiesPopup and reused afterwards.
     */
    private PopupWindow citiesPopup;
    /**
     * Result of the last lookup in ServiceCarRentalChange; changeCity checks it right after a
     * lookup to decide whether to fall back to another city.
     */
    private CityServiceDto cityService;
    /**
     * originCityCode starts as the launch code and is replaced by the matched entry in
     * applyCityList, which also sets the name and take coordinates; those coordinates go into the
     * order's TakeLongitude and TakeLatitude even after another city is picked.
     */
    private String takeLongitude, takeLatitude, originCityName, originCityCode;

    /******************************************
     * 公有方法
     * 生命周期函数
     ******************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 外界传进来的城市code
        if (getIntent().hasExtra("city_code")) {
            originCityCode = getIntent().getStringExtra("city_code");
        } else {
            // Without an intent extra the last stored city code is used; if it matches no listed
            // city, applyCityList falls back to the first list entry.
            originCityCode = ShareFavors.getInstance().get("city_code");
        }
        // The adapter must exist before initData adds cities to it.
        citiesAdapter = new CitiesGridExAdapter(this);
        setContentView(R.layout.order_act_carrental);
        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(R.string.day_rent).textColor(0xff000000);
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
        getOnAddress = (GetOnAddress) getSupportFragmentManager().findFragmentById(R.id.carrental_get_on_address_frgm);
        getOnAddress.setOnSelectAddress(new OnSelectAddress() {
            @Override
            public void onSelectAddress() {
                // The picker is tagged 1004 and seeded with the current pick-up point and city;
                // the choice comes back through onEventMainThread(AddressEvent), not
                // onActivityResult.
                Intent intent = new Intent(aQuery.getContext(), ChooseAddressActivity.class);
                intent.putExtra("ACT_TAG", 1004);
                // Coordinates are passed only when present, since Double.parseDouble on an empty
                // string throws.
                if (!TextUtils.isEmpty(getOnAddress.getGet_on_latitude()))
                    intent.putExtra("LAT", Double.parseDouble(getOnAddress.getGet_on_latitude()));
                if (!TextUtils.isEmpty(getOnAddress.getGet_on_longitude()))
                    intent.putExtra("LNG", Double.parseDouble(getOnAddress.getGet_on_longitude()));
                intent.putExtra("CITY_CODE", cityCode);
                intent.putExtra("CITY_NAME", cityName);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            }
        });
        orderDateTime = (OrderDateTime) getSupportFragmentManager().findFragmentById(R.id.carrental_get_on_time_frgm);
        orderUser = (OrderUser) getSupportFragmentManager().findFragmentById(R.id.carrental_order_user_frgm);
        submitOrderFragment = (SubmitOrderFragment) getSupportFragmentManager().findFragmentById(R.id.carrental_submit_order_frgm);
        // Uses whatever cityCode holds at this point; changeCity sets it on the fragment again
        // after each switch.
        submitOrderFragment.setCityCode(cityCode);
        // The checks run in order and the first failing one shows its toast, so one tap gives at
        // most one message and sends nothing.
        aQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(aQuery.getContext(), "0268");
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    toastShow(CarRentalActivity.this, R.string.network_unable);
                } else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    toastShow(CarRentalActivity.this, R.string.ruleidisnull);
                } else if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    toastShow(CarRentalActivity.this, R.string.timeisnull);
                } else if (TextUtils.isEmpty(getOnAddress.getGet_on_street())
                        || TextUtils.isEmpty(getOnAddress.getGet_on_latitude())
                        || TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
                    toastShow(CarRentalActivity.this, R.string.getonaddressisnull);
                } else if (TextUtils.isEmpty(orderUser.getPassenger_area()) || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    toastShow(CarRentalActivity.this, R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) ||
                        TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))) {
                    // This last check reads the user's stored location from preferences rather
                    // than any fragment.
                    toastShow(CarRentalActivity.this, R.string.passengeraddressisnull);
                } else {
                    // Disabling first blocks a second order while the request is out; every
                    // response handler re-enables it, on success directly and otherwise from the
                    // dialog buttons.
                    aQuery.id(R.id.submit).enabled(false);
                    releaseLoadingDialog();
                }
            }
        });
        // Forwards each picked time to submitOrderFragment as soon as it is chosen.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String time) {
                submitOrderFragment.setTime(time);
            }
        });
        // AQuery binds this click by method name, so OnCitiesShowOrHide must stay public with that
        // exact name and a View parameter.
        aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");
    }

    /**
     * Loads the cities offered for service type 8 from the stored service object; with no stored
     * object no city is applied and changeCity does not run here.
     */
    @Override
    protected void initData() {
        // 获取城市列表数据
        ServiceAllDto serviceAll = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (serviceAll != null) {
            List<CityCDto> citiesList = ServiceGlobal.getCitiesByType(serviceAll, 8);
            citiesAdapter.addCities(citiesList);
            applyCityList(citiesList);
        }
    }

    /**
     * Chooses the starting city: the entry whose code equals originCityCode, else the adapter's
     * first entry, else the origin values as they are. Example: with origin A and list [B, A], A
     * is matched, its name and coordinates are stored and the title shows A; with list [B, C] the
     * title shows B.
     */
    private void applyCityList(List<CityCDto> citiesList) {
        citiesAdapter.addCities(citiesList);
        for (CityCDto item : citiesList) {
            if (item.getCode().equals(originCityCode)) {
                aQuery.id(R.id.common_text_right).text(item.getName());
                aQuery.id(R.id.common_text_right).tag(item.getCode());
                originCityName = item.getName();
                originCityCode = item.getCode();
                // Kept as the origin city's coordinates; changeCity may use them as the default
                // pick-up point when the active city is the origin.
                takeLatitude = item.getLatitude();
                takeLongitude = item.getLongitude();
                changeCity(originCityCode, originCityName, takeLatitude, takeLongitude);
                return;
            }
        }
        if (citiesList.size() > 0) {
            CityCDto cityCDto = citiesAdapter.getItem(0);
            aQuery.id(R.id.common_text_right).tag(cityCDto.getCode());
            aQuery.id(R.id.common_text_right).text(cityCDto.getName());
            changeCity(cityCDto.getCode(), cityCDto.getName(), cityCDto.getLatitude(), cityCDto.getLongitude());
        } else {
            // Empty list: changeCity runs with the origin values, and if no service is found it
            // falls back to the default city in the string resources.
            changeCity(originCityCode, originCityName, takeLatitude, takeLongitude);
        }
    }

    /**
     * The tapped title view carries the active city code as its tag, set wherever the title text
     * is set; the grid uses it to mark the current city, and an untagged view marks none.
     */
    public void OnCitiesShowOrHide(View view) {
        MobclickAgent.onEvent(this, "0221");
        String currentCityCode = "";
        if (view.getTag() != null)
            currentCityCode = view.getTag().toString();

        showCitiesPopup(aQuery.id(R.id.common_layout_title).getView(), currentCityCode);
    }

    private void showCitiesPopup(View parent, String currentCityCode) {
        // Built only once, full width (-1), content height (-2) and focusable.
        if (citiesPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.order_pop_cities, null);
            citiesPopup = new PopupWindow(contentView, -1, -2, true);
        }
        // Adapter, selected code and item listener are applied again on every show, so the grid
        // follows the title's current tag.
        AQuery aqCities = new AQuery(citiesPopup.getContentView());
        citiesAdapter.setCurrentCityCode(currentCityCode);
        aqCities.id(R.id.gridViewCities).adapter(citiesAdapter);
        // 添加图标
        Drawable drawable = getResources().getDrawable(R.mipmap.re_drop);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Swaps the title's arrow icon while the popup is open; the dismiss listener puts the
        // other icon back.
        aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
        aqCities.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick updates the title's text and tag before changeCity, so reopening the
                // popup marks the new city.
                CityCDto cityCDto = citiesAdapter.getItem(position);
                aQuery.id(R.id.common_text_right).tag(cityCDto.getCode());
                aQuery.id(R.id.common_text_right).text(cityCDto.getName());
                citiesPopup.dismiss();
                changeCity(cityCDto.getCode(), cityCDto.getName(), cityCDto.getLatitude(), cityCDto.getLongitude());
            }
        });
        citiesAdapter.notifyDataSetChanged();
        // 必须设置否则不会消失
        citiesPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // The mask is shown here and hidden in the dismiss listener, which runs however the popup
        // is closed.
        backgroundAlpha(true);
        citiesPopup.setFocusable(true);
        citiesPopup.setTouchable(true);
        citiesPopup.setOutsideTouchable(false);
        citiesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(false);

                Drawable drawable = getResources().getDrawable(R.mipmap.drop_icon);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
            }
        });
        citiesPopup.update();
        citiesPopup.showAsDropDown(parent);
    }

    /**
     * Builds the request from the fragments and sends it through SendOrder, whose three callbacks
     * handle token failure, send failure and success; each callback dismisses the loading dialog.
     */
    private void releaseLoadingDialog() {
        SendOrder sendOrder = new SendOrder() {
            @Override
            public void onOrderTokenExceptResponse(String errorMsg, int errorCode) {
                loadingDialogDismissOrder();
                // Non-cancelable, so the dialog stays until its button is pressed, which is the
                // only place this path re-enables submit.
                final AlertDialog mDialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(mDialog);
                // The custom layout is placed into the dialog window after the show call.
                Window window = mDialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                TextView errormessage = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                errormessage.setText(errorMsg);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
            }

            @Override
            public void onSendOrderExceptResponse(String errorMsg, int errorCode) {
                loadingDialogDismissOrder();
                // Recharge status is read from preferences on every send failure; "0" routes to
                // handleOrderError and any other value to showOrderFailDialog, which react to
                // different error codes.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {
                    handleOrderError(errorMsg, errorCode);
                } else {
                    showOrderFailDialog(errorMsg, errorCode);
                }
            }

            @Override
            public void onSendOrderSuccessResponse(String orderNumber) {
                // Success re-enables submit before opening tracking with the returned order
                // number.
                aQuery.id(R.id.submit).enabled(true);
                loadingDialogDismissOrder();
                Bundle bundle = new Bundle();
                bundle.putString("UserOrder", orderNumber);
                bundle.putString("from_tag", "CarRentalActivity");
                Intent intent = new Intent(CarRentalActivity.this, OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };

        Bundle params = new Bundle();
        params.putString("RuleId", submitOrderFragment.getRuleId());
        params.putString("FromPoiName", getOnAddress.getAddress());
        params.putString("GetOnAddress", getOnAddress.getGet_on_street());
        // Coordinates are sent only together with a street; the submit checks already require a
        // street, so the empty branch is reached only if those checks change.
        if (TextUtils.isEmpty(getOnAddress.getGet_on_street())) {
            params.putString("GetOnLongitude", "");
            params.putString("GetOnLatitude", "");
        } else {
            params.putString("GetOnLongitude", getOnAddress.getGet_on_longitude());
            params.putString("GetOnLatitude", getOnAddress.getGet_on_latitude());
        }
         /* 用户信息 */
        // 订单来源
        params.putString("OrderSource", "2");
        // 乘车人所在地区
        params.putString("PassengerArea", orderUser.getPassenger_area());
        // 乘车人电话
        params.putString("PassengerPhone", orderUser.getPassenger_phone());
        // 用户的城市经度
        params.putString("TakeLongitude", takeLongitude);
        // 用户的城市纬度
        params.putString("TakeLatitude", takeLatitude);
        // 支付方式
        params.putString("PayMethod", submitOrderFragment.getPay_method());
        // 预约时间
        params.putString("BookTime", orderDateTime.getCurrentDate());
        // 去往地址名
        params.putString("ToPoiName", "");
        // 去往地址
        params.putString("GetOffAddress", "");
        // 去往目的地经度
        params.putString("GetOffLongitude", "");
        // 去往目的地纬度
        params.putString("GetOffLatitude", "");
        // 乘车人姓名
        params.putString("PassengerName", orderUser.getPassenger_name());
        // 上车位置的补充信息
        params.putString("FromAddressSupplement", "");
        // 订单备注
        params.putString("Note", submitOrderFragment.getComment());
        // 是否开发票
        params.putString("IsInvoice", "2");
        // 是否提醒上车
        params.putString("IsRemind", "1");
        /* 优惠券 */
        params.putString("CouponCode", submitOrderFragment.getCoupon_code());
        // 授权部门
        params.putString("DeptId", submitOrderFragment.getDept_id());
        // 支付的信用卡
        params.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());
        params.putString("CarLevelId", submitOrderFragment.getCar_level());
        params.putString("driver_id", submitOrderFragment.getDriver_id());
        params.putInt("nice_driver", submitOrderFragment.getNice_driver());
        params.putString("from_address_accurate", getOnAddress.getAccurate());
        // This order carries no destination, so every drop-off field, this one included, is sent
        // empty.
        params.putString("to_address_accurate", "");
        // The estimate amount is turned into text by concatenation, whatever numeric type the
        // getter returns.
        params.putString("estimate_amount", submitOrderFragment.getEstimateAmount() + "");
        params.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        params.putString("estimate_time", submitOrderFragment.getEstimateTime());
        sendOrder.sendOrder(params);
        // The loading dialog is shown after the request is handed to SendOrder; the callbacks
        // close it with loadingDialogDismissOrder.
        loadingDialogShowOrder(false);

    }

    /**
     * Used when the stored recharge status is not "0". Codes 13009 and 13011 offer recharge or
     * close, 13010 offers recharge, credit card or close, and any other code shows the plain
     * failure dialog; each button re-enables submit.
     */
    private void showOrderFailDialog(String errorMsg, int errorCode) {
        if (errorCode == 13009 || errorCode == 13011) {
            UiUtil.showHaveArrearsDialog(aQuery.getContext(), errorMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(CarRentalActivity.this, RechargeActivity.class);
                    startActivity(intent);
                    aQuery.id(R.id.submit).enabled(true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
        } else if (errorCode == 13010) {
            // Listeners go in order: recharge screen, credit card screen, then a plain close.
            UiUtil.showBindCardOrRechargeMsgDialog(aQuery.getContext(), errorMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(CarRentalActivity.this, RechargeActivity.class);
                    startActivity(intent);
                    aQuery.id(R.id.submit).enabled(true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(CarRentalActivity.this, CreditCardActivity.class);
                    startActivity(intent);
                    aQuery.id(R.id.submit).enabled(true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
        } else {
            final AlertDialog mDialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
            BangcleViewHelper.show(mDialog);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_orderfail_layout);
            Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
            TextView errormessage = (TextView) window.findViewById(R.id.tv_order_fail_tips);
            errormessage.setText(errorMsg);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
        }
    }

    /**
     * Used when the stored recharge status is "0". Codes 13014 and 13015 lead to the credit card
     * screen, 13016 and 13017 post an AccountEvent from the action button, and other codes show
     * the plain failure dialog.
     */
    private void handleOrderError(String errorMsg, int errorCode) {
        switch (errorCode) {
            case 13014:
            case 13015:
                UiUtil.showHaveArrearsDialog(this, errorMsg, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CarRentalActivity.this, CreditCardActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            case 13016:
            case 13017:
                UiUtil.showHaveArrearsDialog(this, errorMsg, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only posts the AccountEvent for its subscribers to handle; this screen
                        // just closes the dialog and re-enables submit.
                        EventBus.getDefault().post(new AccountEvent("", "2", "0", ""));
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            default:
                final AlertDialog mDialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(mDialog);
                Window window = mDialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                TextView errormessage = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                errormessage.setText(errorMsg);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }
    }

    /**
     * 显示或隐藏半透明遮罩
     *
     * @param isShow 是否显示半透明
     */
    public void backgroundAlpha(boolean isShow) {
        // Shows or hides the maskhalf view over the screen; no window alpha is changed.
        if (isShow) {
            findViewById(R.id.maskhalf).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.maskhalf).setVisibility(View.GONE);
        }
    }


    /**
     * Called on TimeEvent; resets only the time and the submit fragment's half-reset state,
     * leaving city, address and passenger as they are.
     */
    private void resetForms() {
        if (submitOrderFragment != null)
            submitOrderFragment.halfReset();
        if (orderDateTime != null)
            orderDateTime.reset();
    }

    /******************************************
     * eventBus事件
     ******************************************/
    public void onEventMainThread(AddressEvent event) {
        // 1004 is the ACT_TAG sent to ChooseAddressActivity, so only replies to this screen's
        // picker are applied.
        if (event.getType() == 1004) {
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(aQuery.getContext(), "0325");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(aQuery.getContext(), "0326");
            }
            // The accuracy value becomes text by concatenation, so "1" matches whether it arrives
            // as a number or as text.
            if("1".equals(""+event.getAddress_accurate())){
                //精确址点击
                MobclickAgent.onEvent(aQuery.getContext(), "0420");
            }
            String address_accurate=""+event.getAddress_accurate();
            String address = event.getAddress();
            // Although named get_off, these values fill the pick-up address in both getOnAddress
            // and submitOrderFragment.
            String get_off_longitude = String.valueOf(event.getLng());
            String get_off_latitude = String.valueOf(event.getLat());
            String get_off_street = event.getStreet();
            getOnAddress.setAddress(address, get_off_street, address_accurate, get_off_longitude, get_off_latitude);
            submitOrderFragment.setGetOnAddress(get_off_longitude, get_off_latitude, address);
        }
    }

    /**
     * Looks up the type-8 service for a city and pushes its time window, car list and id into the
     * fragments. With no stored service object cityService is left unchanged, so changeCity then
     * tests the previous lookup.
     */
    public void ServiceCarRentalChange(String cityCode) {
        ServiceAllDto serviceAll = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (serviceAll != null) {
            cityService = ServiceGlobal.getServiceByType(serviceAll, 8, cityCode);
            if (cityService != null) {
                orderDateTime.setStartTime(cityService.getMin_time());
                orderDateTime.setEndTime(cityService.getMax_time());
                submitOrderFragment.setCarList(cityService.getCar_list());
                submitOrderFragment.setServiceId(cityService.getId());
            }
        }
    }

    /**
     * Switches the active city: clears addresses, time and passenger, then loads the city's
     * service and, if none exists, falls back to the adapter's first city or the default city in
     * resources. Example: picking C with no service while the list starts with B makes B active,
     * reloads B's service and, if found, shows B in the title.
     */
    private void changeCity(String cityCode, String cityName, String service_lat, String service_lng) {
        if (submitOrderFragment != null) {
            submitOrderFragment.setService_type("8");
            submitOrderFragment.setGetOnAddress("", "", "");
            submitOrderFragment.setGetOffAddress("", "", "");
        }
        if (orderDateTime != null)
            orderDateTime.reset();
        if (orderUser != null)
            orderUser.reset();
        this.cityCode = cityCode;
        this.cityName = cityName;
        ServiceCarRentalChange(this.cityCode);
        if (cityService == null) {
            if (citiesAdapter.getCount() > 0) {
                this.cityCode = citiesAdapter.getItem(0).getCode();
                this.cityName = citiesAdapter.getItem(0).getName();
            } else {
                this.cityCode = getResources().getString(R.string.default_citycode);
                this.cityName = getResources().getString(R.string.default_cityname);
            }
            ServiceCarRentalChange(this.cityCode);
            // The title changes only when the fallback city has a service; otherwise it keeps the
            // requested city's name while cityCode holds the fallback.
            if (cityService != null) {
                aQuery.id(R.id.common_text_right).text(this.cityName);
                aQuery.id(R.id.common_text_right).tag(this.cityCode);
            }
        }
        if (submitOrderFragment != null)
            submitOrderFragment.setCityCode(this.cityCode);
        if (submitOrderFragment != null)
            submitOrderFragment.reset();
        // For the origin city, the pick-up point is either the stored origin coordinates, when the
        // preference holds its own key string as value, or the device location from
        // GetCurrentAddress; other cities start at the coordinates passed in.
        if (this.cityCode.equals(originCityCode)) {
            if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                if (getOnAddress != null)
                    getOnAddress.setAddress("", "", "0", takeLongitude, takeLatitude);
                if (submitOrderFragment != null)
                    submitOrderFragment.setGetOnAddress(takeLongitude, takeLatitude, "");
                if (submitOrderFragment != null)
                    submitOrderFragment.setGetOffAddress(takeLongitude, takeLatitude, "");
            } else {
                GetCurrentAddress.getInstance().getLocation(this);
            }
        } else {
            // Pick-up starts at the given city coordinates with an empty address and street.
            if (getOnAddress != null)
                getOnAddress.setAddress("", "", "0", service_lng, service_lat);
            if (submitOrderFragment != null)
                submitOrderFragment.setGetOnAddress(service_lng, service_lat, "");
            if (submitOrderFragment != null)
                submitOrderFragment.setGetOffAddress(service_lng, service_lat, "");
        }
    }


    /**
     * Only delegates; the picked address arrives through EventBus instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ServicePageEvent closes this screen.
     */
    public void onEventMainThread(ServicePageEvent event) {
        finish();
    }

    /**
     * A TimeEvent clears the time and half-resets the submit fragment through resetForms.
     */
    public void onEventMainThread(TimeEvent event) {
        resetForms();
    }

}
