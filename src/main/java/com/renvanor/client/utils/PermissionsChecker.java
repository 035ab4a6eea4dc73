/*
 * Checks runtime permissions against the application context and builds a PermissionsNotice with
 * readable labels for the missing ones. lacksPermissions walks the given names and appends a label
 * for each missing one from a fixed set of six. It marks the notice open when at least one of
 * those six is missing. lacksPermission is the single-permission test it relies on, and it can
 * also be called statically on its own.
 */
package com.renvanor.client.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.renvanor.client.common.beans.PermissionsNotice;

public class PermissionsChecker {
    private final Context appContext;
    /**
     * Reset at the start of every lacksPermissions call, so it reflects only the latest call.
     */
    private boolean missingAny = false;

    public PermissionsChecker(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * 判断权限集合中是否有未获用的
     * @param permissions 权限集合
     * @return 缺少权限的提示信息, isOpen为true表示有权限被禁用未在开启
     */
    public PermissionsNotice lacksPermissions(String... permissions){
        PermissionsNotice pn = new PermissionsNotice();
        missingAny = false;
        for (String permission : permissions) {
            // A missing permission outside the six matched below adds no label and leaves the flag
            // unchanged.
            if (lacksPermission(appContext, permission)) {
                if(permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)){
                    // Each label carries its own trailing enumeration separator, so the caller
                    // receives the labels in the order the permissions were passed.
                    pn.addStr("网络定位、");
                    missingAny = true;
                }else if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                    pn.addStr("GPS定位、");
                    missingAny = true;
                }else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    pn.addStr("读写手机存储、");
                    missingAny = true;
                }else if(permission.equals(Manifest.permission.READ_CONTACTS)){
                    pn.addStr("读取联系人、");
                    missingAny = true;
                }else if(permission.equals(Manifest.permission.INTERNET)){
                    pn.addStr("网络访问权限、");
                    missingAny = true;
                }else if(permission.equals(Manifest.permission.CALL_PHONE)){
                    pn.addStr("打电话、");
                    missingAny = true;
                }
            }
        }
        // Example: fine location granted but CALL_PHONE denied adds one label and sets isOpen to
        // true; if all six are granted, isOpen is false.
        if (missingAny){
            pn.setIsOpen(true);
        }else{
            pn.setIsOpen(false);
        }
        return pn;
    }

    /**
     * 判断单个权限是否未获用
     * @param context 上下文
     * @param permission 要获取的权限
     * @return 返回 true表示权限被禁用未在开启
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as lacking.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
