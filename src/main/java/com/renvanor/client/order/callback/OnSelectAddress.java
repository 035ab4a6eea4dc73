/*
 * A single no-argument callback; no address value is passed through it.
 */
package com.renvanor.client.order.callback;

public interface OnSelectAddress {
	void onSelectAddress();
}
