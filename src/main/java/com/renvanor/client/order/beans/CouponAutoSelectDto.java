/*
 * Holds one coupon object in the coupon_list field, which is not a list. The field is null until
 * set.
 */
package com.renvanor.client.order.beans;

public class CouponAutoSelectDto {
	private CouponDto coupon_list;

	public CouponDto getCoupon_list() {
		return coupon_list;
	}

	public void setCoupon_list(CouponDto coupon_list) {
		this.coupon_list = coupon_list;
	}

}
