/*
 * Drives a home-screen widget. updateWidget builds the layout with a button whose click sends a
 * broadcast. onReceive answers that broadcast by opening FeedbackActivity, then pushes the static
 * RemoteViews to every widget of this provider before the base class dispatches to onUpdate and
 * the other hooks. onUpdate and onReceive share remoteViews, and the latest updateWidget call
 * overwrites it.
 */
package com.renvanor.client;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.renvanor.client.common.activities.FeedbackActivity;

/**
 * Implementation of App Widget functionality.
 */
public class RcxAppWidgetProvider extends AppWidgetProvider {

    /**
     * Static, so it survives across receiver instances within one process; onReceive rebuilds it
     * when it is null.
     */
    private static RemoteViews remoteViews;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            updateWidget(context, appWidgetManager, id);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    //用intent更新UI
    private void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_appwidget);
        //添加点击事件
        Intent intent = new Intent("com.renvanor.client.action.widget.click");
        // The same action string is what onReceive checks for; the request code and flags are both
        // 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.btn_show, pendingIntent);
        appWidgetManager.updateAppWidget(id, remoteViews);


    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_appwidget);
        }
        if (intent.getAction().equals("com.renvanor.client.action.widget.click")) {
            Log.d("aaa", ">>>>>>>>>>>>>>>>>>>>>>AAAAAAAAA");
            //启动其他Activity
            Intent intent1 = new Intent(context, FeedbackActivity.class);
            // NEW_TASK is needed because the receiver's context is not an Activity.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }

        //获得所有的id
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, RcxAppWidgetProvider.class);
        // Covers every placed widget of this provider, so all of them get the same views.
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);

        //真正更新UI
        appWidgetManager.updateAppWidget(ids, remoteViews);
        // Called last, so for system update broadcasts the base class runs onUpdate after the push
        // above.
        super.onReceive(context, intent);
    }
}
