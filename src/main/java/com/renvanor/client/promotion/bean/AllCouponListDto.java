/*
 * Serializable holder for the full coupon list as AllCouponDto items under coupon_list; it is null
 * until set, and the getter hands back that same list.
 */
package com.renvanor.client.promotion.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 所有优惠券
 */
public class AllCouponListDto implements Serializable {

    private static final long serialVersionUID = 11L;


    private List<AllCouponDto> coupon_list;						//优惠券列表

    public List<AllCouponDto> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<AllCouponDto> coupon_list) {
        this.coupon_list = coupon_list;
    }
}
