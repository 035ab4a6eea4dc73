/*
 * Tracks one order for a bound client by polling the server and passing each result to a single
 * OnOrderActions listener. onCreate starts two daemon timers whose ticks run on the thread
 * AQUtility posts to. The first timer fetches the order status every 4 s once pollEnabled is true.
 * The second timer adds one per second to elapsedTime while timeRunning is set. pollEnabled is
 * only set inside fetchOrderStatus callbacks, so periodic polling starts after initDetailsOrder
 * issues the first fetch. Each status result is compared with lastStatus, lastOnceStatus,
 * cancelTime and carNo to choose which listener methods fire; onUnbind stops the poll and
 * onDestroy also stops the counter.
 */
package com.renvanor.client.order.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.CancelOrderCheckDto;
import com.renvanor.client.order.beans.Coordinate;
import com.renvanor.client.order.beans.OrderDriverInfoDto;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.beans.PositionUploadDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.order.callback.OnOrderActions;

import java.util.Timer;
import java.util.TimerTask;

public class OrderService extends Service {

    /**
     * Created in onCreate and passed to every RcxClientProtocol request, so no request method may
     * run before onCreate.
     */
    private AQuery aQuery;

    /**
     * Null after stopStatusPoll; only onCreate creates it, so a stopped poll stays stopped for
     * this service instance.
     */
    private Timer orderTimer;
    private Timer timeTimer;

    /**
     * Most callbacks call this without a null check, so it must be set before any request is
     * issued or any poll completes.
     */
    private OnOrderActions listener;

    /**
     * Lets an in-process client that binds to the service reach this instance directly and call
     * its public methods.
     */
    public class LocalBinder extends Binder {
        public OrderService getService() {
            return OrderService.this;
        }
    }

    /**
     * The same binder object is returned to every client that binds.
     */
    public final IBinder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Sent with every order-specific request, including each poll tick; it is empty until
     * setOrderId is called.
     */
    private String orderId = "";

    @Override
    public void onCreate() {
        super.onCreate();

        // Cancels any earlier timer before creating a new one, so two pollers never run at once.
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        orderTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread; posting moves the status check to
                // the thread AQUtility posts to, so shared fields and the listener are only
                // touched there.
                AQUtility.post(new Runnable() {
                    @Override
                    public void run() {

                        if (pollEnabled) {
                            fetchOrderStatus();
                        }
                    }
                });
            }
        };
        // The first tick comes after 1 s and then one every 4 s. Nothing clears pollEnabled
        // between requests, so a response slower than 4 s does not hold back the next request.
        orderTimer.schedule(task, 1000, 4000);

        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        timeTimer = new Timer(true);
        TimerTask timeTask = new TimerTask() {
            @Override
            public void run() {
                AQUtility.post(new Runnable() {
                    @Override
                    public void run() {
                        // Counting resumes from whatever fetchOrderStatus last set. For example,
                        // if lost_time was "120", the next tick reports 121 to onTime.
                        if (timeRunning) {
                            elapsedTime++;
                            if (listener != null) {
                                listener.onTime(elapsedTime);
                            }
                        }
                    }
                });
            }
        };
        // Ticks start after 10 ms and then come every 1000 ms, so elapsedTime is a count of
        // seconds.
        timeTimer.schedule(timeTask, 10, 1000);

        aQuery = new AQuery(this);

        // "-1" means no status seen yet, so the first status from the server counts as a change
        // unless the server itself sends "-1".
        lastStatus = "-1";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("OrderService", "onDestroy");
        // This cancels both the poll timer and the counter timer.
        stopStatusPoll();
        destroyTime();
    }

    /**
     * Replaces any earlier listener; there is only one.
     */
    public void setOnOrderActions(OnOrderActions actions) {
        listener = actions;
    }

    /**
     * Takes effect on the next request, including the next poll tick.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * False until the first fetchOrderStatus callback, whether it succeeds or fails, so poll ticks
     * before that do nothing.
     */
    private boolean pollEnabled = false;

    private void stopStatusPoll() {
        if (orderTimer != null) {
            orderTimer.cancel();
            orderTimer = null;
        }
        pollEnabled = false;
    }

    /**
     * Makes the next poll result count as a change, which fires onOrderStatusChange again and
     * reloads elapsedTime from lost_time.
     */
    public void reSetStatus() {
        lastStatus = "-1";
    }

    private boolean timeRunning = false;


    /**
     * Set by every initDetailsOrder outcome and cleared by the first poll that returns status "2"
     * or "3", so details are reloaded only once per init.
     */
    private boolean needReloadDetails = false;

    /**
     * Also sent with position uploads and read by fastCheckCancelOrder; reset to "-1" by
     * reSetStatus, initDetailsOrder and onUnbind.
     */
    private String lastStatus = "-1";

    /**
     * Seeded from the detail's order status and never reset by reSetStatus or onUnbind, so
     * onOrderStatusOnlyOnceChange fires only when the status really differs from the last one
     * seen.
     */
    private String lastOnceStatus = "-1";

    private void fetchOrderStatus() {
        // Makes a default Coordinate and stores it in the shared GlobalConstants field, so the
        // request has position arguments even before any location is known.
        if (GlobalConstants.lastCoordinatePara == null) {
            GlobalConstants.lastCoordinatePara = new Coordinate(-1.0F, 0L, 0, 0);
        }

        RcxClientProtocol.getOrderStatusTask(aQuery, OrderStatusDto.class, orderId, GlobalConstants.lastCoordinatePara.getLatitude
                (), GlobalConstants.lastCoordinatePara.getLongitude(), GlobalConstants.lastCoordinatePara.getTimestamp(),
                GlobalConstants
                        .lastCoordinatePara.getDegrees(), new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleStatus((OrderStatusDto) data);
            }

            public void handleStatus(OrderStatusDto newStatus) {

                // For statuses "2" and "3", driver info is fetched on every poll, but its callback
                // only notifies the listener when the car number changes.
                if (newStatus.getStatus().equals("2") || newStatus.getStatus().equals("3")) {

                    if (needReloadDetails) {
                        getDetailsOrder();

                        needReloadDetails = false;
                    }

                    fetchDriverInfo();
                }


                if (newStatus.getArrears() != null) {
                    //这些状态下检测取消时间的变化
                    if (newStatus.getStatus().equals("2") || newStatus.getStatus().equals("3")
                            || newStatus.getStatus().equals("4") || newStatus.getStatus().equals("6") || newStatus.getStatus()
                            .equals("7")
                            || newStatus.getStatus().equals("8")) {
                        // cancelTime starts as "default". The first new value is stored without a
                        // callback. After that, each change to a non-empty value fires
                        // onCancelTime. Trace: "default"→"5" is stored silently, then "5"→"8"
                        // fires, then "8"→"" is stored silently.
                        if (!cancelTime.equalsIgnoreCase(newStatus.getArrears().getCancel_time().trim())) {
                            if (!cancelTime.equalsIgnoreCase("default") && !TextUtils.isEmpty(newStatus.getArrears()
                                    .getCancel_time())) {
                                cancelTime = newStatus.getArrears().getCancel_time().trim();
                                listener.onCancelTime();
                            } else {
                                cancelTime = newStatus.getArrears().getCancel_time().trim();
                            }
                        }
                    }
                }


                //只弹一次的状态改变回调
                if (!lastOnceStatus.equalsIgnoreCase(newStatus.getStatus())) {
                    lastOnceStatus = newStatus.getStatus();
                    listener.onOrderStatusOnlyOnceChange(newStatus);
                }

                // A changed status fires onOrderStatusChange and not onOrderStatus; an unchanged
                // one fires only onOrderStatus. Both branches enable polling.
                if (!lastStatus.equalsIgnoreCase(newStatus.getStatus())) {
                    lastStatus = newStatus.getStatus();
                    listener.onOrderStatusChange(newStatus);
                    // Resets the counter from the server's value. For example, "95" becomes 95,
                    // and a null or non-numeric value becomes 0.
                    elapsedTime = parseTime(newStatus.getLost_time());
                    pollEnabled = true;
                } else {
                    listener.onOrderStatus(newStatus);
                    pollEnabled = true;
                }
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("OrderStatus", msg, code);
                // Errors also enable polling, so a failed first fetch still starts the periodic
                // poll.
                pollEnabled = true;
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("OrderStatus", msg, code);
                pollEnabled = true;
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * Returns 0 for null or any text Long.parseLong rejects, such as "12.5" or "".
     */
    private long parseTime(String str) {
        long retval = 0;
        if (str != null) {
            try {
                retval = Long.parseLong(str);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return retval;
    }

    /**
     * "default" marks that no cancel time has been recorded yet; see the trace in
     * fetchOrderStatus.
     */
    private String cancelTime = "default";

    private long elapsedTime = 0;

    /**
     * Only sets the flag; counting continues from the current elapsedTime value.
     */
    public void startTime() {
        timeRunning = true;
    }

    /**
     * Zeroes the count and pauses it; the timer keeps ticking, so startTime can resume it.
     */
    public void stopTime() {
        elapsedTime = 0;
        timeRunning = false;
    }

    /**
     * Once the timer is cancelled only onCreate creates it, so startTime has no effect afterwards.
     */
    public void destroyTime() {
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        elapsedTime = 0;
        timeRunning = false;
    }

    /**
     * Sends the given value with orderId and reports the response's string form to
     * onNavigateModel.
     */
    public void navigateModel(String modle) {
        RcxClientProtocol.navigateModel(aQuery, Object.class, orderId, modle, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                listener.onNavigateModel(data.toString());
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("NavigateModel", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("NavigateModel", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    public void positionUpload(double lat, double lng) {

        // Sends lastStatus with the position, which is "-1" before any status has been seen. The
        // coordinates become text by concatenation, so 31.2 is sent as "31.2", latitude before
        // longitude.
        RcxClientProtocol.positionUpload(aQuery, PositionUploadDto.class, orderId, lastStatus, "" + lat, "" + lng,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handlePositionUpload((PositionUploadDto) data);
                    }

                    public void handlePositionUpload(PositionUploadDto response) {
                        listener.onPositionUpload(response);
                    }

                    @Override
                    public void taskExcept(String msg, int code) {
                        listener.taskExcept("PositionUpload", msg, code);
                    }

                    @Override
                    public void netExcept(String msg, int code) {
                        listener.netExcept("PositionUpload", msg, code);
                    }

                    @Override
                    public void netStatus(boolean avail, boolean wifi) {

                    }
                });

    }

    /**
     * Last car number seen, upper-cased and trimmed; it is compared with each driver-info result
     * to suppress repeat notifications.
     */
    private String carNo = "";

    private void fetchDriverInfo() {

        RcxClientProtocol.getOrderDriverInfoTask(aQuery, OrderDriverInfoDto.class, orderId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleDriverInfo((OrderDriverInfoDto) data);
            }

            public void handleDriverInfo(OrderDriverInfoDto info) {
                // For example, carNo "" and a plate of "ab123 " stores "AB123" and notifies; a
                // later "AB123" matches and is ignored.
                if (!carNo.trim().equalsIgnoreCase(info.getCar_info().getCar_no().toUpperCase().trim())) {
                    carNo = info.getCar_info().getCar_no().toUpperCase().trim();
                    listener.onOrderDriverInfo(info);
                }
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("OrderDriverInfo", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("OrderDriverInfo", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });

    }

    /**
     * When the last status is "1", "1.5" or "1.6", re-queries the server: if the status is still
     * one of those, it fires onCancelOrderCheck; otherwise it fires onOrderStatusChange and then
     * onOrderStatus. Any other last status fires onCancelOrderCheck straight away.
     */
    public void fastCheckCancelOrder() {

        //仅在状态为1、1.5、1.6时再次查询订单状态
        if (lastStatus.equals("1") || lastStatus.equals("1.6") || lastStatus.equals("1.5")) {

            if (GlobalConstants.lastCoordinatePara == null) {
                GlobalConstants.lastCoordinatePara = new Coordinate(-1.0F, 0L, 0, 0);
            }

            RcxClientProtocol.getOrderStatusTask(aQuery, OrderStatusDto.class, orderId, GlobalConstants.lastCoordinatePara.getLatitude
                            (), GlobalConstants.lastCoordinatePara.getLongitude(), GlobalConstants.lastCoordinatePara.getTimestamp(),
                    GlobalConstants
                            .lastCoordinatePara.getDegrees(), new HttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    handleFastStatus((OrderStatusDto) data);
                }

                public void handleFastStatus(OrderStatusDto newStatus) {

                    if (newStatus.getStatus().equals("1") || newStatus.getStatus().equals("1.6") || newStatus.getStatus
                            ().equals("1.5")) {
                        listener.onCancelOrderCheck();
                    } else {
                        // Unlike the poll, this path leaves lastStatus, lastOnceStatus and
                        // elapsedTime unchanged, so the next poll still treats this status as a
                        // change.
                        listener.onOrderStatusChange(newStatus);
                        listener.onOrderStatus(newStatus);
                    }
                }

                // Errors here are passed to the listener under the status tag.
                @Override
                public void taskExcept(String msg, int code) {
                    listener.taskExcept("OrderStatus", msg, code);
                }

                @Override
                public void netExcept(String msg, int code) {
                    listener.netExcept("OrderStatus", msg, code);
                }

                @Override
                public void netStatus(boolean avail, boolean wifi) {

                }
            });
        } else {
            // No request is made for other statuses.
            listener.onCancelOrderCheck();
        }


    }

    /**
     * Shows the loading dialog and fetches details. Whether it succeeds or fails, it then sets
     * needReloadDetails, clears lastStatus and issues the first status fetch, which enables
     * periodic polling.
     */
    public void initDetailsOrder() {
        listener.loadingDialogShow();
        RcxClientProtocol.getOrderDetailTask(aQuery, UserOrderDetailDto.class, orderId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleInitDetail((UserOrderDetailDto) data);
            }

            public void handleInitDetail(UserOrderDetailDto detail) {
                // Seeding this first means the first poll does not fire
                // onOrderStatusOnlyOnceChange for the status already shown; concatenation turns
                // the status into text for the string comparisons.
                lastOnceStatus = detail.getOrder_info().getStatus() + "";
                if (detail.getCar_info() != null && !TextUtils.isEmpty(detail.getCar_info().getCar_no())) {
                    // Seeding carNo means driver info only reaches the listener if the plate
                    // differs from this detail's plate.
                    carNo = detail.getCar_info().getCar_no().toUpperCase().trim();
                }
                listener.initUserOrderDetail(detail);
                needReloadDetails = true;
                lastStatus = "-1";
                fetchOrderStatus();
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("OrderDetail", msg, code);
                needReloadDetails = true;
                lastStatus = "-1";
                fetchOrderStatus();
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("OrderDetail", msg, code);
                needReloadDetails = true;
                lastStatus = "-1";
                fetchOrderStatus();
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * Refreshes carNo and reports through onUserOrderDetail; it leaves the status fields and
     * polling unchanged.
     */
    public void getDetailsOrder() {
        listener.loadingDialogShow();
        RcxClientProtocol.getOrderDetailTask(aQuery, UserOrderDetailDto.class, orderId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleDetail((UserOrderDetailDto) data);
            }

            public void handleDetail(UserOrderDetailDto detail) {
                if (detail.getCar_info() != null && !TextUtils.isEmpty(detail.getCar_info().getCar_no())) {
                    carNo = detail.getCar_info().getCar_no().toUpperCase().trim();
                }
                listener.onUserOrderDetail(detail);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("OrderDetail", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("OrderDetail", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * Passes the server's check result to onCancelOrderCheck(detail), which is a different
     * overload from the no-argument one fastCheckCancelOrder uses.
     */
    public void getCancelOrderCheck() {
        RcxClientProtocol.getCancelOrderCheck(aQuery, CancelOrderCheckDto.class, orderId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleCancelCheck((CancelOrderCheckDto) data);
            }

            public void handleCancelCheck(CancelOrderCheckDto detail) {
                listener.onCancelOrderCheck(detail);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("CancelOrderCheck", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("CancelOrderCheck", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * Sends an empty fourth argument and passes the raw response to onCancelOrder; polling is not
     * stopped, so later status changes still arrive through the poll.
     */
    public void cancelOrder() {
        RcxClientProtocol.getCancelOrderTask(aQuery, Object.class, orderId, "", new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                listener.onCancelOrder(data);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("CancelOrder", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("CancelOrder", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * The flag is passed back to onAppraiseTagInfo so the listener knows whether a dialog was
     * shown; this request sends no orderId.
     */
    public void getAppraiseTag(final boolean showLoadDialog) {

        if (showLoadDialog) {
            listener.loadingDialogShow();
        }

        RcxClientProtocol.getAppraiseTagTask(aQuery, AppraiseTagDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleAppraiseTag((AppraiseTagDto) data);
            }

            void handleAppraiseTag(AppraiseTagDto info) {
                listener.onAppraiseTagInfo(info, showLoadDialog);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("AppraiseTag", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("AppraiseTag", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    /**
     * Same detail request as getDetailsOrder, but it goes to onAppraiseOrderDetail and does not
     * update carNo.
     */
    public void getAppraiseDetailsOrder() {
        listener.loadingDialogShow();
        RcxClientProtocol.getOrderDetailTask(aQuery, UserOrderDetailDto.class, orderId, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleAppraiseDetail((UserOrderDetailDto) data);
            }

            void handleAppraiseDetail(UserOrderDetailDto detail) {
                listener.onAppraiseOrderDetail(detail);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("AppraiseOrderDetail", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("AppraiseOrderDetail", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    public void getTripShareInfo(final int trip_id) {
        listener.loadingDialogShow();
        // A named callback keeps trip_id so onGetTripShareInfo can tell which trip the result
        // belongs to.
        RcxClientProtocol.getTripShareInfoTask(aQuery, OrderShareDto.class, orderId, trip_id, new TripShareCallback(trip_id));
    }

    class TripShareCallback implements HttpCallBack {

        int trip_id;

        public TripShareCallback(int trip_id) {
            this.trip_id = trip_id;
        }

        @Override
        public void onSuccess(Object data) {
            handleShareInfo((OrderShareDto) data);
        }

        void handleShareInfo(OrderShareDto info) {
            listener.onGetTripShareInfo(trip_id, info);
        }

        @Override
        public void taskExcept(String msg, int code) {
            listener.taskExcept("TripShare", msg, code);
        }

        @Override
        public void netExcept(String msg, int code) {
            listener.netExcept("TripShare", msg, code);
        }

        @Override
        public void netStatus(boolean avail, boolean wifi) {

        }
    }

    public void passengerHelp(double lat, double lng) {
        // Sends longitude before latitude, the reverse of positionUpload's order.
        RcxClientProtocol.passengerHelp(aQuery, Object.class, orderId, "" + lng, "" + lat, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                listener.onPassengerHelp(data);
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("PassengerHelp", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("PassengerHelp", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    public void orderTips() {
        // Sends a fixed "0" and no orderId; onOrderTips receives none of the response data.
        RcxClientProtocol.orderTips(aQuery, Object.class, "0", new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                listener.onOrderTips();
            }

            @Override
            public void taskExcept(String msg, int code) {
                listener.taskExcept("OrderTips", msg, code);
            }

            @Override
            public void netExcept(String msg, int code) {
                listener.netExcept("OrderTips", msg, code);
            }

            @Override
            public void netStatus(boolean avail, boolean wifi) {

            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Polling and the counter keep running; they are stopped by onUnbind and onDestroy.
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d("OrderService", "onRebind");
    }

    /**
     * Only logs; the return value is the Service default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("OrderService", "onStartCommand-->flags=" + flags + "  startId=" + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the poll and clears lastStatus, but the counter timer keeps running until onDestroy.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("OrderService", "onUnbind");
        stopStatusPoll();
        lastStatus = "-1";
        // Service.onUnbind returns false, so later binds go through onBind rather than onRebind.
        return super.onUnbind(intent);
    }
}
