/*
 * Wraps one of three OrderStatus values (ordering, cancel or finish), fixed at construction
 * because there is no setter.
 */
package com.renvanor.client.order.event;

public class OrderEvent {

    private OrderStatus orderStatus;

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public OrderEvent(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public enum OrderStatus {
        ordering,
        cancel,
        finish
    }

}
