/*
 * Holds a coupon code, a coupon value and a no-privilege string, all as Strings; the value is not
 * parsed into a number here.
 */
package com.renvanor.client.order.event;

public class PrivilegeEvent {
	private String couponCode;
	private String couponValue;
	private String noPrivilege;

	public String getNo_privilege() {
		return noPrivilege;
	}

	public void setNo_privilege(String noPrivilege) {
		this.noPrivilege = noPrivilege;
	}

	public String getCoupon_code() {
        return couponCode;
    }

    public void setCoupon_code(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCoupon_value() {
        return couponValue;
    }

    public void setCoupon_value(String couponValue) {
        this.couponValue = couponValue;
    }

    /**
     * The constructor comes after the accessors; its argument order is code, value, no-privilege,
     * matching the order of the fields.
     */
    public PrivilegeEvent(String couponCode, String couponValue, String no_privilege) {
        this.couponCode = couponCode;
        this.couponValue = couponValue;
        this.noPrivilege = no_privilege;
    }


}
