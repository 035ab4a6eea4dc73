/*
 * Carries a single int status, which is zero until setStatus is called.
 */
package com.renvanor.client.account.event;

public class CreditEvent {
	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
}
