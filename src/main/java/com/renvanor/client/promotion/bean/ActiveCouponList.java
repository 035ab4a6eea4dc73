/*
 * Serializable holder for a list of ActiveCouponDto under coupon_list; the getter hands back the
 * stored list itself, which is null until set.
 */
package com.renvanor.client.promotion.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 优惠券列表
 */
public class ActiveCouponList implements Serializable {

    private static final long serialVersionUID = 11L;

    private List<ActiveCouponDto> coupon_list; //优惠券列表

    public List<ActiveCouponDto> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<ActiveCouponDto> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
