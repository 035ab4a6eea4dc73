/*
 * Serializable wrapper that holds a single ActiveCouponDetailDto under coupon_info, with a plain
 * getter and setter and no null checks.
 */
package com.renvanor.client.promotion.bean;

import java.io.Serializable;

/**
 * @描述 优惠券信息
 */
public class ActiveCouponInfo implements Serializable {

    private static final long serialVersionUID = 11L;

    private ActiveCouponDetailDto coupon_info;//优惠券信息

    public ActiveCouponDetailDto getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(ActiveCouponDetailDto coupon_info) {
        this.coupon_info = coupon_info;
    }
}
