package com.renvanor.client.promotion.bean;

import java.io.Serializable;

/**
 * Detail of ActiveCouponInfo.coupon_info; no field of it is read.
 */
public class ActiveCouponDetailDto implements Serializable {
    private static final long serialVersionUID = 11L;
}
