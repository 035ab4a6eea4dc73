/*
 * Holds one list row: the adapter's view fills the width, and a row of menu item views sits just
 * past its right edge. Scrolling this layout reveals the menu. SwipeMenuListView calls swipeTo
 * during a drag, then openMenu or closeMenu when the finger lifts. Those two animate through a
 * Scroller that computeScroll advances each frame. Tapping a menu item reports its index and then
 * closes the menu.
 */
package com.renvanor.client.user.widget.listview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * One list row: the adapter's view with the row's menu laid out just past its right edge. Scrolling
 * the row left by up to the menu's width shows the menu.
 */
public class SwipeMenuLayout extends FrameLayout {

    /** Called when one of the row's menu items is tapped; index is the item's place in the menu. */
    interface OnItemTapListener {
        void onItemTap(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private final Scroller mScroller;
    private int mPosition;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final OnItemTapListener listener) {
        super(contentView.getContext());
        Context context = contentView.getContext();
        mContentView = contentView;
        mMenu = menu;
        mScroller = new Scroller(context);
        // Uses AbsListView layout params because the list adapter returns this layout directly as
        // a list row.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMenuView = new LinearLayout(context);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setBackgroundDrawable(item.getBackground());
            // Places the icon above the title text.
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            // The title is optional; without it the item shows only its icon and background.
            if (item.getTitle() != null) {
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
            }
            // Copies i into a final local so each click listener reports its own item.
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemTap(SwipeMenuLayout.this, mMenu, index);
                    }
                    // Closes the menu after every tap, even when no listener is set.
                    closeMenu();
                }
            });
            // Each item takes its width from the menu item and fills the row's height.
            mMenuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
        addView(contentView);
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        // This is the laid-out width, so it is 0 before the first layout, and swipeTo then clamps
        // every offset to 0.
        return mMenuView.getWidth();
    }

    public boolean isOpen() {
        // Any offset above zero counts as open, including a half-finished drag.
        return getScrollX() > 0;
    }

    public void closeMenu() {
        smoothScrollTo(0);
    }

    void openMenu() {
        smoothScrollTo(getMenuWidth());
    }

    /** Shows the menu to the given width at once, clamped to 0..menu width. */
    void swipeTo(int x) {
        // Stops any running animation so it cannot overwrite the new offset on the next frame.
        mScroller.forceFinished(true);
        scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        // Animates over 250 ms from the current offset. Example: closing from scrollX 120 scrolls
        // by -120.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; invalidate asks for another frame, which calls
        // this again.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        // The menu is measured with an unspecified width so each item keeps its own width. Its
        // height is set exactly to the content's, so the menu matches the row's height.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The layout reports only the content's size, so the menu lies outside its bounds until
        // scrolled into view.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        // Example: for a row 1080 wide and a menu 300 wide, the menu spans 1080 to 1380, and
        // scrollX 300 shows it fully.
        mMenuView.layout(width, 0, width + mMenuView.getMeasuredWidth(), mContentView.getMeasuredHeight());
    }
}
