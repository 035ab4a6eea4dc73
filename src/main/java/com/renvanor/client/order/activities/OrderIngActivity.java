/*
 * Shows a waiting screen while an order looks for a driver, with a one-second clock counting up in
 * a shared global counter. A five-second timer polls the order status once initData has settled
 * the order id and switched polling on. The status callback advances a PlaceOrderAnimation, posts
 * EventBus events, and either hands off to OrderTrackingActivity, shows a timeout dialog or
 * closes. The cancel button rechecks a pending status with the server before opening
 * CancelReasonActivity. The back key and exit button both go to tracking, and onDestroy cancels
 * both timers.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import client.rcx.com.freamworklibs.util.CommonUtil;
import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.Coordinate;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.OrderIngEvent;
import com.renvanor.client.order.view.PlaceOrderAnimation;
import com.ypy.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

public class OrderIngActivity extends BaseActivity {
    private static final Integer REQUEST_CODE_FINISH = 1002;
    private String orderId = "";
    private Timer statusTimer;
    /**
     * isPolling decides whether each five-second tick sends a status request; isActive decides
     * whether a received status triggers any screen change.
     */
    private boolean isPolling = false, isActive = true;
    private PlaceOrderAnimation animation;
    private Timer clockTimer;
    private String fromTag = "";
    private String intentOrderId = "";
    private TextView timerText;
    /**
     * Last status seen from any request; it stays empty until the first response, and the cancel
     * button treats empty like a pending status.
     */
    private String orderStatus = "";
    private String payType = "";
    private String cityCode;
    /**
     * The handler is built while the activity is constructed on the main thread, so the view
     * update below runs on the UI thread, not the timer thread.
     */
    final Handler clockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // recLen is static and outlives this screen; openOrderTracking and a new order
                    // reset it to 0, and otherwise the count resumes from its old value.
                    GlobalConstants.recLen++;
                    timerText.setText(calculationTime(GlobalConstants.recLen));
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves the TextView to
     * the handler.
     */
    TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            clockHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.order_act_ordering);
    }

    @Override
    protected void initView() {
        if (getIntent().hasExtra("city_code")) {
            cityCode = getIntent().getStringExtra("city_code");
        }
        // The Order_id extra is kept separately because initData may replace orderId with the
        // UserOrder extra and later needs the original.
        intentOrderId = getIntent().hasExtra("Order_id") ? getIntent().getStringExtra("Order_id") : "";
        orderId = getIntent().hasExtra("Order_id") ? getIntent().getStringExtra("Order_id") : "";
        payType = getIntent().hasExtra("pay") ? getIntent().getStringExtra("pay") : "";
        animation = (PlaceOrderAnimation) findViewById(R.id.anim);
        timerText = (TextView) findViewById(R.id.tv_timer);
        timerText.setText("00分00秒");
        aQuery.id(R.id.order_cancel).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status callback skips all its actions while isActive is false, until a
                // failed status request below turns it back on. Polling itself keeps running.
                isActive = false;
                loadingDialogShow(false);
                // A pending or unknown status is fetched again first, so the choice between
                // cancelling and tracking uses the server's current state instead of the last
                // poll.
                if (orderStatus.equals("1") || orderStatus.equals("1.6") || orderStatus.equals("1.5") || orderStatus.equals("")) {
                    // A default coordinate is created when none is stored, so the four getters
                    // below always have an object to read.
                    if (GlobalConstants.lastCoordinatePara == null) {
                        GlobalConstants.lastCoordinatePara = new Coordinate(-1, 0, 0, 0);
                    }
                    RcxClientProtocol.getOrderStatusTask(aQuery, OrderStatusDto.class, orderId,
                            GlobalConstants.lastCoordinatePara.getLatitude(), GlobalConstants.lastCoordinatePara.getLongitude(),
                            GlobalConstants.lastCoordinatePara.getTimestamp(), GlobalConstants.lastCoordinatePara.getDegrees(),
                            new HttpCallBack<OrderStatusDto>() {
                                @Override
                                public void onSuccess(OrderStatusDto orderStatusDto) {

                                    handleStatus(orderStatusDto);
                                }

                                public void handleStatus(OrderStatusDto orderStatusDto) {
                                    // A status still pending goes to the cancel-reason screen; any
                                    // other status means the order moved on, so tracking opens
                                    // instead.
                                    if (orderStatusDto.getStatus().equals("1") || orderStatusDto.getStatus().equals("1.6") || orderStatusDto.getStatus().equals("1.5")) {
                                        Intent intent = new Intent(OrderIngActivity.this, CancelReasonActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("from", "OrderIngActivity");
                                        intent.putExtra("orderSource", "5");
                                        // This passes the status just fetched.
                                        intent.putExtra("currentStatus", orderStatusDto.getStatus());
                                        intent.putExtra("city_code", cityCode);
                                        startActivity(intent);
                                        OrderIngActivity.this.finish();
                                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                                    } else {
                                        openOrderTracking();
                                    }
                                }

                                @Override
                                public void taskExcept(String errorMessage, int requestCode) {
                                    // Turning isActive back on lets the polling callback act again
                                    // after the failed check, and the dialog opened before the
                                    // request is dismissed.
                                    isActive = true;
                                    loadingDialogDismiss();
                                    toastShow(OrderIngActivity.this, errorMessage, false);
                                }

                                @Override
                                public void netExcept(String errorMessage, int requestCode) {
                                    isActive = true;
                                    loadingDialogDismiss();
                                    toastShow(OrderIngActivity.this, R.string.net_error);
                                }

                                @Override
                                public void netStatus(boolean active, boolean connect) {

                                }
                            });
                } else {
                    // The last polled status is already past pending, so no recheck is made and
                    // that status is passed on as is.
                    Intent intent = new Intent(OrderIngActivity.this, CancelReasonActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("from", "OrderIngActivity");
                    intent.putExtra("orderSource", "5");
                    intent.putExtra("currentStatus", orderStatus);
                    intent.putExtra("city_code", cityCode);
                    startActivity(intent);
                    OrderIngActivity.this.finish();
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }


            }
        });
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrderTracking();
            }
        });
        // Cancel button and title bar start hidden; initData shows them once it has chosen the
        // order id.
        aQuery.id(R.id.order_cancel).gone();
        aQuery.id(R.id.common_title_line).gone();
        aQuery.id(R.id.common_layout_title).gone();
        aQuery.id(R.id.common_layout_title).background(0);
        aQuery.id(R.id.common_title_bottom_line).gone();
        aQuery.id(R.id.common_layout_title).backgroundColor(android.graphics.Color.TRANSPARENT);
        // This daemon Timer is only created here, and initData schedules clockTask on it, so
        // initView has to run before initData.
        clockTimer = new Timer(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Stops status polling by cancelling its timer and clearing isPolling; nulling the field makes
     * a second call, as in onDestroy after a final status, do nothing.
     */
    private void releaseLoadingDialog() {
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
        isPolling = false;
    }

    /**
     * Cancels the clock timer so no more ticks arrive; nulling the field makes repeated calls
     * harmless.
     */
    private void stopClock() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    /**
     * Sends an order-tips request with "0"; each callback is empty, so neither the result nor any
     * error reaches the user.
     */
    public void orderTips() {
        RcxClientProtocol.orderTips(aQuery, Object.class, "0", new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void taskExcept(String errorMessage, int requestCode) {

            }

            @Override
            public void netExcept(String errorMessage, int requestCode) {

            }

            @Override
            public void netStatus(boolean active, boolean connect) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                openOrderTracking();
                break;
        }
        // The back key still goes on to the default handling after tracking has been opened and
        // this screen finished.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes the order id, source tag and city code on to tracking, and resets the shared clock to
     * 0 so the next waiting screen starts from zero.
     */
    private void openOrderTracking() {
        Bundle bundle = new Bundle();
        bundle.putString("UserOrder", orderId);
        bundle.putString("from_tag", fromTag);
        bundle.putString("city_code", cityCode);
        Intent itCarPool = new Intent(this, OrderTrackingActivity.class);
        itCarPool.putExtras(bundle);
        startActivity(itCarPool);
        GlobalConstants.recLen = 0;
        OrderIngActivity.this.finish();
    }

    @Override
    protected void initData() {
        // Without a network it returns before the clock and polling start, so the timer text stays
        // at its initial value and the cancel button stays hidden.
        if (!SystemInfoUtil.isNetworkAvailable()) {
            toastShow(OrderIngActivity.this, R.string.network_unable);
            return;
        }
        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
        if (getIntent().hasExtra("from_tag")) {
            fromTag = getIntent().getStringExtra("from_tag");
        }
        // The status timer fires immediately on creation, and isPolling stays false so that first
        // tick sends no request before orderId is settled below.
        isPolling = false;
        // First tick after one second, then once a second, each adding one to recLen.
        clockTimer.schedule(clockTask, 1000, 1000);
        final HttpCallBack<OrderStatusDto> statusCallback = new HttpCallBack<OrderStatusDto>() {
            @Override
            public void onSuccess(OrderStatusDto orderStatusDto) {
                handleStatus(orderStatusDto);
            }

            public void handleStatus(OrderStatusDto orderStatusDto) {
                // The status is recorded even while isActive is false, so the cancel flow always
                // sees the newest value.
                orderStatus = orderStatusDto.getStatus();
                if (isActive) {
                    // Statuses "2" and "3" set animation state 3 and hide cancel. A timestamp is
                    // saved under "arrearage" plus the order id only if none exists, so the first
                    // time seen is kept. Both timers then stop, and a sticky event is posted that
                    // checkStickyEvent can still find in onResume.
                    if (orderStatusDto.getStatus().equals("2") || orderStatusDto.getStatus().equals("3")) {
                        animation.setOrder_status(3);
                        aQuery.id(R.id.order_cancel).visibility(View.GONE);
                        if (TextUtils.isEmpty(ShareFavors.getInstance().get("arrearage" + orderId))) {
                            long start = System.currentTimeMillis();
                            ShareFavors.getInstance().put("arrearage" + orderId, "" + start);
                        }
                        stopClock();
                        releaseLoadingDialog();
                        EventBus.getDefault().postSticky(new OrderIngEvent(orderId));
                    }
                    // Statuses "11" and "12" stop both timers, broadcast a cancel event and show a
                    // dialog that can't be dismissed by back; only its button closes this screen.
                    if (orderStatusDto.getStatus().equals("12") || orderStatusDto.getStatus().equals("11")) {
                        stopClock();
                        releaseLoadingDialog();
                        EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
                        final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
                        BangcleViewHelper.show(dialog);
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_timeout_layout);
                        Button positiveButton = (Button) window.findViewById(R.id.positiveButton);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                OrderIngActivity.this.finish();
                            }
                        });
                    }
                    // These statuses stop both timers and post the same sticky hand-off event as
                    // "2" and "3", without changing the animation or saving a timestamp.
                    if (orderStatusDto.getStatus().equals("4") || orderStatusDto.getStatus().equals("6") || orderStatusDto.getStatus().equals("7") || orderStatusDto.getStatus().equals("8")) {
                        stopClock();
                        releaseLoadingDialog();
                        EventBus.getDefault().postSticky(new OrderIngEvent(orderId));
                    }
                    // Status "9" closes the screen without opening any other; any status not
                    // listed here changes nothing, and polling goes on.
                    if (orderStatusDto.getStatus().equals("9")) {
                        stopClock();
                        releaseLoadingDialog();
                        OrderIngActivity.this.finish();
                    }

                }


            }

            @Override
            public void taskExcept(String errorMessage, int requestCode) {
                // Polling errors only show a toast; the timer keeps running, so a lasting failure
                // shows a toast every five seconds.
                CommonUtil.toast(1, R.string.except_data);
            }

            @Override
            public void netExcept(String errorMessage, int requestCode) {
                CommonUtil.toast(1, R.string.except_notice);
            }

            @Override
            public void netStatus(boolean active, boolean connect) {

            }
        };
        // Polls the order status every 5 seconds while polling is enabled
        statusTimer = new Timer();
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isPolling) {
                    // Unlike the cancel check, the poll sends fixed values: latitude 0, longitude
                    // 0, timestamp 0 and degrees -1.
                    RcxClientProtocol.getOrderStatusTask(aQuery, OrderStatusDto.class, orderId, 0, 0, 0, -1, statusCallback);
                }
            }
        }, 0, 5000);
        // A non-empty UserOrder extra means an order already being dispatched, so its id replaces
        // the one taken from Order_id.
        if (getIntent().hasExtra("UserOrder") && !TextUtils.isEmpty(getIntent().getStringExtra("UserOrder"))) {
            orderId = getIntent().hasExtra("UserOrder") ? getIntent().getStringExtra("UserOrder") : "";
            aQuery.id(R.id.order_cancel).visible();
            aQuery.id(R.id.common_layout_title).visible();
            animation.setOrder_status(2);
            isPolling = true;
        } else {
            // A new order resets the shared clock, passes the animation through state 1 to state 2
            // and broadcasts that ordering has begun.
            animation.setOrder_status(1);
            GlobalConstants.recLen = 0;
            orderId = intentOrderId;
            aQuery.id(R.id.order_cancel).visible();
            aQuery.id(R.id.common_layout_title).visible();
            animation.setOrder_status(2);
            EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.ordering));
            isPolling = true;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkStickyEvent();
    }

    /**
     * Handles any OrderIngEvent left sticky while the screen was paused, then removes it so it is
     * handled only once.
     */
    private void checkStickyEvent() {
        OrderIngEvent stickyEvent = EventBus.getDefault().getStickyEvent(OrderIngEvent.class);
        if (stickyEvent != null) {
            onEventMainThread(stickyEvent);
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    public void onEventMainThread(final OrderIngEvent event) {
        // Acts only while isOnScreen() is true, and waits 2500 ms so the last animation state
        // stays visible before tracking opens with the event's order id.
        if (isOnScreen()) {
            AQUtility.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("UserOrder", event.getOrderId());
                    bundle.putString("from_tag", fromTag);
                    bundle.putString("city_code", cityCode);
                    Intent itCarPool = new Intent(OrderIngActivity.this, OrderTrackingActivity.class);
                    itCarPool.putExtras(bundle);
                    EventBus.getDefault().removeStickyEvent(event);
                    startActivity(itCarPool);
                    OrderIngActivity.this.finish();
                }
            }, 2500);
        }
    }

    public String calculationTime(int time) {
        // Seconds are turned into milliseconds and formatted as minutes and seconds. With a
        // whole-hour time zone offset, 75 gives "01分15秒", and since hours aren't shown, 3725 gives
        // "02分05秒".
        SimpleDateFormat formatter = new SimpleDateFormat("mm分ss秒");
        String hms = formatter.format(time * 1000);
        return hms;
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled here so neither keeps firing or posting messages after the
        // screen is gone.
        super.onDestroy();
        stopClock();
        releaseLoadingDialog();
    }
}
