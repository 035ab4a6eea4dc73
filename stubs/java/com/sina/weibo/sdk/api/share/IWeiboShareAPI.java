/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI of the Weibo SDK 3.x, which is not
 * served. The app takes it as a parameter only.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                        String token, WeiboAuthListener listener);
}
