/*
 * Stand-in for com.tencent.mm.opensdk.modelpay.PayResp of the WeChat open SDK: the answer to a
 * PayReq, read from the bundle WXPayEntryActivity is started with (see BaseResp).
 */
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }
}
