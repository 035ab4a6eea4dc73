/*
 * Drives an airport send-off booking form built from child fragments for the pickup address, the
 * airport, the booking time, the passenger and the order summary. activate (also run on each
 * CityEvent) resets the form for the host's selected city. It loads that city's airport service
 * entry from stored preferences into airportService, which then supplies the time window, the car
 * list, default coordinates and the airport list. Pickup and airport choices arrive through an
 * AddressEvent and onActivityResult. The submit button validates every field, sends the order
 * through SendOrder and routes each server error to a dialog.
 */
package com.renvanor.client.order.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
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
import com.renvanor.client.order.utils.GetCurrentAddress;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.order.utils.SendOrder;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.seting.activities.ChooseAddressActivity;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements OnActivate so a caller can reset the form through activate(Object); the data argument
 * is never read.
 */
public class SendOffAirport extends Fragment implements
        OnActivate {

    /**
     * Request code for SelectAirPortActivity; onActivityResult only handles results carrying this
     * code.
     */
    public final static int RESULT_CODE_SENDOFF_AIRPORT = 18;

    /**
     * Bound to the root view in onViewCreated; every listener and dialog below gets its Context
     * and the submit button through it.
     */
    private AQuery query;
    /**
     * The five child fragment references are set once in initViews via findFragment and may be
     * null if the layout lacks the id, which is why most uses are null-checked.
     */
    private SubmitOrderFragment submitOrderFragment;
    private GetOnAddress getOnAddressFragment;
    private GetOffAddress getOffAddressFragment;
    private OrderDateTime orderDateTime;
    private OrderUser orderUser;

    /**
     * Set by activate, either from the host activity or from the default-city resources, and
     * passed to ChooseAddressActivity.
     */
    private String cityCode;
    private String cityName;
    /**
     * Airport service entry for cityCode, chosen by ServiceAirportChange; null means no entry
     * matched, so no airport list is passed on.
     */
    private ServiceAirportDto airportService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.order_frgm_sendoff_airport, container, false);
        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // recreated view from failing; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Cleared on each new view so no stale airport list from an earlier city reaches
        // SelectAirPortActivity before activate runs.
        airportService = null;

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be built before initViews, because the listeners created there read query.
        query = new AQuery(getActivity(), view);
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause.
        MobclickAgent.onPageStart("SendOffAirport");
    }

    private void initViews() {
        // 四个fragment要对本fragment的监听
        // 1.要求填入上客车的地址
        submitOrderFragment = (SubmitOrderFragment) findFragment(R.id.sendoff_submit_order_frgm);
        // Pickup selection opens ChooseAddressActivity; the chosen address comes back as an
        // AddressEvent, not as an activity result.
        getOnAddressFragment = (GetOnAddress) findFragment(R.id.sendoff_get_on_address_frgm);
        if (getOnAddressFragment != null) {
            getOnAddressFragment.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Intent intent = new Intent(query.getContext(),
                            ChooseAddressActivity.class);
                    // The AddressEvent handler below only accepts events whose type equals this
                    // same 1004 tag.
                    intent.putExtra("ACT_TAG", 1004);
                    // LAT and LNG are only added when a coordinate is already stored, so a first
                    // pick opens with no starting point.
                    if (!TextUtils.isEmpty(getOnAddressFragment
                            .getGet_on_latitude())) {
                        intent.putExtra("LAT",
                                Double.parseDouble(getOnAddressFragment
                                        .getGet_on_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOnAddressFragment
                            .getGet_on_longitude())) {
                        intent.putExtra("LNG",
                                Double.parseDouble(getOnAddressFragment
                                        .getGet_on_longitude()));
                    }
                    // Passes the city fields as last set by activate, so the picker stays inside
                    // the current city.
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.slide_in_from_bottom, 0);
                }
            });
        }
        // 2.要求填入下客车的地址
        getOffAddressFragment = (GetOffAddress) findFragment(R.id.sendoff_get_off_address_frgm);
        if (getOffAddressFragment != null) {
            getOffAddressFragment.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Bundle bundle = new Bundle();
                    // Without a resolved airportService the airport list is simply left out of the
                    // bundle.
                    if (airportService != null)
                        bundle.putSerializable("AirPortList", (Serializable) airportService.getAirports());
                    // The current airport coordinates travel as strings, not doubles, unlike the
                    // pickup picker's LAT/LNG.
                    bundle.putString("longitude", getOffAddressFragment.getGet_off_longitude());
                    bundle.putString("latitude", getOffAddressFragment.getGet_off_latitude());
                    Intent intent = new Intent(query.getContext(), SelectAirPortActivity.class);
                    intent.putExtras(bundle);
                    // The result is read in onActivityResult, which matches on
                    // RESULT_CODE_SENDOFF_AIRPORT.
                    startActivityForResult(intent, RESULT_CODE_SENDOFF_AIRPORT);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }
        // 3.要求填入预约时间
        orderDateTime = (OrderDateTime) findFragment(R.id.sendoff_get_on_time_frgm);
        // 4.要求填入乘车人信息
        orderUser = (OrderUser) findFragment(R.id.sendoff_order_user_frgm);
        // 5.校验并提交订单
        query.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(query.getContext(), "0238");
                // Checks run in a fixed order: network, rule id, booking time, pickup street and
                // coordinates, airport street and coordinates, passenger area and phone, then the
                // stored "lng"/"lat" pair. Only the first failure shows its toast, and nothing is
                // sent.
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.network_unable);
                } else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.ruleidisnull);
                } else if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.timeisnull);
                } else if (TextUtils.isEmpty(getOnAddressFragment
                        .getGet_on_street())
                        || TextUtils.isEmpty(getOnAddressFragment
                        .getGet_on_latitude())
                        || TextUtils.isEmpty(getOnAddressFragment
                        .getGet_on_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.getonaddressisnull);
                } else if (TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_street())
                        || TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_latitude())
                        || TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.getoffaddressisnull);
                } else if (TextUtils.isEmpty(orderUser.getPassenger_area())
                        || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get(
                        "lng"))
                        || TextUtils.isEmpty(ShareFavors.getInstance().get(
                        "lat"))) {
                    ((BaseActivity) getActivity()).toastShow(
                            query.getContext(),
                            R.string.passengeraddressisnull);
                } else {
                    // Disabling first blocks a second submit while the request is pending; the
                    // success callback and every dialog button listener below enable it again.
                    query.id(R.id.submit).enabled(false);
                    submitOrder();
                }
            }
        });
        // Each time chosen in the time fragment is passed on to the order summary fragment.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String time) {
                submitOrderFragment.setTime(time);
            }
        });
    }

    private void submitOrder() {
        // SendOrder reports back through three callbacks. Each one first dismisses the loading
        // dialog that submitOrder shows.
        SendOrder so = new SendOrder() {
            @Override
            public void onOrderTokenExceptResponse(String message,
                                                   int code) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // A failed order token gets a non-cancelable dialog, so its button is the only
                // path in this code that enables submit again.
                final AlertDialog dialog = new AlertDialog.Builder(
                        query.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window
                        .findViewById(R.id.positiveButton);
                TextView tvTips = (TextView) window
                        .findViewById(R.id.tv_order_fail_tips);
                tvTips.setText(message);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        query.id(R.id.submit).enabled(true);
                    }
                });
            }

            @Override
            public void onSendOrderExceptResponse(final String message,
                                                  int code) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // The stored recharge status is copied into GlobalConstants before choosing a
                // dialog. "0" leads to the bind-card variant, any other value to the recharge
                // variant.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get(
                        "recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {
                    showOrderErrorOrArrearsDialog(message, code);
                } else {
                    showOrderErrorDialog(message, code);
                }
            }

            @Override
            public void onSendOrderSuccessResponse(String information) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // On success the raw response string is handed to OrderTrackingActivity under
                // "UserOrder", along with a from_tag naming the airport orders screen.
                query.id(R.id.submit).enabled(true);
                Bundle bundle = new Bundle();
                bundle.putString("UserOrder", information);
                bundle.putString("from_tag", "AirportOrdersActivity");
                Intent intent = new Intent(query.getContext(),
                        OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        };
        // Builds the order request as string extras from the child fragments; nice_driver is the
        // only int value.
        Bundle bundle = new Bundle();
        bundle.putString("RuleId", submitOrderFragment.getRuleId());
        bundle.putString("FromPoiName", getOnAddressFragment.getAddress());
        bundle.putString("GetOnAddress",
                getOnAddressFragment.getGet_on_street());
        // Coordinates are sent only when a street is set; otherwise both go as empty strings. The
        // airport fields follow the same rule.
        if (TextUtils.isEmpty(getOnAddressFragment.getGet_on_street())) {
            bundle.putString("GetOnLongitude", "");
            bundle.putString("GetOnLatitude", "");
        } else {
            bundle.putString("GetOnLongitude",
                    getOnAddressFragment.getGet_on_longitude());
            bundle.putString("GetOnLatitude",
                    getOnAddressFragment.getGet_on_latitude());
        }
        // OrderSource, IsInvoice, IsRemind and FromAddressSupplement are fixed values in this form
        // and are not read from any field.
        bundle.putString("OrderSource", "2");
        bundle.putString("PassengerArea", orderUser.getPassenger_area());
        bundle.putString("PassengerPhone", orderUser.getPassenger_phone());
        // The take coordinates come from the stored "lng"/"lat" pair that the submit check
        // requires, not from the pickup fragment.
        bundle.putString("TakeLongitude", ShareFavors.getInstance().get("lng"));
        bundle.putString("TakeLatitude", ShareFavors.getInstance().get("lat"));
        bundle.putString("PayMethod", submitOrderFragment.getPay_method());
        bundle.putString("BookTime", orderDateTime.getCurrentDate());
        bundle.putString("ToPoiName", getOffAddressFragment.getAddress());
        bundle.putString("GetOffAddress",
                getOffAddressFragment.getGet_off_street());
        if (TextUtils.isEmpty(getOffAddressFragment.getGet_off_street())) {
            bundle.putString("GetOffLongitude", "");
            bundle.putString("GetOffLatitude", "");
        } else {
            bundle.putString("GetOffLongitude",
                    getOffAddressFragment.getGet_off_longitude());
            bundle.putString("GetOffLatitude",
                    getOffAddressFragment.getGet_off_latitude());
        }
        bundle.putString("PassengerName", orderUser.getPassenger_name());
        bundle.putString("FromAddressSupplement", "");
        bundle.putString("Note", submitOrderFragment.getComment());
        bundle.putString("IsInvoice", "2");
        bundle.putString("IsRemind", "1");
        bundle.putString("CouponCode", submitOrderFragment.getCoupon_code());
        bundle.putString("DeptId", submitOrderFragment.getDept_id());
        bundle.putString("CreditCardNo",
                submitOrderFragment.getCredit_card_no());
        bundle.putString("CarLevelId", submitOrderFragment.getCar_level());
        bundle.putString("driver_id", submitOrderFragment.getDriver_id());
        bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
        bundle.putString("from_address_accurate",
                getOnAddressFragment.getAccurate());
        bundle.putString("to_address_accurate",
                getOffAddressFragment.getAccurate());
        // Appending "" turns the estimate into a string, whatever type getEstimateAmount returns.
        bundle.putString("estimate_amount", submitOrderFragment.getEstimateAmount() + "");
        bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());
        // The loading dialog is shown right after sendOrder is called; each SendOrder callback
        // dismisses it.
        so.sendOrder(bundle);
        ((BaseActivity) getActivity()).loadingDialogShowOrder(false);
    }

    //弹出下单错误提示对话框。
    private void showOrderErrorDialog(String message, int code) {
        // Codes 13009 and 13011 get a two-button dialog: one button opens RechargeActivity, the
        // other only closes it. Code 13010 gets three buttons: recharge, bind a credit card, or
        // close. Any other code gets the generic failure dialog.
        if (code == 13009 || code == 13011) {
            UiUtil.showHaveArrearsDialog(query.getContext(), message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
                            startActivity(intentRecharge);
                            query.id(R.id.submit).enabled(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            query.id(R.id.submit).enabled(true);
                        }
                    });
        } else if (code == 13010) {
            // Each of the three listeners enables submit again after its own navigation, so the
            // form stays usable when the user returns.
            UiUtil.showBindCardOrRechargeMsgDialog(query.getContext(), message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                            Intent intentRecharge = new Intent(getActivity(), RechargeActivity.class);
                            startActivity(intentRecharge);
                            query.id(R.id.submit).enabled(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                            Intent intentCreditCard = new Intent(getActivity(), CreditCardActivity.class);
                            startActivity(intentCreditCard);
                            query.id(R.id.submit).enabled(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int witch) {
                            dialog.dismiss();
                            query.id(R.id.submit).enabled(true);
                        }
                    });
        } else {
            // Generic failure layout, non-cancelable, showing the server message in
            // tv_order_fail_tips.
            final AlertDialog dialog = new AlertDialog.Builder(
                    query.getContext()).setCancelable(false).create();
            BangcleViewHelper.show(dialog);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_orderfail_layout);
            Button button = (Button) window
                    .findViewById(R.id.positiveButton);
            TextView tvTips = (TextView) window
                    .findViewById(R.id.tv_order_fail_tips);
            tvTips.setText(message);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    query.id(R.id.submit).enabled(true);
                }
            });
        }
    }

    // 充值状态为0时弹出下单错误或绑卡提示对话框。
    private void showOrderErrorOrArrearsDialog(String message, int code) {
        // Used when the recharge status is "0": codes 13014 and 13015 offer binding a credit card,
        // and every other code gets the failure dialog with a relabelled button.
        switch (code) {
            case 13014:
            case 13015:
                // This overload takes the bind_card label for the action button, which opens
                // CreditCardActivity before closing the dialog.
                UiUtil.showHaveArrearsDialog(query.getContext(), message, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent in = new Intent(query.getContext(), CreditCardActivity.class);
                        startActivity(in);
                        dialog.dismiss();
                        query.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        query.id(R.id.submit).enabled(true);
                    }
                });
                return;
            default: {
                // Unlike the copy in showOrderErrorDialog, this one sets the positive button text
                // to confirm_r.
                final AlertDialog dialog = new AlertDialog.Builder(
                        query.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window
                        .findViewById(R.id.positiveButton);
                button.setText(R.string.confirm_r);
                TextView tvTips = (TextView) window
                        .findViewById(R.id.tv_order_fail_tips);
                tvTips.setText(message);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        query.id(R.id.submit).enabled(true);
                    }
                });
                return;
            }
        }
    }

    /**
     * A city change reruns the full reset; the event's contents are not read.
     */
    public void onEventMainThread(CityEvent city_event) {
        activate(null);
    }

    public void onEventMainThread(AddressEvent event) {
        // Only events tagged 1004, the tag sent with the pickup picker, change the form. Choose
        // types 1 and 2 and an accurate value of "1" each log a separate analytics event.
        if (event.getType() == 1004) {
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(query.getContext(), "0313");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(query.getContext(), "0314");
            }
            // Concatenating with "" makes the comparison a string match whether the getter returns
            // a number or a string.
            if ("1".equals("" + event.getAddress_accurate())) {
                MobclickAgent.onEvent(query.getContext(), "0413");
            }
            String accurate = "" + event.getAddress_accurate();
            String address = event.getAddress();
            String street = event.getStreet();
            // String.valueOf turns the numeric coordinates into the string form the fragments
            // store. For example 31.2 becomes "31.2".
            String getOnLongitude = String.valueOf(event.getLng());
            String getOnLatitude = String.valueOf(event.getLat());
            // The pickup fragment keeps address, street, accurate flag and coordinates. The
            // summary fragment gets only the coordinates and address.
            if (getOnAddressFragment != null)
                getOnAddressFragment.setAddress(address, street, accurate, getOnLongitude, getOnLatitude);
            if (submitOrderFragment != null)
                submitOrderFragment.setGetOnAddress(getOnLongitude, getOnLatitude, address);
        }
    }

    // 重置价格计算阶段和预约时间
    private void resetForm() {
        // halfReset clears only part of the summary, unlike the full reset that activate uses.
        if (submitOrderFragment != null)
            submitOrderFragment.halfReset();
        if (orderDateTime != null)
            orderDateTime.reset();
    }

    // 先在外层FragmentManager中查找，找不到再到子FragmentManager中查找
    @TargetApi(17)
    private Fragment findFragment(int id) {
        // Returns null when neither manager holds the id; callers cast the result, so a different
        // fragment type at that id would throw ClassCastException.
        Fragment fragment = getFragmentManager().findFragmentById(id);
        if (fragment == null) {
            fragment = getChildFragmentManager().findFragmentById(id);
        }
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing changes unless all three extras are present. For example, a result without
        // "latitude" leaves the airport fields untouched.
        if (requestCode == RESULT_CODE_SENDOFF_AIRPORT && data != null) {
            if (data.hasExtra("address") && data.hasExtra("longitude") && data.hasExtra("latitude")) {
                String address = data.getStringExtra("address");
                String longitude = data.getStringExtra("longitude");
                String latitude = data.getStringExtra("latitude");
                if (getOffAddressFragment != null)
                    getOffAddressFragment.setAddress(address, address, "0", longitude, latitude);
                if (submitOrderFragment != null)
                    submitOrderFragment.setGetOffAddress(longitude, latitude, address);
            }
        }
    }

    /**
     * Starts by clearing the car list and airportService, so a city with no matching entry leaves
     * both empty. If several entries share the city code, the last one wins, and its send-off time
     * window, service id and car list overwrite those set by earlier ones.
     */
    public void ServiceAirportChange(String city_code) {
        ServiceAllDto all_service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (submitOrderFragment != null)
            submitOrderFragment.setCarList(new ArrayList<>(0));
        airportService = null;
        // A missing "service" object in preferences means no airport service for any city.
        if (all_service == null) return;
        for (ServiceAirportDto airport : ServiceGlobal.getAirportService(all_service)) {
            if (city_code.equals(airport.getCity_code())) {
                airportService = airport;
                if ((orderDateTime != null) && (airportService != null)) {
                    orderDateTime.setStartTime(airportService.getSongji_min_time());
                    orderDateTime.setEndTime(airportService.getSongji_max_time());
                }
                if ((submitOrderFragment != null) && (airportService != null)) {
                    submitOrderFragment.setServiceId(airportService.getSongji_service_id());
                    submitOrderFragment.setCarList(airportService.getSongji_car_list());
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendOffAirport");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void activate(Object data) {
        if (submitOrderFragment != null) {
            submitOrderFragment.setService_type("3");
            submitOrderFragment.setGetOnAddress("", "", "");
            submitOrderFragment.setGetOffAddress("", "", "");
        }
        if (orderDateTime != null)
            orderDateTime.reset();
        if (orderUser != null)
            orderUser.reset();
        // The cast means this fragment only works inside AirportOrdersActivity.
        cityCode = ((AirportOrdersActivity) getActivity()).selectedCityCode();
        cityName = ((AirportOrdersActivity) getActivity()).selectedCityName();
        ServiceAirportChange(cityCode);
        // Fallback example: if the selected city has no airport entry, the default city resources
        // are tried. ResponseCityEvent is posted only if that default city has an entry; otherwise
        // airportService stays null and the default code is kept.
        if (airportService == null) {
            cityCode = getResources().getString(R.string.default_citycode);
            cityName = getResources().getString(R.string.default_cityname);
            ServiceAirportChange(cityCode);
            if (airportService != null)
                EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
        }
        // The summary is reset after its city code is set, so the reset sees the final city.
        if (submitOrderFragment != null)
            submitOrderFragment.setCityCode(cityCode);
        if (submitOrderFragment != null)
            submitOrderFragment.reset();
        // The airport field ends with no address but, when an entry exists, with that entry's city
        // coordinates as the picker's starting point.
        if (getOffAddressFragment != null) {
            getOffAddressFragment.setAddress("", "", "0", "", "");
            if (airportService != null) {
                getOffAddressFragment.setAddress("", "", "0", airportService.getCity_longitude(), airportService
                        .getCity_latitude());
            } else {
                getOffAddressFragment.setAddress("", "", "0", "", "");
            }
        }
        if (getOnAddressFragment != null) {
            // The host's base city code is compared with the resolved city to choose the source of
            // the pickup starting point.
            String t_city_code = ((AirportOrdersActivity) getActivity()).selectedCityCodeBase();
            if (airportService != null) {
                getOnAddressFragment.setAddress("", "", "0", "", "");
            } else {
                getOnAddressFragment.setAddress("", "", "0", "", "");
            }
            // Same city: if the stored "service_from_city_list" flag holds that same text, the
            // stored lng/lat pair seeds the pickup; otherwise a fresh location lookup is
            // requested. Either way the address text stays empty.
            if (cityCode.equals(t_city_code)) {
                // 说明在国内城市列表进入的本城市
                if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                    if (getOnAddressFragment != null)
                        getOnAddressFragment.setAddress("", "", "0", ShareFavors.getInstance().get("lng"),
                                ShareFavors.getInstance().get("lat"));
                    if (submitOrderFragment != null)
                        submitOrderFragment.setGetOnAddress(ShareFavors.getInstance().get("lng"),
                                ShareFavors
                                        .getInstance().get("lat"), "");
                } else {
                    // 说明在国内城市首页进入的本城市
                    GetCurrentAddress.getInstance().getLocation(getActivity());
                }
            } else {
                // A different city, including one swapped in by the default fallback, seeds the
                // pickup from the entry's city coordinates, or with empty coordinates when there
                // is no entry.
                if (airportService != null) {
                    getOnAddressFragment.setAddress("", "", "0", airportService.getCity_longitude(), airportService
                            .getCity_latitude());
                } else {
                    getOnAddressFragment.setAddress("", "", "0", "", "");
                }
            }
        }
    }

    /**
     * A TimeEvent clears the partial summary and the booking time through resetForm, leaving
     * addresses and passenger intact.
     */
    public void onEventMainThread(TimeEvent event) {
        resetForm();
    }

}
