/*
 * Reads device and app facts on demand: the default locale's language code, this package's version
 * name and code, and whether external storage is mounted. Nothing is cached, so each call queries
 * the platform again.
 */
package com.renvanor.client.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.androidquery.util.AQUtility;

import java.util.Locale;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    /** 系统语言代码，如 "zh"、"en" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Takes its context from AQUtility, whereas getVersionCode uses the one the caller passes;
     * both throw if the package lookup fails.
     */
    public static String getVersionName() throws PackageManager.NameNotFoundException {
        Context context = AQUtility.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /** 外部存储是否已挂载 */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
