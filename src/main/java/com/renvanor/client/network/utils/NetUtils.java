/*
 * Reports the APN name when the active connection is a mobile network on an APN whose name ends in
 * "wap"; no connectivity service, no active network, a non-mobile network or any other APN all
 * give null.
 */
package com.renvanor.client.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.androidquery.util.AQUtility;

/**
 * 网络接入点检测
 */
public class NetUtils {

    /**
     * 当前走移动网络的 WAP 接入点（如 cmwap、uniwap、ctwap）时返回接入点名，否则返回 null。
     */
    public static String checkNetInfo() {
        ConnectivityManager cm = (ConnectivityManager) AQUtility.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        String apn = info.getExtraInfo();
        // The suffix test ignores case, so "CMWAP" and "uniwap" both match; a null extra-info
        // string is treated as no match.
        if (apn != null && apn.toLowerCase().endsWith("wap")) {
            return apn;
        }
        return null;
    }
}
