/*
 * Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp of the WeChat open SDK: the answer that
 * reaches the app's WXPayEntryActivity. The stand-in reads it from that activity's intent extras
 * "errCode" (int; -1, a general failure, when absent) and "errStr".
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("errCode", -1);
        errStr = bundle.getString("errStr");
    }
}
