/*
 * Weibo authorization callback that shows a toast for each outcome. On completion it parses an
 * Oauth2AccessToken from the returned Bundle and, if the session is valid, saves it with
 * AccessTokenKeeper. Otherwise it reports failure and appends any code found in the bundle.
 * Cancellation and SDK exceptions each show their own message.
 */
package com.renvanor.client.user.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvanor.client.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 微博认证授权回调类。
 * 当授权成功后，保存 access_token 等信息到 SharedPreferences 中。
 */
public class AuthListener implements WeiboAuthListener {

    /**
     * Used for toasts, string lookups and token storage.
     */
    private Context context;

    public AuthListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Bundle values) {
        // This fixed toast appears before parsing, so it shows for both valid and invalid results.
        Toast.makeText(context,"onComplete",Toast.LENGTH_LONG).show();
        // 从 Bundle 中解析 Token
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        String phoneNum = mAccessToken.getPhoneNum();
        if (mAccessToken.isSessionValid()) {
            // 保存 Token 到 SharedPreferences
            AccessTokenKeeper.writeAccessToken(context, mAccessToken);
            Toast.makeText(context, R.string.wb_auth_success, Toast.LENGTH_SHORT).show();
        } else {
            // An invalid session's bundle may still carry a code, and a non-empty one is added to
            // the failure text on a new line.
            String code = values.getString("code");
            String message = context.getString(R.string.wb_auth_fail);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: "+code;
            }
            Toast.makeText(context,message,Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, R.string.wb_auth_cancel, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Exception details are not shown; the same failure text as an invalid session is used.
        Toast.makeText(context, R.string.wb_auth_fail, Toast.LENGTH_LONG).show();
    }

}
