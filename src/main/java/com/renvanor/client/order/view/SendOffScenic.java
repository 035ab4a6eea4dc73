/*
 * Drives a send-off-to-scenic-spot order form: it wires child fragments for the car service,
 * pickup address, scenic drop-off point, booking time and passenger, then checks their values and
 * submits one order. The host activity, which must be a ScenicSpotLineActivity, calls activate
 * with the chosen ScenicListDto. That call resets the form, resolves the city's service through
 * ServiceScenicChange (retrying with the default city if needed) and prefills both addresses.
 * Address picks and time changes come back as EventBus events. While an order request is pending,
 * the submit button stays disabled; the success callback and every failure-dialog button turn it
 * back on.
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
 * Implements OnActivate so the host can push a newly selected scenic spot into this form through
 * activate.
 */
public class SendOffScenic extends Fragment implements OnActivate {

    public static final int RESULT_CODE_SENDOFF_STATION = 19;
    /**
     * Bound to the inflated root in onViewCreated; until then it is null, and the click handlers,
     * dialogs and analytics calls all take their Context from it.
     */
    private AQuery viewQuery;
    /**
     * Set in activate from the host's selected city, or replaced by the default city when no
     * service is found, and passed to both address pickers.
     */
    private String cityCode;
    private String cityName;
    /**
     * Written only by ServiceScenicChange; activate reads it right after that call to decide
     * whether to fall back to the default city.
     */
    private CityServiceDto cityService;
    /**
     * Cleared in onCreateView and set in activate; ServiceScenicChange and the address prefill
     * read it, so they rely on activate having supplied it first.
     */
    private ScenicListDto scenicList;
    /**
     * These child fragments are looked up once in initViews through findFragment, which checks the
     * parent manager first and then the child manager.
     */
    private SubmitOrderFragment submitOrderFragment;
    private GetOnAddress getOnAddressFragment;
    private GetOffAddress getOffAddressFragment;
    private OrderDateTime orderDateTime;

    private OrderUser orderUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_frgm_sendoff_scenic, container, false);

        // The guard stops a recreated view from registering this subscriber a second time;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Drops any scenic spot kept from an earlier view, so the form waits for the next activate
        // call before using one.
        scenicList = null;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews uses viewQuery for its listeners, so it has to be created first.
        viewQuery = new AQuery(getActivity(), view);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page time covers only the time this
        // form is visible.
        MobclickAgent.onPageStart("SendOffScenic");


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SendOffScenic");
    }

    /**
     * Finds the child fragments and hooks up the address pickers, the submit button and the time
     * relay; it runs once for each created view.
     */
    private void initViews() {
        //用车服务
        submitOrderFragment = (SubmitOrderFragment) findFragment(R.id.sendoff_submit_order_frgm);
        //上车地址
        getOnAddressFragment = (GetOnAddress) findFragment(R.id.sendoff_get_on_address_frgm);
        if (getOnAddressFragment != null) {
            // Opens the pickup address chooser, seeded with the current coordinates and city when
            // they exist.
            getOnAddressFragment.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    Intent intent = new Intent(viewQuery.getContext(), ChooseAddressActivity.class);
                    // Tag 1004 is the same type the AddressEvent handler below accepts, so the
                    // chosen pickup address comes back into this form.
                    intent.putExtra("ACT_TAG", 1004);
                    // Coordinates are stored as strings, so they are parsed to double only when
                    // present; the chooser then opens with no LAT or LNG extra.
                    if (!TextUtils.isEmpty(getOnAddressFragment.getGet_on_latitude())) {
                        intent.putExtra("LAT", Double.parseDouble(getOnAddressFragment.getGet_on_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOnAddressFragment.getGet_on_longitude())) {
                        intent.putExtra("LNG", Double.parseDouble(getOnAddressFragment.getGet_on_longitude()));
                    }
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                    // The chooser slides in from the bottom, and the current screen gets no exit
                    // animation.
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }
        //下车地址
        getOffAddressFragment = (GetOffAddress) findFragment(R.id.sendoff_get_off_address_frgm);
        if (getOffAddressFragment != null) {
            getOffAddressFragment.setOnSelectAddress(new OnSelectAddress() {
                @Override
                public void onSelectAddress() {
                    // The drop-off point goes through the scenic drop-off screen with tag 1005;
                    // this fragment's AddressEvent handler does not act on that type.
                    Intent intent = new Intent(viewQuery.getContext(), ScenicDownPointActivity.class);
                    intent.putExtra("ACT_TAG", 1005);
                    if (!TextUtils.isEmpty(getOffAddressFragment.getGet_off_latitude())) {
                        intent.putExtra("LAT", Double.parseDouble(getOffAddressFragment.getGet_off_latitude()));
                    }
                    if (!TextUtils.isEmpty(getOffAddressFragment.getGet_off_longitude())) {
                        intent.putExtra("LNG", Double.parseDouble(getOffAddressFragment.getGet_off_longitude()));
                    }
                    intent.putExtra("CITY_CODE", cityCode);
                    intent.putExtra("CITY_NAME", cityName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
            });
        }


        orderDateTime = (OrderDateTime) findFragment(R.id.sendoff_get_on_time_frgm);
        orderUser = (OrderUser) findFragment(R.id.sendoff_order_user_frgm);

        // NoDoubleClickListener filters fast repeated taps; the enabled flag set below also blocks
        // a second submit while a request is running.
        viewQuery.id(R.id.submit).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in a fixed order: network, car rule, time, pickup address and
                // coordinates, drop-off address and coordinates, passenger area code and phone,
                // then stored lat/lng. The first check that fails shows its toast and nothing is
                // sent.
                MobclickAgent.onEvent(viewQuery.getContext(), "0258");
                //网络检测
                if (!SystemInfoUtil.isNetworkAvailable()) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.network_unable);
                    //车型选择检测
                } else if (TextUtils.isEmpty(submitOrderFragment.getRuleId())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.ruleidisnull);
                    //用车时间检测
                } else if (TextUtils.isEmpty(orderDateTime.getCurrentDate())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.timeisnull);
                    //上车地址检测
                } else if (TextUtils.isEmpty(getOnAddressFragment.getAddress()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_latitude()) || TextUtils.isEmpty(getOnAddressFragment.getGet_on_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.getonaddressisnull);
                    //下车地址检测
                } else if (TextUtils.isEmpty(getOffAddressFragment.getAddress()) || TextUtils.isEmpty(getOffAddressFragment.getGet_off_latitude()) || TextUtils.isEmpty(getOffAddressFragment.getGet_off_longitude())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.getoffaddressisnull);
                    //乘车人区号、手机号检测
                } else if (TextUtils.isEmpty(orderUser.getPassenger_area())
                        || TextUtils.isEmpty(orderUser.getPassenger_phone())) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.passengerisnull);
                } else if (TextUtils.isEmpty(ShareFavors.getInstance().get("lng")) || TextUtils.isEmpty(ShareFavors.getInstance().get("lat"))) {
                    ((BaseActivity) getActivity()).toastShow(viewQuery.getContext(), R.string.passengeraddressisnull);
                } else {
                    // Disabled before sending. Each SendOrder callback path re-enables it, either
                    // directly on success or through the dialog button it shows.
                    viewQuery.id(R.id.submit).enabled(false);
                    submitOrder();
                }
            }
        });

        // Each time change is passed to the service fragment so its data matches the chosen
        // booking time.
        orderDateTime.setOnGetTime(new OnGetTime() {
            @Override
            public void onGetTime(String time) {
                submitOrderFragment.setTime(time);
            }
        });
    }

    /**
     * 重置用车服务、用车时间
     */
    private void resetForm() {
        // Guarded with null checks because a TimeEvent can arrive before initViews has found the
        // fragments.
        if (submitOrderFragment != null) {
            submitOrderFragment.halfReset();
        }
        if (orderDateTime != null) {
            orderDateTime.reset();
        }
    }

    /**
     * 对话框显示
     *
     * @param code_message
     * @param recharge_status
     */
    private void showErrorDialog(final String code_message, int recharge_status) {
        // The switch chooses the dialog by status code: 13009 and 13011 share a two-button dialog
        // whose first button opens recharge, 13010 offers recharge, card binding or cancel, and
        // any other code shows a plain message with one button.
        switch (recharge_status) {
            case 13009:
            case 13011:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(), code_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Recharge opens in a new activity, and the submit button is enabled again
                        // so the user can retry after returning.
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
                UiUtil.showBindCardOrRechargeMsgDialog(viewQuery.getContext(), code_message, new DialogInterface.OnClickListener() {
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
                        // The second action of this dialog goes to credit card binding instead of
                        // recharge.
                        Intent intent = new Intent(getActivity(), CreditCardActivity.class);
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
            default:
                // Not cancelable, so the dialog closes only through its button, which is also what
                // re-enables submit.
                final AlertDialog dialog1 = (new AlertDialog.Builder(viewQuery.getContext())).setCancelable(false).create();
                BangcleViewHelper.show(dialog1);
                Window window7 = dialog1.getWindow();
                // The custom layout is set on the window after the dialog is shown, replacing the
                // builder's default content; the views below are found in that layout.
                window7.setContentView(R.layout.dialog_orderfail_layout);
                Button myAlertDialog_OrderFail_BtnPos;
                myAlertDialog_OrderFail_BtnPos = (Button) window7.findViewById(R.id.positiveButton);
                TextView myAlertDialog_OrderFail_Msg = (TextView) window7.findViewById(R.id.tv_order_fail_tips);
                myAlertDialog_OrderFail_Msg.setText(code_message);
                myAlertDialog_OrderFail_BtnPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }
    }

    /**
     * 对话框显示
     *
     * @param code_message
     * @param recharge_status
     */
    private void showOrderFailDialog(final String code_message, int recharge_status) {
        // Used when the stored recharge_status is "0". Codes 13013 and 13011 show a single confirm
        // dialog, 13014 and 13015 offer card binding, 13016 and 13017 post an AccountEvent, and
        // all other codes show the plain message dialog.
        switch (recharge_status) {
            case 13013:
                final AlertDialog dialog10 = (new AlertDialog.Builder(viewQuery.getContext())).setCancelable(false).create();
                BangcleViewHelper.show(dialog10);
                Window window = dialog10.getWindow();
                window.setContentView(R.layout.dialog_orderfail_layout);

                Button myAlertDialog_OrderFail_BtnPos2 = (Button) window.findViewById(R.id.positiveButton);
                // Unlike the default branch, these two codes relabel the button with the confirm_r
                // string.
                myAlertDialog_OrderFail_BtnPos2.setText(R.string.confirm_r);

                TextView myAlertDialog_OrderFail_Msg2 = (TextView) window.findViewById(R.id.tv_order_fail_tips);
                myAlertDialog_OrderFail_Msg2.setText(code_message);

                myAlertDialog_OrderFail_BtnPos2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog10.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);

                    }
                });
                break;
            case 13011:
                final AlertDialog dialog11 = (new AlertDialog.Builder(viewQuery.getContext())).setCancelable(false).create();
                BangcleViewHelper.show(dialog11);
                Window window2 = dialog11.getWindow();
                window2.setContentView(R.layout.dialog_orderfail_layout);

                Button myAlertDialog_OrderFail_BtnPos3 = (Button) window2.findViewById(R.id.positiveButton);
                myAlertDialog_OrderFail_BtnPos3.setText(R.string.confirm_r);

                TextView myAlertDialog_OrderFail_Msg3 = (TextView) window2.findViewById(R.id.tv_order_fail_tips);
                myAlertDialog_OrderFail_Msg3.setText(code_message);

                myAlertDialog_OrderFail_BtnPos3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog11.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
            case 13014:
                // Reuses the arrears dialog with a custom first-button label; that first button
                // opens credit card binding.
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(),code_message, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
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
            case 13015:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(),code_message, getResources().getString(R.string.bind_card), new DialogInterface.OnClickListener() {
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
            case 13016:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(), code_message, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts an AccountEvent with fixed arguments instead of opening a screen;
                        // any EventBus subscriber for that type handles it.
                        EventBus.getDefault().post(new AccountEvent("", "2", "0", ""));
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
            case 13017:
                UiUtil.showHaveArrearsDialog(viewQuery.getContext(), code_message, getResources().getString(R.string.dangmianfu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new AccountEvent("", "2", "0", ""));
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
                final AlertDialog dialog18 = (new AlertDialog.Builder(viewQuery.getContext())).setCancelable(false).create();
                BangcleViewHelper.show(dialog18);
                Window window7 = dialog18.getWindow();
                window7.setContentView(R.layout.dialog_orderfail_layout);
                Button myAlertDialog_OrderFail_BtnPos;
                myAlertDialog_OrderFail_BtnPos = (Button) window7.findViewById(R.id.positiveButton);
                TextView myAlertDialog_OrderFail_Msg = (TextView) window7.findViewById(R.id.tv_order_fail_tips);
                myAlertDialog_OrderFail_Msg.setText(code_message);
                myAlertDialog_OrderFail_BtnPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog18.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
                break;
        }

    }

    /**
     * 发送订单
     */
    private void submitOrder() {
        // Anonymous SendOrder whose three callbacks each dismiss the order loading dialog first
        // and then report the outcome.
        SendOrder sendOrder = new SendOrder() {
            @Override
            public void onOrderTokenExceptResponse(String code_message, int recharge_status) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                final AlertDialog dialog11 = (new AlertDialog.Builder(viewQuery.getContext())).setCancelable(false).create();
                BangcleViewHelper.show(dialog11);
                Window window2 = dialog11.getWindow();
                window2.setContentView(R.layout.dialog_orderfail_layout);
                Button myAlertDialog_OrderFail_BtnPos3;
                myAlertDialog_OrderFail_BtnPos3 = (Button) window2.findViewById(R.id.positiveButton);
                TextView myAlertDialog_OrderFail_Msg3 = (TextView) window2.findViewById(R.id.tv_order_fail_tips);
                myAlertDialog_OrderFail_Msg3.setText(code_message);
                myAlertDialog_OrderFail_BtnPos3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog11.dismiss();
                        viewQuery.id(R.id.submit).enabled(true);
                    }
                });
            }

            @Override
            public void onSendOrderExceptResponse(final String code_message, int recharge_status) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // Refreshes the global recharge_status from preferences before choosing a dialog.
                // For example, status code 13011 gives a single confirm dialog when the stored
                // value is "0" and the recharge arrears dialog otherwise.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {
                    showOrderFailDialog(code_message, recharge_status);
                } else {
                    showErrorDialog(code_message, recharge_status);
                }
            }

            @Override
            public void onSendOrderSuccessResponse(String UserOrder) {
                ((BaseActivity) getActivity()).loadingDialogDismissOrder();
                // On success submit is enabled again right away, because there is no dialog left
                // to do it.
                viewQuery.id(R.id.submit).enabled(true);
                Bundle bundle = new Bundle();
                bundle.putString("UserOrder", UserOrder);
                // Passed to the tracking screen together with the returned order string in the
                // same bundle.
                bundle.putString("from_tag", "ScenicSpotListActivity");
                Intent intent = new Intent(viewQuery.getContext(), OrderTrackingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        };

        // Builds the request bundle from the child fragments; the keys are the parameter names
        // SendOrder reads.
        Bundle bundle = new Bundle();
        bundle.putString("RuleId", submitOrderFragment.getRuleId());

        bundle.putString("FromPoiName", getOnAddressFragment.getAddress());
        bundle.putString("GetOnAddress", getOnAddressFragment.getGet_on_street());
        // Coordinates are blanked when the address is empty. submitOrder is called only after the
        // click checks require a non-empty address, so on that path the real coordinates are sent.
        if (TextUtils.isEmpty(getOnAddressFragment.getAddress())) {
            bundle.putString("GetOnLongitude", "");
            bundle.putString("GetOnLatitude", "");
        } else {
            bundle.putString("GetOnLongitude", getOnAddressFragment.getGet_on_longitude());
            bundle.putString("GetOnLatitude", getOnAddressFragment.getGet_on_latitude());
        }
        bundle.putString("OrderSource", "2");
        bundle.putString("PassengerArea", orderUser.getPassenger_area());
        bundle.putString("PassengerPhone", orderUser.getPassenger_phone());
        // Take coordinates come from the host's selected city, so the cast needs the host to be a
        // ScenicSpotLineActivity.
        bundle.putString("TakeLongitude", ((ScenicSpotLineActivity) getActivity()).selectedCityLon());
        bundle.putString("TakeLatitude", ((ScenicSpotLineActivity) getActivity()).selectedCityLat());
        bundle.putString("PayMethod", submitOrderFragment.getPay_method());
        bundle.putString("BookTime", orderDateTime.getCurrentDate());
        bundle.putString("ToPoiName", getOffAddressFragment.getAddress());
        bundle.putString("GetOffAddress", getOffAddressFragment.getGet_off_street());
        if (TextUtils.isEmpty(getOffAddressFragment.getAddress())) {
            bundle.putString("GetOffLongitude", "");
            bundle.putString("GetOffLatitude", "");
        } else {
            bundle.putString("GetOffLongitude", getOffAddressFragment.getGet_off_longitude());
            bundle.putString("GetOffLatitude", getOffAddressFragment.getGet_off_latitude());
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
        bundle.putString("from_address_accurate", getOnAddressFragment.getAccurate());
        bundle.putString("to_address_accurate", getOffAddressFragment.getAccurate());
        // String concatenation turns the estimate into a string whatever numeric type the getter
        // returns.
        bundle.putString("estimate_amount", "" + submitOrderFragment.getEstimateAmount());
        bundle.putString("estimate_mileage", submitOrderFragment.getEstimateMileage());
        bundle.putString("estimate_time", submitOrderFragment.getEstimateTime());
        // The request is sent first and the loading dialog is shown next; each callback dismisses
        // it through loadingDialogDismissOrder.
        sendOrder.sendOrder(bundle);
        ((BaseActivity) getActivity()).loadingDialogShowOrder(false);
    }

    /**
     * Searches the parent fragment manager first and the child manager only on a miss, so it works
     * whether the child fragments are declared at activity level or nested; it returns null when
     * neither manager has the id.
     */
    @TargetApi(17)
    private Fragment findFragment(int id) {
        Fragment obj = getFragmentManager().findFragmentById(id);
        if (obj == null) {
            obj = getChildFragmentManager().findFragmentById(id);
        }
        return obj;
    }

    /**
     * Delivered on the main thread by EventBus. Only type 1004, the pickup chooser's tag, is
     * handled, and it updates both the pickup fragment and the service fragment.
     */
    public void onEventMainThread(AddressEvent event) {
        if (event.getType() == 1004) {
            if (event.getChoose_type() == 1) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0321");
            }
            if (event.getChoose_type() == 2) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0322");
            }

            // Concatenating with an empty string lets the compare with "1" work whatever type
            // getAddress_accurate returns.
            if ("1".equals("" + event.getAddress_accurate())) {
                MobclickAgent.onEvent(viewQuery.getContext(), "0417");
            }

            String accurate = event.getAddress_accurate() + "";
            String address = event.getAddress();
            String street = event.getStreet();
            // String.valueOf turns the numeric coordinates into the string form the address
            // fragments store.
            String longitude = String.valueOf(event.getLng());
            String latitude = String.valueOf(event.getLat());
            if (getOnAddressFragment != null) {
                getOnAddressFragment.setAddress(address, street, accurate, longitude, latitude);
            }
            if (submitOrderFragment != null) {
                submitOrderFragment.setGetOnAddress(longitude, latitude, address);
            }
        }
    }

    /**
     * Looks up the service for type 15 and the spot's double_service value in the given city from
     * the stored ServiceAllDto. It then pushes that service's time window, car list and service id
     * into the child fragments.
     */
    public void ServiceScenicChange(String cityCode) {
        ServiceAllDto service = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (submitOrderFragment != null) {
            // The car list is cleared first, so a city without a matching service shows no cars
            // instead of the previous city's.
            submitOrderFragment.setCarList(new ArrayList<>(0));
        }

        // When no ServiceAllDto is stored, cityService keeps whatever value it had before this
        // call.
        if (service != null) {
            cityService = ServiceGlobal.getServiceByTypeAndId(service, 15, Integer.parseInt(scenicList.getDouble_service()), cityCode);
            if (cityService != null) {
                if (orderDateTime != null) {
                    orderDateTime.setStartTime(cityService.getMin_time());
                    orderDateTime.setEndTime(cityService.getMax_time());
                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setCarList(cityService.getCar_list());
                    submitOrderFragment.setServiceId(cityService.getId());
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void activate(Object object) {

        if (object != null) {
            // The argument must be a ScenicListDto; a null argument leaves the form as it is.
            scenicList = (ScenicListDto) object;

            // Clears both stored addresses and sets service type "15" before the city's service is
            // resolved.
            if (submitOrderFragment != null) {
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

            // The x-suffixed city getters choose the city used for the service lookup and the
            // pickup chooser.
            cityCode = ((ScenicSpotLineActivity) getActivity()).selectedCityCodex();
            cityName = ((ScenicSpotLineActivity) getActivity()).selectedCityNamex();
            ServiceScenicChange(cityCode);

            // Fallback example: when the selected city has no matching service, cityService is
            // null and the default city is tried; ResponseCityEvent is posted only if that second
            // lookup finds a service.
            if (cityService == null) {
                cityCode = getResources().getString(R.string.default_citycode);
                cityName = getResources().getString(R.string.default_cityname);
                ServiceScenicChange(cityCode);

                if (cityService != null) {
                    EventBus.getDefault().post(new ResponseCityEvent(cityCode, cityName));
                }
            }

            // The city code has to be set before reset, so the reset works with the resolved city.
            if (submitOrderFragment != null) {
                submitOrderFragment.setCityCode(cityCode);
            }
            if (submitOrderFragment != null) {
                submitOrderFragment.reset();
            }

            // Compares the resolved city with the host's non-x city code. When they differ, as
            // after a default-city fallback, the pickup is prefilled from the x coordinates.
            String mCityCode = ((ScenicSpotLineActivity) getActivity()).selectedCityCode();
            if (cityCode.equals(mCityCode)) {
                // When the stored flag equals "service_from_city_list", the pickup gets the
                // selected city's coordinates with an empty name; otherwise the current location
                // is requested instead.
                if (ShareFavors.getInstance().get("service_from_city_list").equals("service_from_city_list")) {
                    if (getOnAddressFragment != null) {
                        getOnAddressFragment.setAddress("", "", "0",
                                ((ScenicSpotLineActivity) getActivity()).selectedCityLon(),
                                ((ScenicSpotLineActivity) getActivity()).selectedCityLat());
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOnAddress(((ScenicSpotLineActivity) getActivity()).selectedCityLon(),
                                ((ScenicSpotLineActivity) getActivity()).selectedCityLat(), "");
                    }

                    // The drop-off is always the scenic spot: its address name fills both the name
                    // and street fields, with accuracy "0" and the spot's coordinates.
                    if (getOffAddressFragment != null) {
                        getOffAddressFragment.setAddress(scenicList.getTo_address_name(), scenicList.getTo_address_name(), "0",
                                scenicList.getLongitude(), scenicList.getLatitude());
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOffAddress(scenicList.getLongitude(), scenicList.getLatitude(), scenicList.getName());
                    }

                } else {
                    // The pickup fragment is left as it was here; only the drop-off is prefilled.
                    GetCurrentAddress.getInstance().getLocation(getActivity());

                    if (getOffAddressFragment != null) {
                        getOffAddressFragment.setAddress(scenicList.getTo_address_name(), scenicList.getTo_address_name(), "0",
                                scenicList.getLongitude(), scenicList.getLatitude());
                    }
                    if (submitOrderFragment != null) {
                        submitOrderFragment.setGetOffAddress(scenicList.getLongitude(), scenicList.getLatitude(), scenicList.getName());
                    }
                }
            } else {
                // The pickup is preset to the x-city coordinates with no address text, so the
                // submit checks still require the user to pick an address.
                if (getOnAddressFragment != null) {
                    getOnAddressFragment.setAddress("", "", "0",
                            ((ScenicSpotLineActivity) getActivity()).selectedCityLonx(),
                            ((ScenicSpotLineActivity) getActivity()).selectedCityLatx());
                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOnAddress(((ScenicSpotLineActivity) getActivity()).selectedCityLonx(),
                            ((ScenicSpotLineActivity) getActivity()).selectedCityLatx(), "");
                }

                if (getOffAddressFragment != null) {
                    getOffAddressFragment.setAddress(scenicList.getTo_address_name(), scenicList.getTo_address_name(), "0",
                            scenicList.getLongitude(), scenicList.getLatitude());
                }
                if (submitOrderFragment != null) {
                    submitOrderFragment.setGetOffAddress(scenicList.getLongitude(), scenicList.getLatitude(), scenicList.getName());
                }
            }
        }

    }

    /**
     * A TimeEvent clears the service choice and booking time through resetForm, so the user must
     * choose them again.
     */
    public void onEventMainThread(TimeEvent event) {
        resetForm();
    }
}
