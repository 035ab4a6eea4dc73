/*
 * Same shape as OrderInfoEvent: one order id String given to the constructor, with a setter.
 */
package com.renvanor.client.order.event;

public class OrderIngEvent {
	private String orderId;

	public OrderIngEvent(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
