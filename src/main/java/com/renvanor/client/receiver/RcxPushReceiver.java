/*
 * Receives Baidu push callbacks. On a successful bind, it passes the user id and channel id to
 * RcxClientProtocol.pushBind. On each pass-through message, it parses the JSON into a PushMessage
 * and branches on the message_type of its custom content. Type 3 posts a sticky OrderInfoEvent
 * while a main screen is showing. Type 4 shows a link notification and starts MessageListService,
 * and any other type shows an order-status notification that opens OrderTrackingActivity.
 * onNotificationClicked opens MainActivity, while the tag, unbind and arrival callbacks do
 * nothing.
 */
package com.renvanor.client.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.renvanor.client.R;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.common.activities.MainActivity;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.JsonAPI;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.order.event.OrderInfoEvent;
import com.renvanor.client.receiver.bean.CustomContent;
import com.renvanor.client.receiver.bean.PushMessage;
import com.renvanor.client.user.service.MessageListService;
import com.renvanor.client.user.service.MsgBroadcastReceiver;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 绑定百度云推送接口
 */
public class RcxPushReceiver extends PushMessageReceiver {

    /**
     * Fixed id for every order-status notification, so each new status replaces the one already
     * shown instead of stacking.
     */
    public static final int receive_order_status_id = 257;
    public static final int receive_message_id = 258;

    /**
     * Last user id received in a successful onBind; it stays null before that.
     */
    private String userId;

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。 如果您需要用单播推送，需要把这里获取的channel
     * id和user id上传到应用server中，再调用server接口用channel id和user id给单个手机或者用户推送。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The AQuery is built from the first bind's context and reused by later calls on this
        // receiver instance.
        if (null == aQuery) {
            aQuery = new AQuery(context);
        }
        // channelId is sent as pushBind's baiduId argument; nothing is sent when errorCode is
        // non-zero.
        if (errorCode != 0) {
            return;
        }
        pushBind(aQuery, context, userId, channelId);

        // Stored only after pushBind has been started, and only on success, because the failure
        // path has already returned above.
        this.userId = userId;

        Log.i("userId", userId);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // Stays null if the message is not valid JSON or cannot be mapped; in that case the whole
        // message is dropped after the stack trace is printed.
        PushMessage pushMessage = null;
        try {
            pushMessage = JsonAPI.jsonToObject(PushMessage.class, new JSONObject(message));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pushMessage != null) {
            CustomContent customContent = pushMessage.getCustom_content();
            // The type is compared as a string, so it must be exactly "3" or "4"; anything else,
            // including a null type, falls through to the order-status branch.
            if ("3".equals(customContent.getMessage_type())) {

                //主界面在前台且没有待处理的订单事件时，发送订单事件

                if (RcxApplication.getApplication().isMainActivityOnScreen() ||
                        RcxApplication.getApplication().isUserMainActivityOnScreen()) {
                    // Skipping when a sticky OrderInfoEvent already exists keeps a pending order
                    // event from being overwritten; that sticky event must be removed before the
                    // next one can be posted.
                    if (EventBus.getDefault().getStickyEvent(OrderInfoEvent.class) == null) {
                        EventBus.getDefault().postSticky(new OrderInfoEvent(customContent.getOrder_id()));
                    }
                }
            }else if("4".equals(customContent.getMessage_type())){
                String title = pushMessage.getTitle();
                String description = pushMessage.getDescription();
                String url = customContent.getLink();
                String batch_id = customContent.getBatch_id();
                int notifyId;
                try {
                    // batch_id serves as both the notification id and the PendingIntent request
                    // code. Messages from different batches therefore get separate notifications,
                    // and a repeat of the same batch replaces its earlier one. A non-numeric or
                    // missing batch_id returns before anything is shown or started.
                    notifyId = Integer.parseInt(batch_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // A tap goes to MsgBroadcastReceiver as a broadcast carrying the link, the batch
                // id and webTag 1, rather than opening a screen directly.
                Intent intent = new Intent(context, MsgBroadcastReceiver.class);
                intent.putExtra("webTag", 1);
                intent.putExtra("url", url);
                intent.putExtra("batch_id",batch_id);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The notification clears itself when tapped and uses the default sound and
                // lights.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(description)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(title)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pendingIntent);
                builder.mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                // Without a link no notification is posted, yet MessageListService below is still
                // started.
                if(!TextUtils.isEmpty(url)){
                    notificationManager.notify(notifyId, builder.build());
                }
                context.startService(new Intent(context, MessageListService.class));
            } else {
                // The title comes from the numeric order status through getStatusText, and the
                // text is the car number; for example, status 6 gives the order_status5 string.
                String title = getStatusText(context, customContent.getStatus());
                String description = customContent.getCar_no();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent intent = new Intent(context, OrderTrackingActivity.class);
                intent.putExtra("UserOrder", customContent.getOrder_id());
                // Request code 0 with FLAG_UPDATE_CURRENT means every status notification shares
                // one PendingIntent, whose UserOrder extra is replaced by the newest order id.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(description)
                        .setWhen(System.currentTimeMillis())
                        .setTicker(title)
                        .setOngoing(false)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setContentIntent(pendingIntent);

                builder.mLargeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

                // Posted only when a status text was found and an order id is present; an unknown
                // status such as 0 or 10 yields an empty title and no notification.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(customContent.getOrder_id())) {
                    notificationManager.notify(receive_order_status_id, builder.build());
                }
            }
        }
    }

    /**
     * 通知点击的处理方法函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        Intent notifyIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        // NEW_TASK is required because the receiver's context is not an Activity.
        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);
    }

    @Override
    public void onNotificationArrived(Context context, String s, String s1, String s2) {

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags   设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags   删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {

    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

    /**
     * Shared by onBind and handed to pushBind; it is null until the first bind callback on this
     * instance.
     */
    protected AQuery aQuery;

    /**
     * 推送服务器绑定方法。
     *
     * @param userId    用户ID
     * @param baiduId   百度ID
     */
    public void pushBind(AQuery aQuery, Context mContext, final String userId, final String baiduId) {
        // The callback bodies are empty, so the outcome of the request has no effect on this
        // receiver.
        RcxClientProtocol.pushBind(aQuery, Object.class, userId, baiduId, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void taskExcept(String description, int status) {

            }

            @Override
            public void netExcept(String description, int titleId) {

            }

            @Override
            public void netStatus(boolean isConnect, boolean isAvailable) {

            }
        });
    }

    /**
     * Maps order status codes to strings: 1 to 4 each have their own text, 5 through 8 all share
     * order_status5, and 9 maps to order_status6. Any other value returns an empty string.
     */
    private String getStatusText(Context mContext, int order_status) {
        String orderStatus = "";
        switch (order_status) {
            case 1:
                orderStatus = mContext.getString(R.string.order_status1);
                break;
            case 2:
                orderStatus = mContext.getString(R.string.order_status2);
                break;
            case 3:
                orderStatus = mContext.getString(R.string.order_status3);
                break;
            case 4:
                orderStatus = mContext.getString(R.string.order_status4);
                break;
            case 5:
                orderStatus = mContext.getString(R.string.order_status5);
                break;
            case 6:
                orderStatus = mContext.getString(R.string.order_status5);
                break;
            case 7:
                orderStatus = mContext.getString(R.string.order_status5);
                break;
            case 8:
                orderStatus = mContext.getString(R.string.order_status5);
                break;
            case 9:
                orderStatus = mContext.getString(R.string.order_status6);
                break;
        }

        return orderStatus;
    }

}
