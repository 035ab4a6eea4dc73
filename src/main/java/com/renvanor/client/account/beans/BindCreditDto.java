/*
 * Holds a single pay_invoke string behind a plain getter and setter.
 */
package com.renvanor.client.account.beans;

public class BindCreditDto {
	String pay_invoke;
	public String getPay_invoke() {
		return pay_invoke;
	}
	public void setPay_invoke(String pay_invoke) {
		this.pay_invoke = pay_invoke;
	}
	
}
