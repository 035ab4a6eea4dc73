/*
 * Wraps a list of coupons in one serializable object. The list stays null until the setter is
 * called.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class CouponListDto implements Serializable {
	private List<CouponDto> coupon_list;

	public List<CouponDto> getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(List<CouponDto> coupon_list) {
		this.coupon_list = coupon_list;
	}
}
