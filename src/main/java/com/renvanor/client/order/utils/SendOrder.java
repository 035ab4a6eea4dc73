/*
 * Places a ride order in two network stages and reports the outcome through three abstract hooks.
 * sendOrder first copies every order field from a Bundle into instance fields. It then requests an
 * order token, and when the token arrives it sends the create-order request with that token and
 * the stored fields. The two branches are chosen by the saved recharge status and differ only in
 * whether payChannel is sent. A token failure goes to onOrderTokenExceptResponse and a create
 * failure to onSendOrderExceptResponse. On success the car level is saved, an ordering event is
 * posted and onSendOrderSuccessResponse receives the new order id. The callbacks read the fields
 * when each response arrives, so calling sendOrder again before the first order is created changes
 * what that order sends.
 */
package com.renvanor.client.order.utils;

import android.os.Bundle;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.OrderId;
import com.renvanor.client.order.beans.OrderToken;
import com.renvanor.client.order.event.OrderEvent;
import com.ypy.eventbus.EventBus;

/**
 * @desc 订单工具
 */
public abstract class SendOrder {

    /**
     * Most fields start as empty strings, and sendOrder reassigns every one of them, so a field
     * whose key is missing is sent as "" or its listed default.
     */
    private String ruleId = "";
    private String getOnAddress = "";
    private String getOnLongitude = "";
    private String getOnLatitude = "";
    private String orderSource = "";
    private String passengerArea = "";
    private String passengerPhone = "";
    private String takeLongitude = "";
    private String takeLatitude = "";
    private String payMethod = "";
    private String bookTime = "";
    private String getOffAddress = "";// 下车地址或目的地
    private String getOffLongitude = "";
    private String getOffLatitude = "";
    private String passengerName = "";
    private String fromAddressSupplement = "";// 候车地点说明
    private String note = "";// 消息备注
    private String flightNo = "";// 航班号
    private String isInvoice = "";// 是否开发票
    private String isRemind = "";// 是否提醒
    private String couponCode = "";// 优惠券代码
    private String timeLength = "";// 时长
    private String deptId = "";
    private String creditCardNo = "";// 信用卡号码
    private String appendService = "";// 加价服务
    private String fromPoiName = "";// 地点的名字
    private String toPoiName = "";// 地点的名字
    /**
     * Not read from the Bundle; derived from payMethod in sendOrder.
     */
    private String payChannel;// 付款方式
    private String carLevelId = "";// 汽车级别Id
    private String driverId = "";// 司机Id
    /**
     * Passed as an int, unlike the string fields; 0 when the Bundle has no "nice_driver" entry.
     */
    private int niceDriver = 0;// 是否只要好司机
    private String fromAddressAccurate = "";// 是否准确
    private String toAddressAccurate = "";// 是否准确
    /**
     * These three estimates have no initial value but are always assigned in sendOrder before
     * either request is sent.
     */
    private String estimateAmount;// 费用估价
    private String estimateMileage;// 距离估价
    private String estimateTime;// 时长估价

    public SendOrder() {

    }

    /**
     * @param bundle 包含订单信息的参数合集
     */
    public void sendOrder(Bundle bundle) {
        // Each key is looked up by its exact name. A missing key falls back to "", except where a
        // different default is written.
        ruleId = bundle.containsKey("RuleId") ? bundle.getString("RuleId") : "";
        getOnAddress = bundle.containsKey("GetOnAddress") ? bundle.getString("GetOnAddress") : "";
        getOnLongitude = bundle.containsKey("GetOnLongitude") ? bundle.getString("GetOnLongitude") : "";
        getOnLatitude = bundle.containsKey("GetOnLatitude") ? bundle.getString("GetOnLatitude") : "";
        orderSource = bundle.containsKey("OrderSource") ? bundle.getString("OrderSource") : "";
        passengerArea = bundle.containsKey("PassengerArea") ? bundle.getString("PassengerArea") : "";
        passengerPhone = bundle.containsKey("PassengerPhone") ? bundle.getString("PassengerPhone") : "";
        takeLongitude = bundle.containsKey("TakeLongitude") ? bundle.getString("TakeLongitude") : "";
        takeLatitude = bundle.containsKey("TakeLatitude") ? bundle.getString("TakeLatitude") : "";
        payMethod = bundle.containsKey("PayMethod") ? bundle.getString("PayMethod") : "";
        bookTime = bundle.containsKey("BookTime") ? bundle.getString("BookTime") : "";
        getOffAddress = bundle.containsKey("GetOffAddress") ? bundle.getString("GetOffAddress") : "";
        getOffLongitude = bundle.containsKey("GetOffLongitude") ? bundle.getString("GetOffLongitude") : "";
        getOffLatitude = bundle.containsKey("GetOffLatitude") ? bundle.getString("GetOffLatitude") : "";
        passengerName = bundle.containsKey("PassengerName") ? bundle.getString("PassengerName") : "";
        fromAddressSupplement = bundle.containsKey("FromAddressSupplement") ? bundle
                .getString("FromAddressSupplement") : "";
        note = bundle.containsKey("Note") ? bundle.getString("Note") : "";
        flightNo = bundle.containsKey("FlightNo") ? bundle.getString("FlightNo") : "";
        isInvoice = bundle.containsKey("IsInvoice") ? bundle.getString("IsInvoice") : "";
        isRemind = bundle.containsKey("IsRemind") ? bundle.getString("IsRemind") : "";
        couponCode = bundle.containsKey("CouponCode") ? bundle.getString("CouponCode") : "";
        timeLength = bundle.containsKey("TimeLength") ? bundle.getString("TimeLength") : "";
        // A missing DeptId is sent as "0", not as an empty string.
        deptId = bundle.containsKey("DeptId") ? bundle.getString("DeptId") : "0";
        creditCardNo = bundle.containsKey("CreditCardNo") ? bundle.getString("CreditCardNo") : "";
        appendService = bundle.containsKey("AppendService") ? bundle.getString("AppendService") : "";
        fromPoiName = bundle.containsKey("FromPoiName") ? bundle.getString("FromPoiName") : "";
        toPoiName = bundle.containsKey("ToPoiName") ? bundle.getString("ToPoiName") : "";
        carLevelId = bundle.containsKey("CarLevelId") ? bundle.getString("CarLevelId") : "";
        // From here on the keys use lower snake case, so callers must fill the Bundle with exactly
        // these spellings.
        driverId = bundle.containsKey("driver_id") ? bundle.getString("driver_id") : "";
        // Read with getInt, so the caller must store this entry as an int. An absent entry gives
        // 0.
        niceDriver = bundle.containsKey("nice_driver") ? bundle.getInt("nice_driver", 0) : 0;
        // Both accuracy flags default to "0" when absent.
        fromAddressAccurate = bundle.containsKey("from_address_accurate") ? bundle.getString("from_address_accurate") : "0";
        toAddressAccurate = bundle.containsKey("to_address_accurate") ? bundle.getString("to_address_accurate") : "0";
        estimateAmount = bundle.containsKey("estimate_amount") ? bundle.getString("estimate_amount") : "";
        estimateMileage = bundle.containsKey("estimate_mileage") ? bundle.getString("estimate_mileage") : "";
        estimateTime = bundle.containsKey("estimate_time") ? bundle.getString("estimate_time") : "";

        // Declared final so that both nested callbacks can reuse the same query object for the
        // token request and the create request.
        final AQuery query = new AQuery(AQUtility.getContext());
        // payChannel is "2" only when payMethod is exactly "2". For example, payMethod "1" or ""
        // gives "1".
        if (payMethod.equals("2")) {
            payChannel = "2";
        } else {
            payChannel = "1";
        }

        // The value is stored in GlobalConstants as well, so other code can read the recharge
        // status last used for an order.
        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");// 获取充值的账户的状态

        // Only the status "0" takes the branch that sends payChannel. Any other string takes the
        // branch below.
        if (GlobalConstants.recharge_status.equals("0")) {
            /**
             * 下面的网络请求分两个阶段 1、预请求token 2、下单请求订单，用于下单
             */
            RcxClientProtocol.getOrderTokenTask(query, OrderToken.class, new HttpCallBack() {

                @Override
                public void onSuccess(Object object) {
                    // The cast relies on the protocol delivering an instance of the class passed
                    // in, here OrderToken.
                    OrderToken tokenBean = (OrderToken) object;
                    handleOrderToken(tokenBean);
                }

                public void handleOrderToken(OrderToken tokenBean) {
                    // The token from the first stage goes first, then the stored fields in the
                    // order that orderCreateTask expects. payChannel sits between estimateTime and
                    // the IP address, and moving it would shift every later argument.
                    RcxClientProtocol.orderCreateTask(query, OrderId.class,
                            tokenBean.getOrder_token(), ruleId, getOnAddress,
                            getOnLongitude, getOnLatitude, orderSource,
                            passengerArea, passengerPhone, takeLongitude,
                            takeLatitude, payMethod, bookTime, getOffAddress,
                            getOffLongitude, getOffLatitude, passengerName,
                            fromAddressSupplement, note, flightNo, isInvoice,
                            isRemind, couponCode, timeLength, deptId,
                            creditCardNo, appendService, fromPoiName,
                            toPoiName, driverId, niceDriver,
                            fromAddressAccurate, toAddressAccurate, estimateAmount,estimateMileage,estimateTime,payChannel,GlobalConstants.IpAddress, GlobalConstants.Mac,
                            new HttpCallBack() {

                                @Override
                                public void onSuccess(Object object) {
                                    OrderId orderIdBean = (OrderId) object;
                                    handleOrderId(orderIdBean);

                                }

                                public void handleOrderId(OrderId orderIdBean) {
                                    // The car level is saved only after the server has accepted
                                    // the order.
                                    ShareFavors.getInstance().put("car_level", carLevelId);
                                    // The ordering event is posted before the subclass hook runs,
                                    // so subscribers learn of the order first.
                                    EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.ordering));
                                    onSendOrderSuccessResponse(orderIdBean.getOrder_id());
                                }

                                // Server-reported errors and network errors both reach the same
                                // hook, with the message and code passed on unchanged.
                                @Override
                                public void taskExcept(String msg, int code) {
                                    onSendOrderExceptResponse(msg, code);
                                }

                                @Override
                                public void netExcept(String msg, int code) {
                                    onSendOrderExceptResponse(msg, code);
                                }

                                // Network status changes during the create request are ignored.
                                @Override
                                public void netStatus(boolean hasNet,
                                                      boolean isWifi) {

                                }
                            });
                }

                // A failed token request ends the flow here, and the create request is never sent.
                @Override
                public void taskExcept(String msg, int code) {
                    onOrderTokenExceptResponse(msg, code);
                }

                @Override
                public void netExcept(String msg, int code) {
                    onOrderTokenExceptResponse(msg, code);
                }

                // Network status changes during the token request are ignored.
                @Override
                public void netStatus(boolean hasNet,
                                      boolean isWifi) {

                }
            });
        } else {// 状态不为0时，下单请求不带payChannel
            /**
             * 下面的网络请求分两个阶段 1、预请求token 2、下单请求订单，用于下单
             */
            RcxClientProtocol.getOrderTokenTask(query, OrderToken.class, new HttpCallBack() {

                @Override
                public void onSuccess(Object object) {
                    OrderToken tokenBean = (OrderToken) object;
                    handleOrderToken(tokenBean);
                }

                public void handleOrderToken(OrderToken tokenBean) {
                    // The argument list matches the one in the first branch except that payChannel
                    // is left out. The IP address and Mac follow estimateTime directly.
                    RcxClientProtocol.orderCreateTask(query, OrderId.class,
                            tokenBean.getOrder_token(), ruleId, getOnAddress,
                            getOnLongitude, getOnLatitude, orderSource,
                            passengerArea, passengerPhone, takeLongitude,
                            takeLatitude, payMethod, bookTime, getOffAddress,
                            getOffLongitude, getOffLatitude, passengerName,
                            fromAddressSupplement, note, flightNo, isInvoice,
                            isRemind, couponCode, timeLength, deptId,
                            creditCardNo, appendService, fromPoiName,
                            toPoiName, driverId, niceDriver,
                            fromAddressAccurate, toAddressAccurate,
                            estimateAmount, estimateMileage, estimateTime,
                            GlobalConstants.IpAddress, GlobalConstants.Mac,
                            new HttpCallBack() {

                                @Override
                                public void onSuccess(Object object) {
                                    OrderId orderIdBean = (OrderId) object;
                                    handleOrderId(orderIdBean);
                                }

                                // Success handling matches the first branch: save the car level,
                                // post the ordering event, then hand the order id to the subclass.
                                public void handleOrderId(OrderId orderIdBean) {
                                    ShareFavors.getInstance().put("car_level", carLevelId);
                                    EventBus.getDefault().post(new OrderEvent(OrderEvent.OrderStatus.ordering));
                                    onSendOrderSuccessResponse(orderIdBean.getOrder_id());
                                }

                                // Both failure kinds of the create stage go to
                                // onSendOrderExceptResponse, as in the other branch.
                                @Override
                                public void taskExcept(String msg, int code) {
                                    onSendOrderExceptResponse(msg, code);
                                }

                                @Override
                                public void netExcept(String msg, int code) {
                                    onSendOrderExceptResponse(msg, code);
                                }

                                @Override
                                public void netStatus(boolean hasNet,
                                                      boolean isWifi) {

                                }
                            });
                }

                // Token failures in this branch also go to onOrderTokenExceptResponse.
                @Override
                public void taskExcept(String msg, int code) {
                    onOrderTokenExceptResponse(msg, code);
                }

                @Override
                public void netExcept(String msg, int code) {
                    onOrderTokenExceptResponse(msg, code);
                }

                @Override
                public void netStatus(boolean hasNet,
                                      boolean isWifi) {

                }
            });
        }
    }

    /**
     * @desc 预请求异常
     */
    public abstract void onOrderTokenExceptResponse(String msg, int code);

    /**
     * @desc 发单成功
     */
    public abstract void onSendOrderSuccessResponse(String orderId);

    /**
     * @desc 发单异常
     */
    public abstract void onSendOrderExceptResponse(String msg, int code);
}
