/*
 * Holds one order id String passed in at construction, which can be read and replaced through its
 * accessors.
 */
package com.renvanor.client.order.event;

public class OrderTrackingEvent {
	private String orderId;

	public OrderTrackingEvent(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
