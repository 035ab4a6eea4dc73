package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * type 1 is an amount off; value_name carries the sign or unit as its first character.
 */
public class CouponDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String coupon_code;
	private String value_name;
	private int type;
	private String rule_content_simple;
	private String event_name;
	private String overdue_time;

	public String getCoupon_code() {
		return coupon_code;
	}

	public String getValue_name() {
		return value_name;
	}

	public int getType() {
		return type;
	}

	public String getRule_content_simple() {
		return rule_content_simple;
	}

	public String getEvent_name() {
		return event_name;
	}

	public String getOverdue_time() {
		return overdue_time;
	}
}
