/*
 * Stand-in for com.tencent.mm.opensdk.openapi.IWXAPI of the WeChat open SDK (the served 6.8.34
 * lacks isWXAppSupportAPI). The members the app calls; WXAPIFactory gives an implementation that
 * finds no WeChat app.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
