/*
 * Holds the ordered list of items for one swipe menu, together with the list view type it belongs
 * to, for a SwipeMenuCreator to fill.
 */
package com.renvanor.client.user.widget.listview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems;

    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    /**
     * This returns the live list, so changes made by callers alter this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for any index outside 0 to size-1.
     */
    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

}
