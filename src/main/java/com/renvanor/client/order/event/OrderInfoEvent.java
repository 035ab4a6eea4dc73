/*
 * Carries a single order id String, set at construction and replaceable through setOrderId.
 */
package com.renvanor.client.order.event;

public class OrderInfoEvent {
	private String orderId;

    public OrderInfoEvent(String orderId) {
        this.orderId = orderId;
    }

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
