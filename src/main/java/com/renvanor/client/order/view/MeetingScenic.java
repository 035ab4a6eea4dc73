/*
 * Runs the scenic-spot booking form: it finds its child form fragments (pickup and drop-off
 * address, booking time, passenger, and the submit panel), fills them when the host
 * ScenicSpotLineActivity calls activate with a ScenicListDto, and sends the order when submit is
 * tapped. activate resolves the city's service from the cached ServiceAllDto through
 * ServiceScenicChange, falling back to the default city from resources, then presets the pickup to
 * city coordinates or the device location and the drop-off to the scenic spot. EventBus delivers
 * address picks, city changes and time events while the view exists. Submit validates the form,
 * disables the button and hands a Bundle to SendOrder; the success callback and every error dialog
 * button turn the button back on.
 */
package com.renvanor.client.order.view;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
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
import com.renvanor.client.common.beans.CityServiceDto;
import com.renvanor.client.common.beans.ScenicListDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.order.activities.ScenicDownPointActivity;
import com.renvanor.client.order.activities.ScenicSpotLineActivity;
import com.renvanor.client.order.callback.OnActivate;
import com.renvanor.client.order.callback.OnGetTime;
import com.renvanor.client.order.callback.OnSelectAddress;
import com.renvanor.client.order.event.AccountEvent;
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

import java.util.ArrayList;

/**
 * 景点接送
 */
public class MeetingScenic extends Fragment implements OnActivate {
    /**
     * Bound to the fragment's root view in onViewCreated, so every view lookup and context use in
     * this class needs onViewCreated to have run.
     */
    private AQuery aQuery;
    /**
     * Panel holding rule id, payment, car level, coupon and estimates; its values feed the order
     * Bundle, and it is reset each time a scenic spot is activated.
     */
    private SubmitOrderFragment submitOrderFragment;

    /**
     * 上车地点
     */
    private GetOnAddress getOnAddress;
    /**
     * 下车地点
     */
    private GetOffAddress getOffAddress;
    /**
     * 预约时间
     */
    private OrderDateTime orderDateTime;
    /**
     * 预约人员
     */
    private OrderUser orderUser;
    /**
     * Set only by activate with a non-null argument; ServiceScenicChange reads its single_service
     * id, so it must be set before that lookup runs.
     */
    private ScenicListDto scenicListDto;
    /**
     * City passed to the address pickers and used for the service lookup; activate may replace it
     * with the resource default when the selected city has no matching service.
     */
    private String cityCode;
    private String cityName;
    /**
     * Result of the last service lookup; activate checks it after ServiceScenicChange to decide
     * whether to fall back to the default city.
     */
    private CityServiceDto cityServiceDto = null;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.order_frm_meeting_scenic, container, false);
        // The guard keeps a second register call from running when the view is recreated while
        // still registered; onDestroyView unregisters, so events reach this fragment only while
        // its view exists.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AQuery must exist before initViews, because its click handlers and dialogs all read
        // their context from it.
        aQuery = new AQuery(getActivity(), view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name pairs with onPageEnd in onPause, so analytics times only the period the page
        // is visible.
        MobclickAgent.onPageStart("MeetingScenic");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeetingScenic");
    }

    private void initViews() {
        // Child form fragments are resolved from the layout; the address ones are null-checked,
        // but orderDateTime and submitOrderFragment are used directly below, so the layout must
        // contain them.
        getOnAddress = (GetOnAddress) findFragment(R.id.meeting_get_on_address_frgm_scenic);
        if (getOnAddress != null) {
            getOnAddress.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Intent intent = new Intent(aQuery.getContext(), ChooseAddressActivity.class);
                    // Tag 1004 comes back on the AddressEvent handled below; current coordinates
                    // are passed only when set, and Double.parseDouble throws if the stored text
                    // is not numeric.
                    intent.putExtra("ACT_TAG", 1004);
                    if (!TextUtils.isEmpty(getOnAddress.getGet_on_latitude())) {
                        intent.putExtra("LAT", Double.parseDouble(getOnAddress.getGet_on_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOnAddress.getGet_on_longitude()))
                        intent.putExtra("LNG", Double.parseDouble(getOnAddress.getGet_on_longitude()));
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }

        getOffAddress = (GetOffAddress) findFragment(R.id.meeting_get_off_address_frgm_scenic);
        if (getOffAddress != null) {
            getOffAddress.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    // Drop-off opens ScenicDownPointActivity with tag 1005 and the same coordinate
                    // and city extras as the pickup picker.
                    Intent intent = new Intent(aQuery.getContext(), ScenicDownPointActivity.class);
                    intent.putExtra("ACT_TAG", 1005);
                    if (!TextUtils.isEmpty(getOffAddress.getGet_off_latitude()))
                        intent.putExtra("LAT", Double.parseDouble(getOffAddress.getGet_off_latitude()));
                    if (!TextUtils.isEmpty(getOffAddress.getGet_off_longitude()))
                        intent.putExtra("LNG", Double.parseDouble(getOffAddress.getGet_off_longitude()));
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }

        orderDateTime = (OrderDateTime) findFragment(R.id.meeting_get_on_time_frgm_scenic);
        orderUser = (OrderUser) findFragment(R.id.meeting_order_user_frgm_scenic);
        submitOrderFragment = (SubmitOrderFragment) findFragment(R.id.meeting_submit_order_frgm);
        // Seeds the city code from preferences; activate later overwrites it with the resolved
        // city.
        submitOrderFragment.setCityCode(ShareFavors.getInstance().get("city_code"));
        // NoDoubleClickListener filters rapid repeat taps; the checks run in order and the first
        // failure shows its toast and returns, so at most one message appears per tap.
        aQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MobclickAgent.onEvent(aQuery.getContext(), "0258");
                // Network is checked first, so no form messages appear while offline.
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.network_unable);
                    return;
                }

                if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.ruleidisnull);
                    return;
                }

                if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.timeisnull);
                    return;
                }

                // Pickup needs a name and both coordinates; a name without coordinates is rejected
                // here.
                if (TextUtils.isEmpty(getOnAddress.getAddress()) || TextUtils.isEmpty(getOnAddress.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddress.getGet_on_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.getonaddressisnull);
                    return;
                }
                if (TextUtils.isEmpty(getOffAddress.getAddress()) || TextUtils.isEmpty(getOffAddress.getGet_off_latitude()) || TextUtils.isEmpty(getOffAddress.getGet_off_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.getoffaddressisnull);
                    return;
                }

                // Passenger area and phone are required; the passenger name is not checked and may
                // be sent empty.
                if (TextUtils.isEmpty(orderUser.getPassenger_area()) || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.passengerisnull);
                    return;
                }

                // This check reads the lng and lat saved in preferences, not the form fields, so a
                // missing stored location blocks submission even with a complete form.
                if (TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))) {
                    ((BaseActivity) getActivity()).toastShow(aQuery.getContext(), R.string.passengeraddressisnull);
                    return;
                }

                // Disabling before the request blocks a second order; the success callback and the
                // error dialog buttons turn it back on.
                aQuery.id(R.id.submit).enabled(false);
                submitOrder();
            }
        });
        // Each time the user picks is mirrored into the submit panel.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String dateTime) {
                submitOrderFragment.setTime(dateTime);
            }
        });
    }

    /**
     * Runs on TimeEvent; the submit panel gets halfReset while the time picker is fully reset,
     * each skipped if it was not found.
     */
    private void resetViews() {
        if (submitOrderFragment != null)
            submitOrderFragment.halfReset();

        if (orderDateTime != null) {
            orderDateTime.reset();
        }
    }

    /**
     * Error dialogs used when recharge_status is not "0": codes 13009 and 13011 offer recharge or
     * dismiss, 13010 offers recharge, card binding or dismiss, and any other code gets a
     * single-button failure dialog showing msg.
     */
    private void showSendOrderError(final String msg, int errCode) {
        if (errCode == 13009 || errCode == 13011) {
            UiUtil.showHaveArrearsDialog(aQuery.getContext(), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opening RechargeActivity also re-enables submit, so the user can retry after
                    // returning.
                    Intent it = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(it);
                    aQuery.id(R.id.submit).enabled(true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
        } else if (errCode == 13010) {
            UiUtil.showBindCardOrRechargeMsgDialog(aQuery.getContext(), msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent it = new Intent(getActivity(), RechargeActivity.class);
                    startActivity(it);
                    aQuery.id(R.id.submit).enabled(true);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent it = new Intent(getActivity(), CreditCardActivity.class);
                    startActivity(it);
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
            // The dialog is non-cancelable, so its positive button is the only way out, and that
            // button re-enables submit.
            final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
            BangcleViewHelper.show(dialog);
            final Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_orderfail_layout);
            Button button = (Button) window.findViewById(R.id.positiveButton);
            TextView textView = (TextView) window.findViewById(R.id.tv_order_fail_tips);
            textView.setText(msg);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    aQuery.id(R.id.submit).enabled(true);
                }
            });
        }
    }

    /**
     * Error dialogs used when recharge_status is "0": 13014 and 13015 offer card binding, 13016
     * and 13017 offer an option that posts an AccountEvent, 13011 and 13013 show one button
     * relabeled with confirm_r, and any other code gets the plain failure dialog. Every button
     * re-enables submit.
     */
    private void showSendOrderErrorByCode(final String msg, int errCode) {
        switch (errCode) {
            case 13014:
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), msg, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent(aQuery.getContext(), CreditCardActivity.class);
                        startActivity(it);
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
            case 13011: {
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                final Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window.findViewById(R.id.positiveButton);
                // The 13011 and 13013 dialogs differ from the default one only in relabeling the
                // button with confirm_r.
                button.setText(R.string.confirm_r);
                TextView textView = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                textView.setText(msg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            }
            case 13015:
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), msg, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent it = new Intent(aQuery.getContext(), CreditCardActivity.class);
                        startActivity(it);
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
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), msg, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AccountEvent with these fixed arguments goes to whatever subscribes
                        // to it; this fragment has no AccountEvent handler.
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
            case 13017:
                UiUtil.showHaveArrearsDialog(aQuery.getContext(), msg, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
            case 13013: {
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                final Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window.findViewById(R.id.positiveButton);
                button.setText(R.string.confirm_r);
                TextView textView = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                textView.setText(msg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            }
            default: {
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                final Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window.findViewById(R.id.positiveButton);
                TextView textView = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                textView.setText(msg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            }

        }
    }

    /**
     * Wires the SendOrder callbacks, packs the form into a Bundle under fixed keys, sends it, then
     * shows the loading dialog; each callback first dismisses that dialog.
     */
    private void submitOrder() {
        SendOrder sendOrder = new SendOrder() {
            // A token failure shows the plain failure dialog with msg whatever errCode is.
            @Override
            public void onOrderTokenExceptResponse(String msg, int errCode) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                BangcleViewHelper.show(dialog);
                final Window window = dialog.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);
                Button button = (Button) window.findViewById(R.id.positiveButton);
                TextView textView = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                textView.setText(msg);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        aQuery.id(R.id.submit).enabled(true);
                    }
                });
            }

            @Override
            public void onSendOrderExceptResponse(String msg, int errCode) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // recharge_status is reloaded from preferences on each failure and cached in
                // GlobalConstants; "0" routes to showSendOrderErrorByCode, and any other value to
                // showSendOrderError.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {
                    showSendOrderErrorByCode(msg, errCode);
                } else {
                    showSendOrderError(msg, errCode);
                }
            }

            @Override
            public void onSendOrderSuccessResponse(String flag) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // Submit is re-enabled before tracking opens, so coming back to this screen allows
                // a new order.
                aQuery.id(R.id.submit).enabled(true);
                Bundle bunOrderFlag = new Bundle();
                bunOrderFlag.putString("UserOrder", flag);
                // The flag returned by SendOrder travels under UserOrder, with from_tag fixed to
                // ScenicSpotListActivity.
                bunOrderFlag.putString("from_tag", "ScenicSpotListActivity");
                Intent order = new Intent(aQuery.getContext(), OrderTrackingActivity.class);
                order.putExtras(bunOrderFlag);
                startActivity(order);
            }
        };
        Bundle bunOrders = new Bundle();
        bunOrders.putString("RuleId", submitOrderFragment.getRuleId());
        bunOrders.putString("FromPoiName", getOnAddress.getAddress());
        bunOrders.putString("GetOnAddress", getOnAddress.getGet_on_street());

        // Coordinates are sent only with a non-empty pickup name, otherwise empty strings; the
        // submit checks already require a name.
        if (TextUtils.isEmpty(getOnAddress.getAddress())) {
            bunOrders.putString("GetOnLongitude", "");
            bunOrders.putString("GetOnLatitude", "");
        } else {
            bunOrders.putString("GetOnLongitude", getOnAddress.getGet_on_longitude());
            bunOrders.putString("GetOnLatitude", getOnAddress.getGet_on_latitude());
        }
        // OrderSource, IsInvoice and IsRemind are fixed values for every order from this form.
        bunOrders.putString("OrderSource", "2");
        bunOrders.putString("PassengerArea", orderUser.getPassenger_area());
        bunOrders.putString("PassengerPhone", orderUser.getPassenger_phone());

        // Take coordinates come from the host activity's selected city, not from the pickup
        // fields; getActivity() must be a ScenicSpotLineActivity or this cast throws
        // ClassCastException.
        bunOrders.putString("TakeLongitude", ((ScenicSpotLineActivity) getActivity()).selectedCityLon());
        bunOrders.putString("TakeLatitude", ((ScenicSpotLineActivity) getActivity()).selectedCityLat());

        bunOrders.putString("PayMethod", submitOrderFragment.getPay_method());
        bunOrders.putString("BookTime", orderDateTime.getCurrentDate());
        bunOrders.putString("ToPoiName", getOffAddress.getAddress());
        bunOrders.putString("GetOffAddress", getOffAddress.getGet_off_street());

        if (TextUtils.isEmpty(getOffAddress.getAddress())) {
            bunOrders.putString("GetOffLongitude", "");
            bunOrders.putString("GetOffLatitude", "");
        } else {
            bunOrders.putString("GetOffLongitude", getOffAddress.getGet_off_longitude());
            bunOrders.putString("GetOffLatitude", getOffAddress.getGet_off_latitude());
        }
        bunOrders.putString("PassengerName", orderUser.getPassenger_name());
        bunOrders.putString("FromAddressSupplement", "");
        bunOrders.putString("Note", submitOrderFragment.getComment());
        bunOrders.putString("IsInvoice", "2");
        bunOrders.putString("IsRemind", "1");
        bunOrders.putString("CouponCode", submitOrderFragment.getCoupon_code());
        bunOrders.putString("DeptId", submitOrderFragment.getDept_id());
        bunOrders.putString("CreditCardNo", submitOrderFragment.getCredit_card_no());
        bunOrders.putString("CarLevelId", submitOrderFragment.getCar_level());
        bunOrders.putString("driver_id", submitOrderFragment.getDriver_id());
        bunOrders.putInt("nice_driver", submitOrderFragment.getNice_driver());
        // 地址准确性
        bunOrders.putString("from_address_accurate", getOnAddress.getAccurate());
        bunOrders.putString("to_address_accurate", getOffAddress.getAccurate());

        // Concatenating with "" converts the estimate amount to the String the Bundle key expects.
        bunOrders.putString("estimate_amount", "" + submitOrderFragment.getEstimateAmount());
        bunOrders.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bunOrders.putString("estimate_time", submitOrderFragment.getEstimateTime());
        // The request goes out before the loading dialog appears; the callbacks close it through
        // loadingDialogDismissOrder.
        sendOrder.sendOrder(bunOrders);
        ((BaseActivity) getActivity()).loadingDialogShowOrder(false);
    }

    /**
     * Layout-declared fragments may sit in the parent manager or, when nested, in the child
     * manager; the parent is searched first, and null is returned if neither holds the id.
     */
    @TargetApi(17)
    private Fragment findFragment(int id) {
        Fragment f = getFragmentManager().findFragmentById(id);
        if (f == null) {    // maybe child fragment
            f = getChildFragmentManager().findFragmentById(id);
        }
        return f;
    }

    /**
     * activate ignores a null argument, so a CityEvent leaves the form as it is.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CityEvent event) {
        activate(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the register in onCreateView, so no events arrive once the
        // view is gone and aQuery and the child fragments point at old views.
        System.out.println("=========onDestroyView===");
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AddressEvent event) {
        Log.i("MeetingScenic", "=========onEventMainThread===");
        // Only type 1004, the tag the pickup picker sends, is handled; choose_type 1, choose_type
        // 2 and an accuracy of 1 each log their own analytics event.
        if (event.getType() == 1004) {
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(aQuery.getContext(), "0319");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(aQuery.getContext(), "0320");
            }
            if ("1".equals("" + event.getAddress_accurate())) {
                MobclickAgent.onEvent(aQuery.getContext(), "0415");
            }
            // Accuracy and coordinates are turned into strings; for example, accuracy 1 becomes
            // "1" and a longitude of 116.4 becomes "116.4", the form that both the pickup view and
            // the submit panel store.
            String accurate = "" + event.getAddress_accurate();
            String address = event.getAddress();
            String street = event.getStreet();
            String longitude = String.valueOf(event.getLng());
            String latitude = String.valueOf(event.getLat());
            if (getOnAddress != null)
                getOnAddress.setAddress(address, street, accurate, longitude, latitude);
            if (submitOrderFragment != null)
                submitOrderFragment.setGetOnAddress(longitude, latitude, address);
        }
    }

    public void ServiceScenicChange(String cityCode) {
        // The car list is emptied first so a failed lookup leaves no stale car types; if no cached
        // service exists, cityServiceDto keeps its earlier value.
        ServiceAllDto serviceDto = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (submitOrderFragment != null) {
            submitOrderFragment.setCarList(new ArrayList<>(0));
        }
        if (serviceDto != null) {

            // Looks up service type 15 for the scenic spot's single_service id in the given city;
            // parseInt throws NumberFormatException if that id is not numeric, and scenicListDto
            // must already be set.
            cityServiceDto = ServiceGlobal.getServiceByTypeAndId(
                    serviceDto,
                    15,
                    Integer.parseInt(scenicListDto.getSingle_service()),
                    cityCode
            );

            if (cityServiceDto != null) {
                if (orderDateTime != null) {
                    // The service's minimum and maximum times bound what the booking time picker
                    // offers.
                    orderDateTime.setStartTime(cityServiceDto.getMin_time());//获得的时间范围
                    orderDateTime.setEndTime(cityServiceDto.getMax_time());

                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setCarList(cityServiceDto.getCar_list());//当前城市可用车型
                    submitOrderFragment.setServiceId(cityServiceDto.getId());
                }

            }
        }

    }

    /**
     * Runs when the host switches to a scenic spot; a null param leaves everything untouched.
     */
    @Override
    public void activate(Object param) {
        if (param != null) {
            scenicListDto = (ScenicListDto) param;

            if (submitOrderFragment != null) {
                // Service type "15" matches the type used in the ServiceScenicChange lookup; the
                // panel's addresses are blanked before the new spot's values are filled in.
                submitOrderFragment.setService_type("15");
                submitOrderFragment.setGetOnAddress("", "", "");
                submitOrderFragment.setGetOffAddress("", "", "");
            }
            if (orderDateTime != null) {
                orderDateTime.reset();
            }
            if (orderUser != null) {
                orderUser.reset();
            }

            // The x getters give the city to book in; selectedCityCode without x, compared below,
            // decides how the pickup is preset.
            cityCode = ((ScenicSpotLineActivity) getActivity()).selectedCityCodex();
            cityName = ((ScenicSpotLineActivity) getActivity()).selectedCityNamex();

            ServiceScenicChange(cityCode);
            // If the selected city has no service, the default city from resources is tried, and a
            // ResponseCityEvent is posted only when that lookup succeeds. For example, if the
            // selected city lacks this scenic service but the default city has it, cityCode
            // becomes the default code and the event carries it.
            if (cityServiceDto == null) {
                cityCode = getResources().getString(R.string.default_citycode);
                cityName = getResources().getString(R.string.default_cityname);
                ServiceScenicChange(cityCode);
                if (cityServiceDto != null) {
                    EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
                }

            }
            if (submitOrderFragment != null) {
                submitOrderFragment.setCityCode(cityCode);
            }
            // reset runs after setCityCode, so the panel resets with the resolved city.
            if (submitOrderFragment != null)
                submitOrderFragment.reset();
            String selected_city_code = ((ScenicSpotLineActivity) getActivity()).selectedCityCode();
            // If the city matches and preferences hold the service_from_city_list marker, the
            // pickup is preset to the selected city's coordinates with an empty name; if the city
            // matches without the marker, the device location is requested instead; a different
            // city, as after a fallback, uses the x coordinates. The drop-off is the scenic spot
            // in all three branches.
            if (cityCode.equals(selected_city_code)) {
                if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                    if (getOnAddress != null)
                        getOnAddress.setAddress("", "", "0", ((ScenicSpotLineActivity) this.getActivity()).selectedCityLon(), ((ScenicSpotLineActivity) this.getActivity()).selectedCityLat());
                    if (submitOrderFragment != null)
                        submitOrderFragment.setGetOnAddress(((ScenicSpotLineActivity) this.getActivity()).selectedCityLon(), ((ScenicSpotLineActivity) this.getActivity()).selectedCityLat(), "");

                    if (getOffAddress != null) {

                        // The drop-off view uses the spot's to_address_name as both name and
                        // street, with accuracy "0", while the submit panel gets the spot's name.
                        getOffAddress.setAddress(scenicListDto.getTo_address_name(), scenicListDto.getTo_address_name(), "0", scenicListDto.getLongitude(), scenicListDto.getLatitude());
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOffAddress(scenicListDto.getLongitude(), scenicListDto.getLatitude(), scenicListDto.getName());
                    }
                } else {
                    // This branch requests the device location through GetCurrentAddress and does
                    // not set the pickup view itself.
                    GetCurrentAddress.getInstance().getLocation(getActivity());

                    if (getOffAddress != null) {
                        getOffAddress.setAddress(scenicListDto.getTo_address_name(), scenicListDto.getTo_address_name(), "0", scenicListDto.getLongitude(), scenicListDto.getLatitude());
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOffAddress(scenicListDto.getLongitude(), scenicListDto.getLatitude(), scenicListDto.getName());
                    }
                }
            } else {
                if (getOnAddress != null)
                    getOnAddress.setAddress("", "", "0", ((ScenicSpotLineActivity) this.getActivity()).selectedCityLonx(), ((ScenicSpotLineActivity) this.getActivity()).selectedCityLatx());
                if (submitOrderFragment != null)
                    submitOrderFragment.setGetOnAddress(((ScenicSpotLineActivity) this.getActivity()).selectedCityLonx(), ((ScenicSpotLineActivity) this.getActivity()).selectedCityLatx(), "");

                if (getOffAddress != null) {

                    getOffAddress.setAddress(scenicListDto.getTo_address_name(), scenicListDto.getTo_address_name(), "0", scenicListDto.getLongitude(), scenicListDto.getLatitude());
                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOffAddress(scenicListDto.getLongitude(), scenicListDto.getLatitude(), scenicListDto.getName());
                }
            }


        }

    }

    /**
     * A TimeEvent resets the time picker and half-resets the submit panel through resetViews.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(TimeEvent event) {
        resetViews();
    }
}
