/*
 * Fragment that shows who will ride on an order and lets the user pick a different passenger. When
 * its activity is created it fetches the logged-in user's info and stores that phone and name both
 * as the current passenger and as the defaults. It also rewrites the area code to begin with "+".
 * Tapping the name row or the phone row opens the passenger chooser pre-filled with the current
 * values. A chosen passenger arrives as a PassengerEvent on the event bus and updates the fields
 * the getters expose. The fragment registers on the bus when its view is created and unregisters
 * when the view is destroyed.
 */
package com.renvanor.client.order.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.CarRentalActivity;
import com.renvanor.client.order.activities.HalfDayRentActivity;
import com.renvanor.client.order.activities.PassengerChooseActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
import com.renvanor.client.order.event.PassengerEvent;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

public class OrderUser extends Fragment {

    public static final int RESULT_CODE_PASSENGER = 4;
    private AQuery aQuery;
    /**
     * Current passenger. Both start empty, are filled by loadUserInfo, and are then overwritten by
     * any non-empty value a PassengerEvent carries.
     */
    private String passengerPhone = "", passengerName = "";
    /**
     * The logged-in user's own phone and name. onEventMainThread compares against defaultPhone to
     * decide whether the row shows the self-ride label or the chosen name.
     */
    private String defaultPhone = "", defaultName = "";
    /**
     * Area code in "+" form once loaded; it stays null until the user info request succeeds, so
     * getPassenger_area can return null before then.
     */
    private String passengerArea = null;

    /**
     * The getters return whatever the last load or event set, so a caller reading them right after
     * reset sees the previous values until the reply arrives.
     */
    public String getPassenger_area() {
        return passengerArea;
    }

    public String getPassenger_phone() {
        return passengerPhone;
    }

    public String getPassenger_name() {
        return passengerName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_frgm_user, container, false);
        // The guard avoids registering the same subscriber twice if onCreateView runs again for
        // this instance, for example when a back-stack fragment rebuilds its view.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AQuery is bound to this fragment's root view, so the id lookups here and in the
        // callbacks find this fragment's widgets and not those of another OrderUser in the same
        // activity.
        aQuery = new AQuery(getActivity(), view);
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics can time how long this page is visible.
        MobclickAgent.onPageStart("OrderUser");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderUser");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading here relies on onViewCreated having already run, because the request and its
        // callback both use aQuery.
        loadUserInfo();
    }

    /**
     * Drops any chosen passenger by fetching the user's own info again, which resets both the
     * current and the default fields.
     */
    public void reset() {
        loadUserInfo();
    }

    private void bindViews() {
        // the meeting order layout uses a fixed row height
        if (getId() == R.id.meeting_order_user_frgm) {
            int height = getActivity().getResources().getDimensionPixelSize(R.dimen.size_forty_four);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aQuery.id(R.id.container).getView().getLayoutParams();
            params.height = height;
        }

        // user row is clickable
        aQuery.id(R.id.user_text).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // jump to choose passenger
                onOrderUserClick();
            }
        });

        aQuery.id(R.id.phone_text).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // jump to choose passenger
                onOrderUserClick();
            }
        });
    }

    private void loadUserInfo() {
        // The reply is parsed into UserInfoDto and passed to onSuccess. Server-reported failures
        // show a long toast, and network errors do nothing, so the fields keep their previous
        // values.
        RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                fillUserInfo((UserInfoDto) data);
            }

            public void fillUserInfo(UserInfoDto obj) {
                Dlogin dlogin = obj.getPassenger_info();
                // Current and default values are set together, so right after a load the passenger
                // is the user, which is what the self-ride label written below means.
                passengerPhone = dlogin.getPhone();
                passengerName = dlogin.getReal_name();
                defaultPhone = passengerPhone;
                defaultName = passengerName;
                aQuery.id(R.id.user_text).text(R.string.benrenchengche);
                passengerArea = dlogin.getArea();
                // Normalises to international form: for example "044" becomes "+44", "44" becomes
                // "+44", and "+44" stays as it is.
                if (passengerArea.startsWith("0")) {
                    passengerArea = "+" + passengerArea.substring(1);
                } else if (!passengerArea.startsWith("+")) {
                    passengerArea = "+" + passengerArea;
                }
            }

            @Override
            public void taskExcept(String msg, int retCode) {
                CommonUtil.toast(Toast.LENGTH_LONG, msg);
            }

            @Override
            public void netExcept(String msg, int retCode) {

            }

            @Override
            public void netStatus(boolean isUseful, boolean isChanged) {

            }
        });
    }

    /**
     * 添加乘客信息
     */
    public void onOrderUserClick() {
        // 友盟统计 选择乘客人
        if (getActivity() instanceof AirportOrdersActivity) {
            // The same fragment class sits in several layout slots, and getId() returns the slot
            // it was placed in. Each activity and slot pair logs its own event id; any other
            // combination logs nothing.
            if (getId() == R.id.meeting_order_user_frgm)
                MobclickAgent.onEvent(aQuery.getContext(), "0224");
            else if (getId() == R.id.sendoff_order_user_frgm)
                MobclickAgent.onEvent(aQuery.getContext(), "0233");
        }
        if (getActivity() instanceof StationOrdersActivity) {
            if (getId() == R.id.meeting_order_user_frgm)
                MobclickAgent.onEvent(aQuery.getContext(), "0243");
            else if (getId() == R.id.sendoff_order_user_frgm)
                MobclickAgent.onEvent(aQuery.getContext(), "0253");
        }

        if (getActivity() instanceof CarRentalActivity) {
            if (getId() == R.id.carrental_order_user_frgm) {
                MobclickAgent.onEvent(aQuery.getContext(), "0263");
            }
        }
        if (getActivity() instanceof HalfDayRentActivity) {
            if (getId() == R.id.halfdayrent_order_user_frgm) {
                MobclickAgent.onEvent(aQuery.getContext(), "0273");
            }
        }


        // The chooser is started without asking for a result, so the selection comes back only
        // through onEventMainThread.
        Intent intent = new Intent(aQuery.getContext(), PassengerChooseActivity.class);
        intent.putExtra("passenger_area", passengerArea);
        intent.putExtra("passenger_phone", passengerPhone);
        intent.putExtra("passenger_name", passengerName);
        startActivity(intent);
        // The chooser slides up from the bottom; the 0 gives the screen being left no exit
        // animation.
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * The bus runs this method on the main thread, so it can update views directly. The phone is
     * applied before the name is checked, so the comparison uses the new phone. The user's own
     * number shows the self-ride label, and any other number shows the passenger's name. The label
     * changes only when the event carries a name.
     */
    public void onEventMainThread(PassengerEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getPassenger_phone()))
                passengerPhone = event.getPassenger_phone();
            if (!TextUtils.isEmpty(event.getPassenger())) {
                if (defaultPhone.equals(passengerPhone)) {
                    passengerName = event.getPassenger();
                    aQuery.id(R.id.user_text).text(R.string.benrenchengche);
                } else {
                    passengerName = event.getPassenger();
                    aQuery.id(R.id.user_text).text(passengerName);
                }
            }
            if (!TextUtils.isEmpty(event.getPassenger_area()))
                passengerArea = event.getPassenger_area();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView; the guard there lets a rebuilt view register
        // again after this.
        EventBus.getDefault().unregister(this);
    }

}
