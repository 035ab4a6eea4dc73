/*
 * A serializable holder for a single string field, order_id, read and written through one getter
 * and setter.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * Id of a newly created order.
 */
public class OrderId implements Serializable {
	private static final long serialVersionUID = 11L;

	private String order_id;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
}
