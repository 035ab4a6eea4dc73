/*
 * Wraps a list of UserOrderDto orders as one serializable object; the setter stores, and the
 * getter returns, that same list without copying.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class UserOrderListDto implements Serializable{
	private static final long serialVersionUID = 11L;

	private List<UserOrderDto> order_list;
	
	public List<UserOrderDto> getOrder_list() {
		return order_list;
	}
	public void setOrder_list(List<UserOrderDto> order_list) {
		this.order_list = order_list;
	}
	
}
