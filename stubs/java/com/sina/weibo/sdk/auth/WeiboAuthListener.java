/*
 * Stand-in for com.sina.weibo.sdk.auth.WeiboAuthListener of the Weibo SDK 3.x, which is not
 * served: how a sign-in or share ends.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
