/*
 * Shows the coupons the server reports as usable for a rule id passed in the intent and returns
 * the user's choice through an EventBus PrivilegeEvent. initData reads "ruleId" and calls
 * requestCoupons, whose callback fills the list or shows the empty view. Picking a row posts that
 * coupon's code and value name, while the no-coupon button posts empty strings with "NoPrivilege"
 * as the third field. Either choice finishes the activity.
 */
package com.renvanor.client.order.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.adapter.PrivilegeListAdapter;
import com.renvanor.client.order.beans.CouponDto;
import com.renvanor.client.order.beans.CouponListDto;
import com.renvanor.client.order.event.PrivilegeEvent;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 优惠券
 *
 */
public class PrivilegeActivity extends BaseActivity {
    private PrivilegeListAdapter privilegeAdapter;
    /**
     * Read from the "ruleId" extra in initData and sent with each coupon request; it is null if
     * the extra is missing.
     */
    private String ruleId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privilegeAdapter = new PrivilegeListAdapter(this);
        setContentView(R.layout.order_act_privilege);
        setExitAnim(0, R.anim.slide_out_to_bottom);
    }


    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(R.string.privilege_choose);
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });
        aQuery.id(R.id.listViewPrivilege).adapter(privilegeAdapter);
        aQuery.id(R.id.listViewPrivilege).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                CouponDto couponDto = (CouponDto) privilegeAdapter.getItem(position);
                // The coupon code is turned into a string by concatenation, and the third field is
                // left empty, which tells a real coupon apart from the no-coupon choice.
                EventBus.getDefault().post(new PrivilegeEvent(couponDto.getCoupon_code() + "", couponDto.getValue_name(), ""));
                finish();
            }
        });
        aQuery.id(R.id.buttonNoPrivilege).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PrivilegeEvent("", "", "NoPrivilege"));
                finish();
            }
        });
    }


    @Override
    protected void initData() {
        ruleId = getIntent().getStringExtra("ruleId");
        requestCoupons();
    }

    /**
     * Sends ruleId to the server; on success the reply is passed to showCoupons, a helper declared
     * inside the anonymous callback.
     */
    public void requestCoupons() {
        RcxClientProtocol.getCouponAvailableTask(aQuery, CouponListDto.class, ruleId,new HttpCallBack() {
            public void onSuccess(Object object) {
                CouponListDto dto = (CouponListDto) object;
                showCoupons(dto);
            }

            public void showCoupons(CouponListDto dto) {
                List<CouponDto> couponDtos = dto.getCoupon_list();
                // With no coupons, the no-coupon button is removed together with the list and only
                // the empty view shows. Otherwise the button and the filled list are shown and the
                // empty view is hidden.
                if (couponDtos == null || couponDtos.size() == 0) {
                    aQuery.id(R.id.buttonNoPrivilege).gone();
                    aQuery.id(R.id.listViewPrivilege).invisible();
                    aQuery.id(R.id.ll_empty).visible();
                } else {
                    aQuery.id(R.id.buttonNoPrivilege).visible();
                    aQuery.id(R.id.ll_empty).invisible();
                    aQuery.id(R.id.listViewPrivilege).visible();
                    privilegeAdapter.addList(couponDtos);
                    privilegeAdapter.notifyDataSetChanged();
                }
            }

            // Task errors toast the server message; network errors and status changes are ignored.
            public void taskExcept(String errorMessage, int taskId) {
                CommonUtil.toast(1, errorMessage);
            }

            public void netExcept(String errorMessage, int requestId) {
            }

            public void netStatus(boolean arg0, boolean arg1) {
            }
        });
    }

}
