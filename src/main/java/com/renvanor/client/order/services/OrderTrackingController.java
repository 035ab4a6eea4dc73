/*
 * Declares four order operations, each taking an order id: start or stop pulling it, and getting
 * details or cancelling with results sent to a ServiceCallback.
 */
package com.renvanor.client.order.services;

import com.renvanor.client.order.beans.UserOrderDetailDto;

/**
 * 订单跟踪的控制
 */
public interface OrderTrackingController {

    void startPullOrder(String orderId);

    void stopPullOrder(String orderId);

    void getOrderDetail(String orderId, ServiceCallback<UserOrderDetailDto> callBack);

    void cancelOrder(String orderId, ServiceCallback<String> callBack);

}
