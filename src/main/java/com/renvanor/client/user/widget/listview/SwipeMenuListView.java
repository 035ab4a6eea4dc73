/*
 * Extends ListView so rows can be dragged left to reveal a menu. setAdapter wraps the caller's
 * adapter in MenuAdapter, which puts each row inside a SwipeMenuLayout with a menu from the
 * SwipeMenuCreator. On ACTION_DOWN the list finds the row under the finger. It then uses the first
 * move past the touch slop to decide between a vertical scroll and a horizontal swipe. During a
 * swipe the row follows the finger, and on release it opens or closes depending on whether it
 * passed half the menu width.
 */
package com.renvanor.client.user.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to show a menu built by the SwipeMenuCreator. Only one row's menu
 * is open at a time.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Gesture state: undecided until movement passes the slop, then swipe (the row follows the
     * finger) or scroll (ListView handles it) until the next down.
     */
    private static final int TOUCH_UNDECIDED = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    /**
     * Distance in pixels, taken from the system configuration, that a finger must move before a
     * gesture counts as a drag.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /** Row under the current or last touch. */
    private SwipeMenuLayout mTouchView;
    private int mTouchState;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at the down event, so dragging an already open row continues from where it
     * is.
     */
    private int mDownScrollX;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public SwipeMenuLayout getmTouchView() {
        return mTouchView;
    }

    /** True while the current gesture is sliding a row's menu. */
    protected boolean isSwiping() {
        return mTouchState == TOUCH_SWIPE;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded here because a child row may consume it, in which case
        // onTouchEvent would never see it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onTouchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && decideSwipe(ev)) {
            // Returning true takes the gesture from the child row; later moves arrive at
            // onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (decideSwipe(ev)) {
                    // Example: down at x=500 with the row at offset 0, finger now at 380, gives
                    // swipeTo(120). Moving right of the start point clamps to 0.
                    mTouchView.swipeTo(mDownScrollX + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_UNDECIDED;
                    // Example: with a 300-wide menu, releasing at offset 160 opens the menu, and
                    // releasing at 140 closes it.
                    if (mTouchView.getScrollX() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.openMenu();
                    } else {
                        mTouchView.closeMenu();
                    }
                    // Consumes the release so ListView does not treat it as an item click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** May run twice for one down event (intercept, then touch); the second run changes nothing. */
    private void onTouchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_UNDECIDED;
        // Off-row touches give INVALID_POSITION, and getChildAt returns null for an out-of-range
        // index. Header views are not SwipeMenuLayout, so none of these cases yields a row to
        // swipe.
        int position = pointToPosition((int) mDownX, (int) mDownY);
        View row = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = row instanceof SwipeMenuLayout ? (SwipeMenuLayout) row : null;
        // A previously opened row closes only when a different row is touched, so the open row
        // itself can still be dragged shut.
        if (mTouchView != null && mTouchView != touched && mTouchView.isOpen()) {
            mTouchView.closeMenu();
        }
        mTouchView = touched;
        mDownScrollX = touched == null ? 0 : touched.getScrollX();
    }

    /** Decides on the first clear move whether the gesture slides a menu; true while it does. */
    private boolean decideSwipe(MotionEvent ev) {
        if (mTouchState == TOUCH_UNDECIDED && mTouchView != null) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            // Vertical movement is checked first, so a diagonal move past the slop counts as a
            // scroll.
            if (dy > mTouchSlop) {
                mTouchState = TOUCH_SCROLL;
            } else if (dx > mTouchSlop) {
                mTouchState = TOUCH_SWIPE;
                // Stops ancestors from intercepting the rest of the gesture, such as a parent
                // pager taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Cancels the row's pressed state and any pending item click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // Sends the cancel to ListView's own handling, skipping this class's switch so the
                // touch state stays as set.
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        // Both the undecided and scroll states return false, leaving the event to ListView.
        return mTouchState == TOUCH_SWIPE;
    }

    /** Wraps each row of the caller's adapter in a SwipeMenuLayout with that row's menu. */
    private class MenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnItemTapListener {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is the wrapper, and the inner adapter gets its own view back for reuse.
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            // A new wrapper and menu are built only when nothing was recycled or the inner adapter
            // returned a different view. Because view types pass through, a recycled wrapper's
            // menu matches the row's type.
            if (layout == null || content != layout.getContentView()) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, this);
            }
            // Resets the offset so a recycled row never appears with its menu open.
            layout.swipeTo(0);
            // Stored on every bind so a tap reports the row's current position, not the one it had
            // when created.
            layout.setPosition(position);
            return layout;
        }

        @Override
        public void onItemTap(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            if (mOnMenuItemClickListener != null) {
                // Sends the row's position from its last bind, together with the menu and the
                // tapped item's index.
                mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        /**
         * This and the methods below delegate unchanged, so ListView sees the wrapped adapter's
         * count, ids, enabled items and view types.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list.
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
