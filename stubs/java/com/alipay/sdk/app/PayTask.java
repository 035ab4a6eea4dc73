/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which needs the Alipay app or its
 * server. Nothing is ever paid: pay answers at once with the "cancelled" status 6001 in Alipay's
 * result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
