/*
 * A callback that gives the WheelView that changed plus its old and new integer values, so a
 * listener can compare them.
 */
package com.renvanor.client.order.callback;

import com.renvanor.client.order.view.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
