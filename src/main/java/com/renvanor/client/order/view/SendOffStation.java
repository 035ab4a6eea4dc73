/*
 * Drives a "send off to station" order form: it finds the pick-up, drop-off, time, passenger and
 * submit panels as fragments, fills them for the current city and sends the order through
 * SendOrder. City-specific data comes from the cached "service" object. ServiceStationChange picks
 * the matching ServiceStationDto, and that record sets the time window, car list, service id and
 * the stations offered as drop-off points. Pick-up addresses arrive as EventBus AddressEvents,
 * while drop-off stations come back through onActivityResult. The submit button is disabled while
 * an order is in flight, and each result path re-enables it. initViews must run before activate so
 * that the panel fields are set.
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
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.ServiceStationDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.order.activities.SelectStationActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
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
 * activate(Object) is the OnActivate entry point. It ignores its argument and rebuilds the whole
 * form for the city selected in StationOrdersActivity.
 */
public class SendOffStation extends Fragment implements OnActivate {

    /**
     * Despite the name, it is used as the request code for SelectStationActivity, and
     * onActivityResult acts only on this code.
     */
    public static final int RESULT_CODE_SENDOFF_STATION = 19;

    /**
     * Bound to this fragment's view in onViewCreated, so it is null before then. It serves both
     * view lookups and the Context for intents and dialogs.
     */
    private AQuery aQuery;

    /**
     * Panels found by findFragment in initViews. Any of them stays null if no fragment has its id;
     * most methods check for null, but the submit handler and setOnGetTime do not.
     */
    private SubmitOrderFragment submitOrderFragment;
    private GetOnAddress getOnAddress;
    private GetOffAddress getOffAddress;
    private OrderDateTime orderDateTime;
    private OrderUser orderUser;
    /**
     * The current city's station record, set by ServiceStationChange. It is null when there is no
     * cached service data or no city matches.
     */
    private ServiceStationDto serviceStation;


    /**
     * The city the form is built for, passed to the address picker and to the submit panel.
     */
    private String cityName, cityCode;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_frgm_sendoff_station, container, false);

        // The check avoids registering the same subscriber twice when the view is recreated for
        // the same instance; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The AQuery needs the created view, which is why initViews is called only after it.
        aQuery = new AQuery(getActivity(), view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("SendOffStation");
    }

    private void initViews() {
        submitOrderFragment = (SubmitOrderFragment) findFragment(R.id.sendoff_submit_order_frgm);

        getOnAddress = (GetOnAddress) findFragment(R.id.sendoff_get_on_address_frgm);
        if (getOnAddress != null) {
            // The chosen pick-up address does not come back as an activity result.
            // ChooseAddressActivity is tagged 1004, and the choice returns as an AddressEvent of
            // type 1004, which onEventMainThread(AddressEvent) handles.
            getOnAddress.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Intent intent = new Intent(aQuery.getContext(), ChooseAddressActivity.class);
                    intent.putExtra("ACT_TAG", 1004);
                    // LAT and LNG are added only when the panel already holds coordinates, so an
                    // empty panel opens the picker without a starting point.
                    if (!TextUtils.isEmpty(getOnAddress.getGet_on_latitude())) {
                        intent.putExtra("LAT", Double.parseDouble(getOnAddress.getGet_on_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
                        intent.putExtra("LNG", Double.parseDouble(getOnAddress.getGet_on_longitude()));
                    }
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);

                    startActivity(intent);
                    // The picker slides up from the bottom; exit animation 0 leaves the current
                    // screen unanimated.
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);

                }
            });
        }

        getOffAddress = (GetOffAddress) findFragment(R.id.sendoff_get_off_address_frgm);
        if (getOffAddress != null) {
            getOffAddress.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {


                    Bundle bundle = new Bundle();

                    // The station list is passed only when the current city has a station record,
                    // and the current drop-off coordinates go with it as strings.
                    if (serviceStation != null) {
                        bundle.putSerializable("StationList", (Serializable) serviceStation.getStations());
                    }

                    bundle.putString("longitude", getOffAddress.getGet_off_longitude());
                    bundle.putString("latitude", getOffAddress.getGet_off_latitude());

                    Intent intent = new Intent(aQuery.getContext(), SelectStationActivity.class);
                    intent.putExtras(bundle);
                    // Started for a result so that onActivityResult can match
                    // RESULT_CODE_SENDOFF_STATION and read the chosen station.
                    startActivityForResult(intent, RESULT_CODE_SENDOFF_STATION);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }
        orderDateTime = (OrderDateTime) findFragment(R.id.sendoff_get_on_time_frgm);

        orderUser = (OrderUser) findFragment(R.id.sendoff_order_user_frgm);

        // Checks run in this order: network, rule id, booking time, pick-up street and
        // coordinates, drop-off street and coordinates, passenger area and phone, then the stored
        // "lng"/"lat". The first failing check shows its toast and nothing is sent.
        aQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(aQuery.getContext(), "0258");
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.network_unable);
                } else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.ruleidisnull);
                } else if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.timeisnull);
                } else if (TextUtils.isEmpty(getOnAddress.getGet_on_street()) || TextUtils.isEmpty(getOnAddress.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.getonaddressisnull);
                } else if (TextUtils.isEmpty(getOffAddress.getGet_off_street()) || TextUtils.isEmpty(getOffAddress.getGet_off_latitude()) || TextUtils.isEmpty(getOffAddress.getGet_off_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.getoffaddressisnull);
                } else if (TextUtils.isEmpty(orderUser.getPassenger_area()) || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.passengeraddressisnull);
                } else {
                    // Disabled before sending so that another tap cannot submit a second order
                    // while this one is pending.
                    aQuery.id(R.id.submit).enabled(false);
                    submitOrder();
                }
            }
        });

        // Each time picked in the time panel is also handed to the submit panel, so both hold the
        // same booking time.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String currentDate) {
                submitOrderFragment.setTime(currentDate);
            }
        });

    }


    /**
     * Collects every panel's values into one Bundle and hands it to SendOrder. The callbacks
     * either open order tracking or show an error dialog.
     */
    private void submitOrder() {

        SendOrder sendOrder = new SendOrder() {
            @Override
            public void onSendOrderSuccessResponse(String response) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // Re-enabled on success too, so the form is usable again when the user comes back
                // from tracking.
                aQuery.id(R.id.submit).enabled(true);
                Bundle bundle = new Bundle();
                // The raw response string is passed on unparsed; OrderTrackingActivity reads it
                // under "UserOrder".
                bundle.putString("UserOrder", response);
                bundle.putString("from_tag", "StationOrdersActivity");
                Intent intent = new Intent(aQuery.getContext(), OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSendOrderExceptResponse(String message, final int errno) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();


                // When recharge_status is "0", errors go to showArrearsErrorDialog; any other
                // value routes them to showRechargeErrorDialog.
                if (GlobalConstants.recharge_status.equals("0")) {
                    showArrearsErrorDialog(message, errno);
                } else {
                    showRechargeErrorDialog(message, errno);
                }

            }

            @Override
            public void onOrderTokenExceptResponse(String tip, int errno) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // The dialog is not cancellable, so its button is the only way to close it, and
                // that click is what re-enables submit.
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window = dialog.getWindow();
                // The custom failure layout is placed in the dialog window after the show call,
                // and its tip text and button are looked up from that layout.
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                TextView tv_order_fail_tips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                tv_order_fail_tips.setText(tip);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("RuleId", submitOrderFragment.getRuleId());
        bundle.putString("FromPoiName", getOnAddress.getAddress());
        bundle.putString("GetOnAddress", getOnAddress.getGet_on_street());
        // The submit handler already requires a pick-up street, so orders from that path always
        // take the else branch and send real coordinates.
        if (TextUtils.isEmpty(getOnAddress.getGet_on_street())) {
            bundle.putString("GetOnLongitude", "");
            bundle.putString("GetOnLatitude", "");
        } else {
            bundle.putString("GetOnLongitude", getOnAddress.getGet_on_longitude());
            bundle.putString("GetOnLatitude", getOnAddress.getGet_on_latitude());
        }
        // OrderSource, IsInvoice, IsRemind and an empty FromAddressSupplement are the same fixed
        // values for every order from this form.
        bundle.putString("OrderSource", "2");
        bundle.putString("PassengerArea", orderUser.getPassenger_area());
        bundle.putString("PassengerPhone", orderUser.getPassenger_phone());
        // These are the stored coordinates the submit handler required to be non-empty.
        bundle.putString("TakeLongitude", ShareFavors.getInstance().get("lng"));
        bundle.putString("TakeLatitude", ShareFavors.getInstance().get("lat"));

        bundle.putString("PayMethod", submitOrderFragment.getPay_method());

        bundle.putString("BookTime", orderDateTime.getCurrentDate());

        bundle.putString("ToPoiName", getOffAddress.getAddress());
        bundle.putString("GetOffAddress", getOffAddress.getGet_off_street());
        if (TextUtils.isEmpty(getOffAddress.getGet_off_street())) {
            bundle.putString("GetOffLongitude", "");
            bundle.putString("GetOffLatitude", "");
        } else {
            bundle.putString("GetOffLongitude", getOffAddress.getGet_off_longitude());
            bundle.putString("GetOffLatitude", getOffAddress.getGet_off_latitude());
        }

        bundle.putString("PassengerName", orderUser.getPassenger_name());

        bundle.putString("FromAddressSupplement", "");
        bundle.putString("Note", submitOrderFragment.getComment());
        bundle.putString("IsInvoice", "2");
        bundle.putString("IsRemind", "1");

        bundle.putString("CouponCode", submitOrderFragment.getCoupon_code());
        bundle.putString("DeptId", submitOrderFragment.getDept_id());
        bundle.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());

        bundle.putString("CarLevelId", submitOrderFragment.getCar_level());

        bundle.putString("driver_id", submitOrderFragment.getDriver_id());
        bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
        bundle.putString("from_address_accurate", getOnAddress.getAccurate());
        bundle.putString("to_address_accurate", getOffAddress.getAccurate());
        // Concatenating with "" turns the estimate into text, since every other field here is a
        // String.
        bundle.putString("estimate_amount", submitOrderFragment.getEstimateAmount() + "");
        bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());


        sendOrder.sendOrder(bundle);

        ((BaseActivity) getActivity()).loadingDialogShowOrder(false);
    }


    /**
     * The error code picks the dialog. 13009 and 13011 get a two-button dialog (recharge, or
     * close). 13010 gets three buttons (recharge, bind card, or close). Any other code gets a
     * single-button dialog showing the server message. Every button dismisses its dialog and
     * re-enables submit.
     */
    private void showRechargeErrorDialog(final String message, final int errno) {
        switch (errno) {
            case 13009:
            case 13011:
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The recharge screen is opened from the positive button, and submit is
                        // re-enabled, so the user can retry after coming back.
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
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

                break;
            case 13010:
                UiUtil.showBindCardOrRechargeMsgDialog(aQuery.getContext(), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                        aQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), CreditCardActivity.class);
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
                break;
            default:
                // Not cancellable, for the same reason as the token-failure dialog: only the
                // button restores the submit button.
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);

                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                TextView tv_order_fail_tips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                tv_order_fail_tips.setText(message);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }

    }


    /**
     * Codes 13014 and 13015 get a two-button dialog titled with the bind_card string, whose
     * positive button opens CreditCardActivity. Every other code gets the single-button failure
     * dialog with its button relabelled confirm_r. Both paths re-enable submit on each button.
     */
    private void showArrearsErrorDialog(final String message, final int errno) {
        switch (errno) {
            case 13014:
            case 13015:

                String title = getResources().getString(R.string.bind_card);
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), message, title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(aQuery.getContext(), CreditCardActivity.class);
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
            default:
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                positiveButton.setText(R.string.confirm_r);
                TextView tv_order_fail_tips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                tv_order_fail_tips.setText(message);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }

    }

    // Looks in the fragment manager first, then falls back to the child fragment manager.
    @TargetApi(17)
    private Fragment findFragment(int frameId) {
        Fragment fragment = getFragmentManager().findFragmentById(frameId);
        // Returns null when neither manager holds a fragment with that id, and the caller's field
        // then stays null.
        return fragment == null ? getChildFragmentManager().findFragmentById(frameId) : fragment;
    }

    /**
     * The event's city is stored first, but activate then re-reads the city from
     * StationOrdersActivity, so the form ends up on that activity's selection.
     */
    public void onEventMainThread(CityEvent event) {

        cityCode = event.getCityCode();
        cityName = event.getCityName();

        activate(null);
    }


    public void onEventMainThread(AddressEvent event) {
        // Only type 1004 matches the tag the pick-up launcher set, so address events from other
        // pickers are ignored here.
        if (event.getType() == 1004) {
            // Choose types 1 and 2 each log their own analytics event; other values log nothing.
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(aQuery.getContext(), "0321");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(aQuery.getContext(), "0322");
            }
            // The accuracy value is kept as text; when it reads "1", an extra analytics event is
            // logged.
            String accurate = event.getAddress_accurate() + "";

            if ("1".equals("" + event.getAddress_accurate())) {
                MobclickAgent.onEvent(aQuery.getContext(), "0417");
            }

            String pOIName = event.getAddress();
            String addressDetail = event.getStreet();
            String longitude = String.valueOf(event.getLng());
            String latitude = String.valueOf(event.getLat());
            // The chosen address is written both to the pick-up panel and to the submit panel's
            // pick-up fields, so both hold the same point.
            if (getOnAddress != null) {
                getOnAddress.setAddress(pOIName, addressDetail, accurate, longitude, latitude);
            }
            if (submitOrderFragment != null) {
                submitOrderFragment.setGetOnAddress(longitude, latitude, pOIName);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the selector closes without a result, and all three extras must be
        // present or nothing changes.
        if (requestCode == RESULT_CODE_SENDOFF_STATION && data != null) {
            if (data.hasExtra("address") && data.hasExtra("longitude") && data.hasExtra("latitude")) {
                String pOIName = data.getStringExtra("address");
                String longitude = data.getStringExtra("longitude");
                String latitude = data.getStringExtra("latitude");
                if (getOffAddress != null) {
                    // A station has no separate street, so its name fills both the name and the
                    // street, with accuracy "0".
                    getOffAddress.setAddress(pOIName, pOIName, "0", longitude, latitude);
                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOffAddress(longitude, latitude, pOIName);
                }
            }
        }
    }


    /**
     * The car list and serviceStation are cleared first, so a city with no match ends with an
     * empty car list and a null station. Every station whose city code matches is applied in turn,
     * so with several matches the last one wins. For example, with two matches, A then B, the form
     * ends on B's time window, service id and cars.
     */
    public void ServiceStationChange(String city_code) {
        ServiceAllDto serviceAllDto = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (submitOrderFragment != null) {
            submitOrderFragment.setCarList(new ArrayList<>(0));
        }
        serviceStation = null;
        if (serviceAllDto != null) {
            for (ServiceStationDto item : ServiceGlobal.getStationService(serviceAllDto)) {
                if (city_code.equals(item.getCity_code())) {
                    this.serviceStation = item;
                    if (orderDateTime != null && this.serviceStation != null) {
                        // The bookable time window comes from the station's to-station minimum and
                        // maximum times.
                        orderDateTime.setStartTime(serviceStation.getTo_station_min_time());
                        orderDateTime.setEndTime(serviceStation.getTo_station_max_time());
                    }

                    if (submitOrderFragment != null && this.serviceStation != null) {
                        submitOrderFragment.setServiceId(serviceStation.getTo_station_service_id());
                        submitOrderFragment.setCarList(serviceStation.getTo_station_car_list());
                    }
                }
            }
        }


    }

    /**
     * Used on TimeEvent. It resets only the time panel and half-resets the submit panel, leaving
     * addresses and passenger as they were.
     */
    private void resetForm() {
        if (submitOrderFragment != null) {
            submitOrderFragment.halfReset();
        }
        if (orderDateTime != null) {
            orderDateTime.reset();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendOffStation");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no events reach this fragment while it
        // has no view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void activate(Object param) {

        // The service type and both address points in the submit panel are cleared before the city
        // is resolved, and the time and passenger panels are reset.
        if (submitOrderFragment != null) {
            submitOrderFragment.setService_type("14");
            submitOrderFragment.setGetOnAddress("", "", "");
            submitOrderFragment.setGetOffAddress("", "", "");
        }

        if (orderDateTime != null) {
            orderDateTime.reset();
        }

        if (orderUser != null) {
            orderUser.reset();
        }
        // The activity must be a StationOrdersActivity, or these casts throw a ClassCastException.
        cityCode = ((StationOrdersActivity) getActivity()).selectedCityCode();
        cityName = ((StationOrdersActivity) getActivity()).selectedCityName();


        ServiceStationChange(cityCode);
        // If the selected city has no station record, it falls back to the first city in the
        // activity's grid or, when the grid is empty, to the default city resources, and the
        // lookup runs again.
        if (serviceStation == null) {
            if (((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getCount() > 0) {
                cityCode = ((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getItem(0).getCity_code();
                cityName = ((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getItem(0).getCity_name();
            } else {
                cityCode = getResources().getString(R.string.default_citycode);
                cityName = getResources().getString(R.string.default_cityname);
            }
            ServiceStationChange(cityCode);
            if (serviceStation != null) {
                // The fallback city is announced only when it actually has a station, so listeners
                // hear of a city the form can use.
                EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
            }
        }
        if (submitOrderFragment != null) {
            submitOrderFragment.setCityCode(cityCode);
        }

        if (submitOrderFragment != null) {
            submitOrderFragment.reset();
        }

        // The pick-up point starts empty. For the base city it then takes stored coordinates when
        // the "service_from_city_list" flag is set, or otherwise asks GetCurrentAddress for a
        // location. For any other city it takes the station record's city coordinates when one
        // exists.
        if (getOnAddress != null) {
            getOnAddress.setAddress("", "", "0", "", "");
            String note_cityCode = ((StationOrdersActivity) getActivity()).selectedCityCodeBase();
            if (cityCode.equals(note_cityCode)) {
                if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                    if (getOnAddress != null) {
                        getOnAddress.setAddress("", "", "0", ShareFavors.getInstance().get("lng"), ShareFavors.getInstance().get("lat"));
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOnAddress(ShareFavors.getInstance().get("lng"), ShareFavors.getInstance().get("lat"), "");
                    }

                } else {
                    GetCurrentAddress.getInstance().getLocation(getActivity());
                }

            } else {
                if (serviceStation != null) {
                    getOnAddress.setAddress("", "", "0", serviceStation.getCity_longitude(), serviceStation.getCity_latitude());
                } else {
                    getOnAddress.setAddress("", "", "0", "", "");
                }

            }
        }

        // The drop-off point always starts empty and is filled only by a station chosen in
        // SelectStationActivity.
        if (getOffAddress != null) {
            getOffAddress.setAddress("", "", "0", "", "");
        }
    }

    /**
     * Every TimeEvent triggers resetForm; the event's contents are not read.
     */
    public void onEventMainThread(TimeEvent event) {
        resetForm();
    }

}
