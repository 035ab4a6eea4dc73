/*
 * Stand-in for com.unionpay.UPPayAssistEx of the UnionPay payment SDK, which is not served. The
 * payment plugin is never present, so startPay always answers "plugin not installed" (-1) and
 * nothing is paid.
 */
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {

    private static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Activity activity, String spId, String sysProvide, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
