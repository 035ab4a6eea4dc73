/*
 * A single-method callback that hands an untyped device identifier, declared as Object, to the
 * implementer.
 */
package com.renvanor.client.order.callback;

public interface OnActivate {
	void activate(Object deviceId);
}
