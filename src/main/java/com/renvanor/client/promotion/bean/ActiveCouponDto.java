/*
 * Serializable, read-only holder for a coupon's image and its coupon and coupon-event ids; the
 * fixed serialVersionUID keeps saved copies readable.
 */
package com.renvanor.client.promotion.bean;

import java.io.Serializable;

public class ActiveCouponDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private String img;
    private String coupon_id;
    private String coupon_event_id;

    public String getImg() {
        return img;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_event_id() {
        return coupon_event_id;
    }
}
