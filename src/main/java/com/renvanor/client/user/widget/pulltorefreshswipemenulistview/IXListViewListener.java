package com.renvanor.client.user.widget.pulltorefreshswipemenulistview;

/**
 * Told when the list is let go past its header (refresh) or past its footer (load the next page).
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
