/*
 * Drives the station pick-up booking form. It finds the child fragments for get-on address,
 * get-off address, time, passenger and submit, and wires their callbacks. On submit it validates
 * their values, packs them into a SendOrder request, and sends each reply either to the tracking
 * screen or to an error dialog. EventBus events (city, address, time) and the OnActivate hook
 * reset the form. They also look up the current city's station service settings from cached
 * preferences. Events are registered in onCreateView and unregistered in onDestroyView, and
 * viewQuery is only ready after onViewCreated, so every handler that uses it relies on that order.
 */
package com.renvanor.client.order.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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

public class MeetingStation extends Fragment implements OnActivate {
    // fragments
    private GetOnAddress getOnAddressFragment;
    /**
     * The child fragments are looked up once in setUpViews through findFragmentById2 and can be
     * null when neither fragment manager holds the id. Several later uses check for null before
     * touching them.
     */
    private GetOffAddress getOffAddressFragment;
    private OrderDateTime getOnTimeFragment;
    private OrderUser orderUserFragment;
    private SubmitOrderFragment submitOrderFragment;

    // views
    private AQuery viewQuery;

    // variables
    private String cityCode;
    /**
     * Set by activate or by a CityEvent, and passed to the get-off address search as CITY_CODE and
     * CITY_NAME.
     */
    private String cityName;
    /**
     * The station service matched to the current city by ServiceStationChange. It stays null when
     * no cached entry matches, and its station list is handed to SelectStationActivity.
     */
    private ServiceStationDto serviceStation;

    // constants
    public static final int RESULT_CODE_MEETING_STATION = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.order_frgm_meeting_station, container, false);
        //register for eventbus events.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Checking isRegistered first keeps a recreated view from registering the same
            // subscriber twice, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
        // Cleared on each view creation so that station settings from an earlier city are not
        // reused before ServiceStationChange runs again.
        serviceStation = null;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds AQuery to this fragment's root view, so id lookups only search this layout. It
        // must exist before setUpViews and every click handler runs.
        viewQuery = new AQuery(getActivity(), view);
        setUpViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends with the matching onPageEnd call in onPause.
        MobclickAgent.onPageStart("MeetingStation");
    }

    private void setUpViews() {
        ((EditText)viewQuery.id(R.id.train_number_text).getView())
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Records an analytics event on every edit of the train number field, not
                        // just once per entry.
                        MobclickAgent.onEvent(viewQuery.getContext(), "0244");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

        // findFragmentById2 tries the host's fragment manager first and the child manager second,
        // so the fragments can be declared at either level.
        submitOrderFragment = (SubmitOrderFragment) findFragmentById2(R.id.meeting_submit_order_frgm);

        getOnAddressFragment = (GetOnAddress) findFragmentById2(R.id.meeting_get_on_address_frgm);
        if (getOnAddressFragment != null) {
            getOnAddressFragment.setOnSelectAddress(new OnSelectAddress() {

                @Override
                public void onSelectAddress() {
                    Bundle bundle = new Bundle();
                    // The station list is passed only when a city configuration is known.
                    // Otherwise SelectStationActivity receives just the current coordinates.
                    if (serviceStation!=null) {
                        bundle.putSerializable("StationList", (Serializable) serviceStation.getStations());
                    }
                    bundle.putString("longitude", getOnAddressFragment.getGet_on_longitude());
                    bundle.putString("latitude", getOnAddressFragment.getGet_on_latitude());
                    Intent intent = new Intent(viewQuery.getContext(), SelectStationActivity.class);
                    intent.putExtras(bundle);
                    // The chosen station comes back through onActivityResult, which matches on
                    // this same request code.
                    startActivityForResult(intent,RESULT_CODE_MEETING_STATION);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom,0);
                }
            });
        }

        getOffAddressFragment = (GetOffAddress) findFragmentById2(R.id.meeting_get_off_address_frgm);
        if (getOffAddressFragment != null) {
            getOffAddressFragment.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Intent intent = new Intent(viewQuery.getContext(), PoiKeywordSearchActivity.class);
                    // The 1005 tag is the same value the AddressEvent handler filters on, so the
                    // search result comes back as an event rather than as an activity result.
                    intent.putExtra("ACT_TAG", 1005);
                    // LAT and LNG are added only when they are non-empty, because
                    // Double.parseDouble throws a NumberFormatException on an empty string.
                    if (!TextUtils.isEmpty(getOffAddressFragment.getGet_off_latitude())) {
                        intent.putExtra("LAT", Double.parseDouble(getOffAddressFragment.getGet_off_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOffAddressFragment.getGet_off_longitude())) {
                        intent.putExtra("LNG", Double.parseDouble(getOffAddressFragment.getGet_off_longitude()));
                    }
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                }
            });
        }

        getOnTimeFragment = (OrderDateTime) findFragmentById2(R.id.meeting_get_on_time_frgm);

        orderUserFragment = (OrderUser) findFragmentById2(R.id.meeting_order_user_frgm);

        // The checks run in a fixed order, and the first failing one shows a toast and stops:
        // network, rule id, booking time, get-on street and coordinates, get-off street and
        // coordinates, passenger area and phone, stored lng/lat, and a non-blank trimmed train
        // number.
        viewQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0249");
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    ((BaseActivity) getActivity())
                            .toastShow(viewQuery.getContext(),
                                    R.string.network_unable);
                } else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    ((BaseActivity) getActivity())
                            .toastShow(viewQuery.getContext(),
                                    R.string.ruleidisnull);
                } else if (TextUtils.isEmpty(getOnTimeFragment
                        .getCurrentDate())) {
                    ((BaseActivity) getActivity())
                            .toastShow(viewQuery.getContext(),
                                    R.string.timeisnull);
                } else if (TextUtils
                        .isEmpty(getOnAddressFragment.getGet_on_street())
                        || TextUtils.isEmpty(getOnAddressFragment
                        .getGet_on_latitude())
                        || TextUtils.isEmpty(getOnAddressFragment
                        .getGet_on_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery
                            .getContext(), R.string.getonaddressisnull);
                } else if (TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_street())
                        || TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_latitude())
                        || TextUtils.isEmpty(getOffAddressFragment
                        .getGet_off_longitude())) {
                    ((BaseActivity) getActivity())
                            .toastShow(viewQuery.getContext(),
                                    R.string.getoffaddressisnull);
                } else if (TextUtils
                        .isEmpty(orderUserFragment.getPassenger_area())
                        || TextUtils.isEmpty(orderUserFragment
                        .getPassenger_phone())) {
                    ((BaseActivity) getActivity())
                            .toastShow(viewQuery.getContext(),
                                    R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get(
                        "lng"))
                        || TextUtils.isEmpty(ShareFavors.getInstance().get(
                        "lat"))) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery
                            .getContext(), R.string.passengeraddressisnull);
                } else if (TextUtils.isEmpty(viewQuery.id(R.id.train_number_text).getText().toString().trim())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery
                            .getContext(), R.string.trainnonull);
                } else {
                    // Submit is disabled before sending so that a second tap cannot send a
                    // duplicate order. Every reply path turns it back on, either at once on
                    // success or when a dialog button is pressed.
                    viewQuery.id(R.id.submit).enabled(false);
                    submitOrder();
                }}
        });

        // Forwards each time picked in the time fragment to the submit fragment, which keeps the
        // selected time.
        getOnTimeFragment
                .setOnGetTime(new OnGetTime() {
                    @Override
                    public void onGetTime(String time) {
                        submitOrderFragment.setTime(time);
                    }
                });

    }

    private void submitOrder() {
        // Every callback first dismisses the loading dialog that submitOrder shows right after
        // sending.
        SendOrder sendOrder = new SendOrder() {
            @Override
            public void onSendOrderSuccessResponse(String response) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                viewQuery.id(R.id.submit).enabled(true);
                Bundle bundle = new Bundle();
                // The raw reply string goes to the tracking screen unparsed, tagged with the
                // source screen name.
                bundle.putString("UserOrder", response);
                bundle.putString("from_tag", "StationOrdersActivity");
                Intent intent = new Intent(viewQuery.getContext(),
                        OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSendOrderExceptResponse(String response, int code) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();

                // A recharge_status of "0" routes the error to showSendOrderError, which has the
                // bind-card prompt. Any other value goes to showRechargeOrCardError, which has the
                // recharge prompts.
                if(GlobalConstants.recharge_status.equals("0")) {
                    showSendOrderError(response, code);
                } else {
                    showRechargeOrCardError(response, code);
                }
            }

            @Override
            public void onOrderTokenExceptResponse(String response, int code) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // The dialog cannot be cancelled, so its button is the only way out, and that
                // button is what re-enables submit.
                final AlertDialog show = new AlertDialog.Builder(viewQuery.getContext())
                        .setCancelable(false).create();
                // The dialog is shown before its window content is replaced by the custom layout,
                // so the button and text views exist when findViewById looks them up.
                BangcleViewHelper.show(show);
                Window window = show.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button alertCancel = (Button) window
                        .findViewById(R.id.positiveButton);
                TextView failTips = (TextView) window
                        .findViewById(R.id.tv_order_fail_tips);
                failTips.setText(response);
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
            }
        };
        // Gathers the request fields from the child fragments, the stored location and the train
        // number field, keyed by the names SendOrder reads.
        Bundle bundle = new Bundle();

        bundle.putString("RuleId", submitOrderFragment.getRuleId());
        bundle.putString("FromPoiName", getOnAddressFragment.getAddress());
        bundle.putString("GetOnAddress", getOnAddressFragment.getGet_on_street());
        // Coordinates are sent only together with a street. With an empty street both coordinates
        // go out as empty strings.
        if (TextUtils.isEmpty(getOnAddressFragment.getGet_on_street())) {
            bundle.putString("GetOnLongitude", "");
            bundle.putString("GetOnLatitude", "");
        } else {
            bundle.putString("GetOnLongitude", getOnAddressFragment.getGet_on_longitude());
            bundle.putString("GetOnLatitude", getOnAddressFragment.getGet_on_latitude());
        }
        // Fixed literal values, sent unchanged on every order from this screen.
        bundle.putString("OrderSource", "2");
        bundle.putString("PassengerArea", orderUserFragment.getPassenger_area());
        bundle.putString("PassengerPhone", orderUserFragment.getPassenger_phone());
        // The passenger's own position comes from preferences under lng/lat. The submit handler
        // has already checked that both are non-empty.
        bundle.putString("TakeLongitude", ShareFavors.getInstance().get("lng"));
        bundle.putString("TakeLatitude", ShareFavors.getInstance().get("lat"));
        bundle.putString("PayMethod", submitOrderFragment.getPay_method());
        bundle.putString("BookTime", getOnTimeFragment.getCurrentDate());
        bundle.putString("ToPoiName", getOffAddressFragment.getAddress());
        bundle.putString("GetOffAddress", getOffAddressFragment.getGet_off_street());
        if (TextUtils.isEmpty(getOffAddressFragment.getGet_off_street())) {
            bundle.putString("GetOffLongitude", "");
            bundle.putString("GetOffLatitude", "");
        } else {
            bundle.putString("GetOffLongitude", getOffAddressFragment.getGet_off_longitude());
            bundle.putString("GetOffLatitude", getOffAddressFragment.getGet_off_latitude());
        }
        bundle.putString("PassengerName", orderUserFragment.getPassenger_name());
        bundle.putString("FromAddressSupplement", "");
        bundle.putString("Note", submitOrderFragment.getComment());
        // Unlike the validation step, this sends the field text without trimming.
        bundle.putString("FlightNo", viewQuery.id(R.id.train_number_text).getText().toString());
        bundle.putString("IsInvoice", "2");
        bundle.putString("IsRemind", "1");
        bundle.putString("CouponCode", submitOrderFragment.getCoupon_code());
        bundle.putString("DeptId", submitOrderFragment.getDept_id());
        bundle.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());
        bundle.putString("CarLevelId", submitOrderFragment.getCar_level());
        bundle.putString("driver_id", submitOrderFragment.getDriver_id());
        //the other params.
        bundle.putInt("nice_driver", submitOrderFragment.getNice_driver());
        bundle.putString("from_address_accurate", getOnAddressFragment.getAccurate());
        bundle.putString("to_address_accurate", getOffAddressFragment.getAccurate());
        // Turns the numeric estimate into a string by concatenation, for example 35.5 becomes
        // "35.5".
        bundle.putString("estimate_amount", submitOrderFragment.getEstimateAmount() + "");
        bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());

        // The loading dialog is shown after the send call, and each SendOrder callback dismisses
        // it.
        sendOrder.sendOrder(bundle);
        ((BaseActivity) getActivity()).loadingDialogShowOrder(false);
    }

    /**
     * Chooses the dialog by error code. 13009 and 13011 offer recharge or close, 13010 offers
     * recharge, bind card or close, and any other code shows the reply text with one button. Every
     * button re-enables submit.
     */
    private void showRechargeOrCardError(String response, int code) {
        switch (code) {
            case 13009:
            case 13011:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(), response, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                        startActivity(intent);
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            case 13010:
                UiUtil.showBindCardOrRechargeMsgDialog(viewQuery.getContext(), response,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), RechargeActivity.class);
                                startActivity(intent);
                                viewQuery.id(R.id.submit).enabled(true);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(getActivity(), CreditCardActivity.class);
                                startActivity(intent);
                                viewQuery.id(R.id.submit).enabled(true);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                viewQuery.id(R.id.submit).enabled(true);
                            }
                        });
                break;
            default:
                final AlertDialog dialog = new AlertDialog.Builder(viewQuery.getContext())
                        .setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button alertCancel = (Button) window.findViewById(R.id.positiveButton);
                TextView failTips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                failTips.setText(response);
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }
    }

    /**
     * Codes 13014 and 13015 show a dialog with a bind-card button plus a close button. Any other
     * code shows the reply text with a confirm button. Both paths re-enable submit.
     */
    private void showSendOrderError(String response, int code) {
        switch (code) {
            case 13014:
            case 13015:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(), response, getResources()
                        .getString(R.string.bind_card), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(viewQuery.getContext(), CreditCardActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            default:
                final AlertDialog show = new AlertDialog.Builder(viewQuery.getContext())
                        .setCancelable(false).create();
                BangcleViewHelper.show(show);
                Window window = show.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button alertCancel = (Button) window.findViewById(R.id.positiveButton);
                // Only this fallback relabels the button. The other generic failure dialogs keep
                // the layout's default text.
                alertCancel.setText(R.string.confirm_r);
                TextView failTips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                failTips.setText(response);
                alertCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }
    }

    /**
     * Runs on a TimeEvent. It half-resets the submit fragment and fully resets the time picker,
     * leaving the addresses and passenger details as they are.
     */
    private void resetFragments() {
        // services
        if (submitOrderFragment != null) {
            submitOrderFragment.halfReset();
        }
        // times
        if (getOnTimeFragment != null) {
            getOnTimeFragment.reset();
        }
    }

    /**
     * Returns null when neither the host's fragment manager nor this fragment's child manager
     * holds the id.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Fragment findFragmentById2(int fragment_id) {
        Fragment from_address_frgm = getFragmentManager().findFragmentById(fragment_id);
        if (from_address_frgm == null) {
            from_address_frgm = getChildFragmentManager().findFragmentById(fragment_id);
        }
        return from_address_frgm;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three extras must be present, so a cancelled pick that returns null data is ignored.
        // The result code is not checked.
        if (requestCode == RESULT_CODE_MEETING_STATION
                && data != null
                && data.hasExtra("address")
                && data.hasExtra("longitude")
                && data.hasExtra("latitude")) {
            String address = data.getStringExtra("address");
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            if (getOnAddressFragment != null) {
                // A picked station uses its name as both the address and the street, with the
                // accuracy flag "0".
                getOnAddressFragment.setAddress(address, address, "0", longitude, latitude);
            }
            if (submitOrderFragment != null) {
                // set get_on address to SubmitOrderFragment
                submitOrderFragment.setGetOnAddress(longitude, latitude, address);
            }
        }
    }


    /**
     * Stores the city and then calls activate, which reloads the whole form and reads the city
     * again from the host activity.
     */
    public void onEventMainThread(CityEvent event) {
        cityCode = event.getCityCode();
        cityName = event.getCityName();
        activate(null);
    }

    public void onEventMainThread(AddressEvent event) {
        // Only handles results from the search started with tag 1005 by the get-off selector, so
        // events from other screens are ignored.
        if (event.getType() == 1005) {
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0319");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0320");
            }
            // The accuracy value is turned into a string by concatenation, so a value of 1 and a
            // value of "1" both match.
            if ("1".equals("" + event.getAddress_accurate())) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0415");
            }
            String address_accurate = "" + event.getAddress_accurate();
            String address = event.getAddress();
            String street = event.getStreet();
            // The double coordinates become strings, for example 31.23 becomes "31.23", before
            // they reach the address and submit fragments.
            String longitude = String.valueOf(event.getLng());
            String latitude = String.valueOf(event.getLat());
            if (getOffAddressFragment != null) {
                getOffAddressFragment.setAddress(address, street, address_accurate, longitude, latitude);
            }
            if (submitOrderFragment != null) {
                submitOrderFragment.setGetOffAddress(longitude, latitude, address);
            }
        }
    }

    /**
     * Looks up the station pick-up service of the given city and applies its settings.
     *
     * @param city_code city code to look up
     */
    public void ServiceStationChange(String city_code) {
        // Reads the cached service list stored under "service" in preferences.
        ServiceAllDto serviceAllDto = (ServiceAllDto)ShareFavors.getInstance().getObjBySharedPreferences("service");
        // The car list and the matched station are cleared first, so a city with no match leaves
        // no settings from a previous city.
        if (submitOrderFragment != null) {
            submitOrderFragment.setCarList(new ArrayList<>(0));
        }
        serviceStation = null;
        if (serviceAllDto != null) {
            List<ServiceStationDto> serviceStationDtos = ServiceGlobal.getStationService(serviceAllDto);
            // The loop does not stop at a match, so if several entries share the city code, the
            // last one decides the time window, service id and car list.
            for (ServiceStationDto dto : serviceStationDtos) {
                if (city_code.equals(dto.getCity_code())) {
                    this.serviceStation = dto;
                    if (getOnTimeFragment != null && serviceStation != null) {
                        getOnTimeFragment.setStartTime(serviceStation.getPick_station_min_time());
                        getOnTimeFragment.setEndTime(serviceStation.getPick_station_max_time());
                    }
                    if (submitOrderFragment != null && serviceStation != null) {
                        submitOrderFragment.setServiceId(serviceStation.getPick_station_service_id());
                    }
                    submitOrderFragment.setCarList(serviceStation.getPick_station_car_list());
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeetingStation");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the form in a fixed order. It sets service type "13" and clears the submit fragment's
     * addresses, resets the time and passenger fragments, and clears the train number. It then
     * resolves the city and its station settings, resets the submit fragment with that city, and
     * finally seeds both address fragments with the city-centre coordinates. It assumes the host
     * is a StationOrdersActivity.
     */
    @Override
    public void activate(Object arg0) {
        if (submitOrderFragment!=null) {
            // reset service type first.
            submitOrderFragment.setService_type("13");
            // clear getOnAddress
            submitOrderFragment.setGetOnAddress("", "", "");
            // clear getOffAddress
            submitOrderFragment.setGetOffAddress("", "", "");
        }
        if (getOnTimeFragment!=null) {
            getOnTimeFragment.reset();
        }
        if (orderUserFragment!=null) {
            orderUserFragment.reset();
        }
        viewQuery.id(R.id.train_number_text).text("");

        // 1.get city
        cityCode = ((StationOrdersActivity)getActivity()).selectedCityCode();
        cityName = ((StationOrdersActivity)getActivity()).selectedCityName();
        // First tries the city currently selected in the host activity.
        ServiceStationChange(cityCode);
        // 2.get default city
        if (serviceStation == null) {
            // If that city has no station service, falls back to the first city in the host's
            // grid, or to the default city from resources when the grid is empty.
            if (((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getCount() > 0) {
                cityCode = ((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getItem(0).getCity_code();
                cityName = ((StationOrdersActivity) getActivity()).getCitiesGridAdapter().getItem(0).getCity_name();
            } else {
                cityCode = getResources().getString(R.string.default_citycode);
                cityName = getResources().getString(R.string.default_cityname);
            }
            ServiceStationChange(cityCode);
            if (serviceStation!=null) {
                // Announces the fallback city only when it actually has a station service, so
                // listeners can follow the change.
                EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
            }
        }
        if (submitOrderFragment !=null ) {
            submitOrderFragment.setCityCode(cityCode);
        }

        if (submitOrderFragment != null) {
            submitOrderFragment.reset();
        }
        // clear get off address
        if (getOffAddressFragment !=null) {
            getOffAddressFragment.setAddress("", "", "0", "", "");
            if (serviceStation!=null) {
                // The street is left empty even with city-centre coordinates, so the submit check
                // keeps failing until the user picks a real address.
                getOffAddressFragment.setAddress("", "", "0", serviceStation.getCity_longitude(), serviceStation.getCity_latitude());
            } else {
                getOffAddressFragment.setAddress("", "", "0", "", "");
            }
        }
        // clear get on address
        if (getOnAddressFragment != null) {
            getOnAddressFragment.setAddress("", "", "0", "", "");
            if (serviceStation!=null) {
                getOnAddressFragment.setAddress("", "", "0", serviceStation.getCity_longitude(), serviceStation.getCity_latitude());
            } else {
                getOnAddressFragment.setAddress("", "", "0", "", "");
            }
        }
    }

    /**
     * Any time event resets the submit and time fragments through resetFragments.
     */
    public void onEventMainThread(TimeEvent event) {
        resetFragments();
    }
}
