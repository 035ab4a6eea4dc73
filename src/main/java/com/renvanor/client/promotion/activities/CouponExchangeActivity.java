/*
 * Lets the user type a coupon code and redeem it: the exchange button reads and trims the code
 * field and sends it through getCouponWithCodeTask behind a loading dialog. On success it toasts,
 * posts CouponExchangeEvent and finishes. A refusal from the server shows the server's own message
 * and a network failure shows a retry hint, and both leave the screen open for another try.
 */
package com.renvanor.client.promotion.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.promotion.event.CouponExchangeEvent;
import com.ypy.eventbus.EventBus;

/**
 * 兑换优惠券：成功后发出 CouponExchangeEvent 并关闭，列表据此重新加载
 */
public class CouponExchangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_act_coupon_exchange);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick")
                .getImageView().setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.exchange_coupon))
                .textColorId(R.color.black_51);
        aQuery.id(R.id.btn_exchange_coupon).clicked(this, "onClick");
    }

    @Override
    protected void initData() {
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_exchange_coupon:
                // Only surrounding whitespace is trimmed; an empty code is not blocked here and
                // goes to the server as it is.
                exchangeCoupon(aQuery.id(R.id.et_coupon_code).getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * The server judges the code; its message is shown when it refuses.
     */
    private void exchangeCoupon(String couponCode) {
        loadingDialogShow(false);
        // Object.class is passed because the reply body is not used; only which callback fires
        // matters.
        RcxClientProtocol.getCouponWithCodeTask(aQuery, Object.class, couponCode, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialogDismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.main_coupon_received), Toast.LENGTH_SHORT).show();
                // Posted before finish, so a subscriber such as the list can reload while this
                // screen closes.
                EventBus.getDefault().post(new CouponExchangeEvent());
                finish();
            }

            @Override
            public void taskExcept(String msg, int code) {
                // Each of the three result callbacks dismisses the dialog; netStatus leaves it
                // alone.
                loadingDialogDismiss();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String msg, int code) {
                loadingDialogDismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.net_error_click_again), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean hasNet, boolean isWifi) {
            }
        });
    }
}
