/*
 * A pair of callbacks that bracket a WheelView scroll, one when it starts and one when it
 * finishes.
 */
package com.renvanor.client.order.callback;

import com.renvanor.client.order.view.WheelView;

public interface OnWheelScrollListener {
	//滚动开始
	void onScrollingStarted(WheelView wheel);
	//滚动结束
	void onScrollingFinished(WheelView wheel);
}
