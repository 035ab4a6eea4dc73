/*
 * Wraps one String flag given to the constructor; the value is kept as text and is not parsed into
 * a boolean.
 */
package com.renvanor.client.order.event;

public class CancelOrderEvent {
	private String cancelOrNot;

    public CancelOrderEvent(String cancel_or_not) {
        this.cancelOrNot = cancel_or_not;
    }

	public String getCancelOrNot() {
		return cancelOrNot;
	}

	public void setCancelOrNot(String cancelOrNot) {
		this.cancelOrNot = cancelOrNot;
	}
}
