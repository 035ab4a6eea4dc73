/*
 * Serializable holder for an int array of pay codes, the shape PayMethodAdapter.addAll accepts;
 * the array is stored, not copied.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class PayMethodDto implements Serializable {

	private static final long serialVersionUID = 11L;

	private int[] pay_invoke;

	public int[] getPay_invoke() {
		return pay_invoke;
	}

	public void setPay_invoke(int[] pay_invoke) {
		this.pay_invoke = pay_invoke;
	}

}
