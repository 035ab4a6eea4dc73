/*
 * Started service that makes one message-list request and turns the result into a red-dot event.
 * onStartCommand launches a thread that asks RcxClientProtocol for the list with the arguments
 * "10" and "0", using the AQuery built in onCreate. On success it compares the response's last
 * notice time with a time stored in ShareFavors and posts MainRedPoint with the outcome on the
 * default EventBus. Every callback path, netStatus included, calls stopSelf, so the service ends
 * after one round, and binding is not supported.
 */
package com.renvanor.client.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.androidquery.AQuery;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.MessageListDto;
import com.ypy.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用来请求消息列表的service 单次请求
 */
public class MessageListService extends Service {

    private AQuery query;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance and reused by every onStartCommand call.
        query = new AQuery(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request starts from a new thread so onStartCommand returns at once; a second start
        // before stopSelf runs launches another thread and request.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RcxClientProtocol.getUserMessageList(query, MessageListDto.class, "10",
                        "0", new HttpCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                handleMessageList((MessageListDto) o);
                            }

                            public void handleMessageList(MessageListDto o) {
                                // 判定当前时间是在哪个时间以后，就知道是否有新通知了
                                ShareFavors share = ShareFavors.getInstance();

                                String last_notice_time = o.getLast_notice_time();
                                // The lookup key is whatever share.getDecrypt("phone") returns, so
                                // the time compared against comes from the entry under that key.
                                String currenttime = share.get(share.getDecrypt("phone"));
                                boolean haveTime = hasNewNotice(last_notice_time, currenttime);

                                // Posted with false as well as true, so subscribers can both show
                                // and clear the dot.
                                EventBus.getDefault().post(new MainRedPoint(haveTime));
                                //通知发送完之后停止该service
                                stopSelf();
                            }

                            @Override
                            public void taskExcept(String exceptMsg, int errCode) {
                                //停止该service
                                stopSelf();
                            }

                            @Override
                            public void netExcept(String exceptMsg, int errCode) {
                                //停止该service
                                stopSelf();
                            }

                            @Override
                            public void netStatus(boolean isNetworkAvailable, boolean cache) {
                                //停止该service
                                stopSelf();
                            }
                        });
            }
        }).start();
        // Returns the default start mode from Service, while the work runs on the thread started
        // above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * o 通知时间 后 currenttime时间，就说明有新通知
     * @param o
     * @param currenttime
     * @return
     */
    private boolean hasNewNotice(String o, String currenttime) {
        // Both strings must follow yyyy-MM-dd HH:mm, so times are compared only to the minute.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        boolean isTrue = false;
        // An empty stored time with a non-empty notice time counts as new; an empty notice time
        // leaves false.
        if ("".equals(currenttime) && !"".equals(o)) {
            isTrue = true;
        } else if (!"".equals(o) && !"".equals(currenttime)) {
            try {
                Date date1 = format.parse(o);
                Date date2 = format.parse(currenttime);
                // Compares epoch milliseconds, so only a strictly later notice counts, and two
                // times in the same minute give false.
                if (date1.getTime() > date2.getTime()) {
                    isTrue = true;
                } else {
                    isTrue = false;
                }

            } catch (ParseException e) {
                // A parse failure is only printed, isTrue stays false, and no red dot is reported.
                e.printStackTrace();
            }
        }
        return isTrue;
    }
}
