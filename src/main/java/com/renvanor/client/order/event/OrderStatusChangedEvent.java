/*
 * Bundles an OrderStatusDto with a message and an integer code, all set through setters after the
 * no-argument constructor. Until they are set, the DTO and message are null and the code is zero.
 */
package com.renvanor.client.order.event;

import com.renvanor.client.order.beans.OrderStatusDto;

public class OrderStatusChangedEvent {
    private OrderStatusDto orderStatusDto;
    private String message;
    private int code;

    public OrderStatusDto getOrderStatusDto() {
        return orderStatusDto;
    }

    public void setOrderStatusDto(OrderStatusDto orderStatusDto) {
        this.orderStatusDto = orderStatusDto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
