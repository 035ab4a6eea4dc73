/*
 * Tracks an order against the server: it cancels orders, fetches order details, and polls order
 * status on a timer for each order id. Status poll results and poll errors are posted as
 * OrderStatusChangedEvent on the default EventBus and are never returned to the caller. Cancel and
 * detail requests report through the ServiceCallback they are given, which may be null. A
 * successful cancel also stops that order's polling and clears its stored keys. The timer map is
 * the state shared by startPullOrder, stopPullOrder and cancelOrder, and each poll sends the
 * position held in GlobalConstants.lastCoordinatePara.
 */
package com.renvanor.client.order.services.impl;

import android.content.Context;

import com.androidquery.AQuery;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.OrderStatusChangedEvent;
import com.renvanor.client.order.services.OrderTrackingController;
import com.renvanor.client.order.services.ServiceCallback;
import com.ypy.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OrderTrackingControllerImpl implements OrderTrackingController {

    private AQuery queryClient;
    /**
     * Maps an order id to the Timer polling it; an entry exists only while polling for that id is
     * running.
     */
    private Map<String, Timer> pullTimers;

    public OrderTrackingControllerImpl(Context context) {
        pullTimers = new HashMap<>();
        queryClient = new AQuery(context);
    }

    @Override
    public void cancelOrder(final String orderId, final ServiceCallback<String> callback) {
        // The response body is ignored on success; only the outcome matters.
        RcxClientProtocol.getCancelOrderTask(queryClient, Object.class, orderId, "", new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object response) {
                // Polling is stopped so the timer stops requesting status for an order that is now
                // cancelled.
                stopPullOrder(orderId);
                // Each key is a fixed prefix followed by the order id, so only this order's stored
                // values are removed.
                ShareFavors.getInstance().remove("change_car_level" + orderId);
                ShareFavors.getInstance().remove("navigate_model" + orderId);
                ShareFavors.getInstance().remove("prompt" + orderId);
                // Subscribers learn of the cancel through the bus even when no callback was given.
                EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.cancel));
                if(callback != null) {
                    callback.onSuccess(orderId);
                }
            }

            @Override
            public void taskExcept(String s, int errorCode) {
                // Both task and network failures go to onError with the code first and the message
                // second, which is the reverse of the HttpCallBack argument order.
                if(callback != null) {
                    callback.onError(errorCode, s);
                }
            }

            @Override
            public void netExcept(String s, int errorCode) {
                if(callback != null) {
                    callback.onError(errorCode, s);
                }
            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }

    @Override
    public void startPullOrder(final String orderId) {
        // A second start for an id that already has a timer is ignored, so an order never gets two
        // pollers.
        Timer timer = pullTimers.get(orderId);
        if(timer == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    pollOrderStatus(orderId);
                }
            };
            timer = new Timer();
            // The first poll runs 1000 ms after start and then every 4000 ms. The polls run on
            // this Timer's own background thread, not the caller's thread.
            timer.scheduleAtFixedRate(timerTask, 1000, 4000);
            pullTimers.put(orderId, timer);
        }
    }

    private void pollOrderStatus(final String orderId) {
        // The request carries the order id plus latitude, longitude, timestamp and degrees of the
        // last pushed coordinate.
        RcxClientProtocol.getOrderStatusTask(queryClient, OrderStatusDto.class, orderId, GlobalConstants.lastCoordinatePara.getLatitude(),
                GlobalConstants.lastCoordinatePara.getLongitude(), GlobalConstants.lastCoordinatePara.getTimestamp(),
                GlobalConstants.lastCoordinatePara.getDegrees(), new HttpCallBack<OrderStatusDto>() {

                    @Override
                    public void onSuccess(OrderStatusDto response) {
                        postStatus(response);
                    }

                    private void postStatus(OrderStatusDto response) {
                        // A success event carries only the status DTO.
                        OrderStatusChangedEvent event = new OrderStatusChangedEvent();
                        event.setOrderStatusDto(response);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void taskExcept(String s, int errorCode) {
                        // Error events set only the code and the message, which lets subscribers
                        // tell them apart from success events.
                        OrderStatusChangedEvent event = new OrderStatusChangedEvent();
                        event.setCode(errorCode);
                        event.setMessage(s);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void netExcept(String s, int errorCode) {
                        OrderStatusChangedEvent event = new OrderStatusChangedEvent();
                        event.setCode(errorCode);
                        event.setMessage(s);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void netStatus(boolean b, boolean b1) {

                    }
                });
    }

    @Override
    public void stopPullOrder(final String orderId) {
        // Stopping an id that has no timer does nothing.
        Timer timer = pullTimers.get(orderId);
        if(timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be scheduled again, so its entry is removed and a later
            // startPullOrder builds a new one.
            pullTimers.remove(orderId);
        }
    }


    @Override
    public void getOrderDetail(String orderId, final ServiceCallback<UserOrderDetailDto> callback) {
        // The detail result goes only to the callback; nothing is posted on the bus.
        RcxClientProtocol.getOrderDetailTask(queryClient, UserOrderDetailDto.class, orderId,
                new HttpCallBack<UserOrderDetailDto>() {
                    @Override
                    public void onSuccess(UserOrderDetailDto userOrderDetailDto) {
                        deliverDetail(userOrderDetailDto);
                    }

                    private void deliverDetail(UserOrderDetailDto userOrderDetailDto) {
                        if(callback != null)
                            callback.onSuccess(userOrderDetailDto);
                    }

                    @Override
                    public void taskExcept(String s, int errorCode) {
                        if(callback != null)
                            callback.onError(errorCode, s);

                    }

                    @Override
                    public void netExcept(String s, int errorCode) {
                        if(callback != null)
                            callback.onError(errorCode, s);

                    }

                    @Override
                    public void netStatus(boolean b, boolean b1) {

                    }
                });
    }

}
