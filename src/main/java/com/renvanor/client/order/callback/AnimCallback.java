/*
 * Declares a single no-argument callback, finish, for an implementer to run when it is called.
 */
package com.renvanor.client.order.callback;

public interface AnimCallback {
	void finish();
}
