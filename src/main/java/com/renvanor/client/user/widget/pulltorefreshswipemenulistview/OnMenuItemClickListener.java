package com.renvanor.client.user.widget.pulltorefreshswipemenulistview;

import com.renvanor.client.user.widget.listview.SwipeMenuListView;

/**
 * Menu item taps of a PullToRefreshSwipeMenuListView. position is the adapter's own, not counting
 * the refresh header row.
 */
public interface OnMenuItemClickListener extends SwipeMenuListView.OnMenuItemClickListener {
}
