/*
 * Stores and restores a Weibo SDK Oauth2AccessToken in a private preferences file.
 * writeAccessToken saves the token, its absolute expiry time in milliseconds and the phone number;
 * readAccessToken rebuilds a token from them through parseAccessToken.
 */
package com.renvanor.client.user.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo SDK token in its own preferences file across launches.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_PHONE_NUM = "phone_num";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // Nothing is written for a null context or token, so any previously saved token stays.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        editor.putString(KEY_PHONE_NUM, token.getPhoneNum());
        // commit writes synchronously, so a readAccessToken call made right after this one sees
        // the new values.
        editor.commit();
    }

    /**
     * The stored token, with the time it has left; an empty token when none is stored, and null
     * without a context.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString("access_token", pref.getString(KEY_TOKEN, ""));
        // Turns the absolute expiry back into seconds left; for example an expiry 90,000 ms ahead
        // gives 90, a past expiry goes negative and max clamps it to 0, and with nothing stored
        // the default 0 also yields 0.
        long secondsLeft = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
        values.putString("expires_in", String.valueOf(Math.max(0, secondsLeft)));
        values.putString("phone_num", pref.getString(KEY_PHONE_NUM, ""));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
