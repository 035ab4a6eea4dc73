/*
 * A callback that gives the clicked WheelView and the integer index of the clicked item.
 */
package com.renvanor.client.order.callback;

import com.renvanor.client.order.view.WheelView;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
