/*
 * Receiver that opens a pushed link from its url and batch_id extras. When the app's process is in
 * the foreground it starts MoWebActivity directly with those values plus webTag 1. Otherwise it
 * relaunches the app through its launch intent and leaves the same three values in the static
 * GlobalConstants.mBUNDLE for code that runs after start-up to read. isForeground chooses between
 * the two by scanning running processes for this package at foreground importance.
 */
package com.renvanor.client.user.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renvanor.client.GlobalConstants;
import com.renvanor.client.common.activities.MoWebActivity;

import java.util.List;

/*
 * 后台推送消息过来的广播接收类：
 * 1,应用在前台时，直接跳转到moweb界面
 * 2,否则重新启动应用，并把跳转参数放入 GlobalConstants.mBUNDLE
 */
public class MsgBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if(isForeground(context)){
            // NEW_TASK is set because a receiver's context is not an activity, and Android
            // requires that flag to start an activity from it.
            Intent webIntent = new Intent(context, MoWebActivity.class);
            // webTag == 1 是广播传递过来的跳转
            webIntent.putExtra("webTag", 1);
            webIntent.putExtra("url", intent.getStringExtra("url"));
            webIntent.putExtra("batch_id", intent.getStringExtra("batch_id"));
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }else{
            //当前应用不在前台，要重新启动应用并传值
            PackageManager pm = context.getPackageManager();
            // The launch intent comes from a hard-coded package name, not
            // context.getPackageName(), and CLEAR_TOP with NEW_TASK closes activities above the
            // launch activity if it is already running.
            Intent launchIntent = pm.getLaunchIntentForPackage("com.renvanor.client");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // A fresh Bundle replaces any earlier one, so only the latest push waiting to be
            // handled is kept.
            GlobalConstants.mBUNDLE = new Bundle();
            // webTag == 1 是广播传递过来的跳转
            GlobalConstants.mBUNDLE.putInt("webTag", 1);
            GlobalConstants.mBUNDLE.putString("url", intent.getStringExtra("url"));
            GlobalConstants.mBUNDLE.putString("batch_id", intent.getStringExtra("batch_id"));

            // The values travel in the static bundle rather than as launch-intent extras, and they
            // are written before the launch so they are already in place.
            context.startActivity(launchIntent);
        }
    }

    /**
     * Matches only a process named exactly like this package with importance
     * IMPORTANCE_FOREGROUND, so a secondary process of the app does not count; a null process list
     * or no match gives false.
     */
    public boolean isForeground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = mContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo app : tasks) {
            if (app.processName.equals(currentPackageName)
                    && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
