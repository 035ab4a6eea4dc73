/*
 * Shows the last confirmation before an order is cancelled, with free or penalty wording chosen
 * from the intent extras read in initData. The keep-order button, the exit button and Back each
 * rebuild an intent to OrderTrackingActivity or OrderIngActivity, picked by the "from" extra,
 * carrying the order id, city code and from tag. Confirming shows a loading dialog and sends the
 * cancel request with the reason ids in cancelCause. On success it posts OrderCancelNotice, lets
 * navigateAfterCancel open the map or post TimeEvent, then finishes. The activity registers sticky
 * on EventBus in onCreate and unregisters in onDestroy.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.event.OrderCancelNotice;
import com.renvanor.client.order.event.TimeEvent;
import com.ypy.eventbus.EventBus;

public class CancelOrderHintActivity extends BaseActivity {


    private String firstCancel;
    private String cancelPunish;
    private String punishAmount;
    private String orderSource;
    private String from;
    private String orderId;
    private String fromTag;
    /**
     * Stays "0" unless the ACT_TAG extra is present; navigateAfterCancel only reopens the map when
     * this is not "1".
     */
    private String actTag="0";
    private String cityCode;
    /**
     * Comma-joined reason ids built by CancelReasonActivity, for example "3,7,", sent as given
     * with the cancel request.
     */
    private String cancelCause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order_hint);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title)
                .text(getString(R.string.cancel_order_hint));
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView()
                .setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.btn_no_cancel_hint).clicked(this, "onClick");
        aQuery.id(R.id.btn_confirm_cancel_hint).clicked(this, "onClick");
        aQuery.id(R.id.tv_cancel_rule).clicked(this, "onClick");
    }

    @Override
    protected void initData() {
        // Optional extras are read only when present, so from_tag, city_code and cancel_cause stay
        // null if the caller omits them.
        if(getIntent().hasExtra("from_tag")) {
            fromTag = getIntent().getStringExtra("from_tag");
        }
        if(getIntent().hasExtra("city_code")) {
            cityCode=getIntent().getStringExtra("city_code");
        }
        if(getIntent().hasExtra("ACT_TAG")) {
            actTag=getIntent().getStringExtra("ACT_TAG");
        }else {
            actTag="0";
        }
        if(getIntent().hasExtra("cancel_cause")) {
            cancelCause = getIntent().getStringExtra("cancel_cause");
        }
        orderId = getIntent().getStringExtra("orderId");
        firstCancel = getIntent().getStringExtra("first_cancel");
        cancelPunish = getIntent().getStringExtra("cancel_punish");
        punishAmount = getIntent().getStringExtra("punish_amount");
        from = getIntent().getStringExtra("from");
        orderSource = getIntent().getStringExtra("orderSource");
        // The first-cancel flag wins over the penalty flag: with first_cancel "1" and
        // cancel_punish "1", the free-first-cancel text and icon are shown.
        if ("1".equals(firstCancel)) {
            aQuery.id(R.id.tv_hint).text(
                    getString(R.string.cancel_order_free_one));
            aQuery.id(R.id.tv_free_or_pay_hint).text(R.string.free_cancel);
            aQuery.id(R.id.image_icon).image(R.mipmap.cancel_free);
        } else if ("1".equals(cancelPunish)) {
            aQuery.id(R.id.image_icon).image(R.mipmap.cancel_pay);
            aQuery.id(R.id.container_cancel_order).visibility(View.VISIBLE);
            aQuery.id(R.id.tv_hint).visibility(View.GONE);
            aQuery.id(R.id.tv_cancel_money).text(punishAmount);
        } else {
            aQuery.id(R.id.tv_hint).text(
                    R.string.cancel_order_free_two);
            aQuery.id(R.id.tv_free_or_pay_hint).text(R.string.free_cancel);
            aQuery.id(R.id.image_icon).image(R.mipmap.cancel_free);
        }
    }

    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_no_cancel_hint:
                // Only the two screen names "OrderTrackingActivity" and "OrderIngActivity" select
                // a return target, and the order id goes under the key "UserOrder".
                if (from.equals("OrderTrackingActivity")) {
                    intent = new Intent(this,OrderTrackingActivity.class);
                } else if (from.equals("OrderIngActivity")){
                    intent = new Intent(this,OrderIngActivity.class);
                }
                intent.putExtra("UserOrder", orderId);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("from_tag", fromTag);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_confirm_cancel_hint:
                // Despite the method name, this shows the loading dialog and starts the cancel
                // request.
                releaseLoadingDialog();
                break;
            case R.id.common_btn_exit:
                if (from.equals("OrderTrackingActivity")) {
                    intent = new Intent(this,OrderTrackingActivity.class);
                } else if (from.equals("OrderIngActivity")){
                    intent = new Intent(this,OrderIngActivity.class);
                }
                intent.putExtra("UserOrder", orderId);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("from_tag", fromTag);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.tv_cancel_rule:
                Intent intentCancelRule;
                // This screen is not finished here, so leaving the rule page comes back to this
                // confirmation.
                intentCancelRule = new Intent(this,MoWebActivity.class);
                intentCancelRule.putExtra("webTag", 7);
                startActivity(intentCancelRule);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

    private void releaseLoadingDialog() {
        loadingDialogShow(false);
        cancelOrder();
    }

    // 取消订单
    private void cancelOrder() {
        RcxClientProtocol.getCancelOrderTask(aQuery, Object.class,orderId,cancelCause,
                new HttpCallBack<Object>() {
                    @Override
                    public void onSuccess(Object dataJson) {
                        // The steps run in order: the dialog is closed, listeners hear
                        // OrderCancelNotice, the next screen is chosen, and only then is this one
                        // finished.
                        loadingDialogDismiss();
                        EventBus.getDefault().post(new OrderCancelNotice());
                        navigateAfterCancel();
                        CancelOrderHintActivity.this.finish();

                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }

                    @Override
                    public void taskExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        // The server's message text is shown as the toast, unchanged.
                        CommonUtil.toast(1, dataJson);
                    }

                    @Override
                    public void netExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.net_error);
                    }

                    @Override
                    public void netStatus(boolean state, boolean slowly) {
                        // Any status report also closes the loading dialog.
                        loadingDialogDismiss();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Other keys go straight to super. Back always leaves toward the "from" screen and
     * then hands the event to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        Intent intent = null;
        if (from.equals("OrderTrackingActivity")) {
            intent = new Intent(this, OrderTrackingActivity.class);
        } else if (from.equals("OrderIngActivity")) {
            intent = new Intent(this, OrderIngActivity.class);
        }
        intent.putExtra("UserOrder", orderId);
        intent.putExtra("city_code", cityCode);
        intent.putExtra("from_tag", fromTag);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Example: orderSource "5", actTag "0" and a non-null GlobalConstants.mIceSavedInstanceState
     * start PlaceOrderMapActivity with THAW true; with a null saved state the screen just
     * finishes. With actTag "1" nothing happens here, and any source other than "5" posts
     * TimeEvent instead.
     */
    private void navigateAfterCancel() {
        if (orderSource.equalsIgnoreCase("5")) {
            if (!actTag.equalsIgnoreCase("1")) {
                if (GlobalConstants.mIceSavedInstanceState == null) {
                    this.finish();
                } else {
                    Intent intent = new Intent(this, PlaceOrderMapActivity.class);
                    intent.putExtra("THAW",true);
                    intent.putExtra("city_code",cityCode);
                    startActivity(intent);
                }
            }
        } else {
            EventBus.getDefault().post(new TimeEvent());
        }
    }
}
