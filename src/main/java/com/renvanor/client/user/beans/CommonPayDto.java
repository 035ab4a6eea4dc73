/*
 * Serializable holder for one pay_invoke string, with serialVersionUID fixed at 11 and no checks
 * in its accessors.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class CommonPayDto implements Serializable {

	private static final long serialVersionUID = 11L;

	private String pay_invoke;

	public String getPay_invoke() {
		return pay_invoke;
	}

	public void setPay_invoke(String pay_invoke) {
		this.pay_invoke = pay_invoke;
	}

	
	
}
