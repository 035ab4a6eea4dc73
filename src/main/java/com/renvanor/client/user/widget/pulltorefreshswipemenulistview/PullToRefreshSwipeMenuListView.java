/*
 * Adds pull-to-refresh and pull-to-load-more to the swipe-menu list by growing a header or footer
 * FrameLayout, each holding a 60 dp RotateLoadingLayout. onTouchEvent resizes a row by the drag
 * distance divided by FRICTION while the list shows its first or last row. On lift, release either
 * animates the row shut or holds it at full height, sets mRefreshing or mLoading and calls the
 * listener. The caller then calls stopRefresh or stopLoadMore, which shrink the row through the
 * shared Scroller, driven frame by frame in computeScroll.
 */
package com.renvanor.client.user.widget.pulltorefreshswipemenulistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.renvanor.client.common.view.PullToRefreshListView.LoadingLayout;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.RotateLoadingLayout;
import com.renvanor.client.user.widget.listview.SwipeMenuListView;

/**
 * SwipeMenuListView with a refresh row as its one header and a load-more row as its footer. Both
 * rows are 0 high until the list is pulled past its start or end.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {

    /** A finger movement of 1.8 px grows the header or footer by 1 px. */
    private static final float FRICTION = 1.8f;

    /** RotateLoadingLayout reads index 15; nothing is declared, so it reads its default. */
    private static final int[] NO_STYLED_ATTRS = new int[16];

    /**
     * 60 dp in pixels, e.g. 120 px at density 2; it is both the loading layout's height and the
     * height a row must reach on release to start loading.
     */
    private final int mLoadingSize;
    private final FrameLayout mHeader;
    private final FrameLayout mFooter;
    private final LoadingLayout mHeaderLoading;
    private final LoadingLayout mFooterLoading;
    /**
     * Animates a row height, not a scroll position: its y value is the height that computeScroll
     * writes into mScrollingRow.
     */
    private final Scroller mScroller;
    /** The row mScroller is resizing. */
    private View mScrollingRow;

    private boolean mPullRefreshEnable;
    private boolean mPullLoadEnable;
    /**
     * While this or mLoading is true, moves and releases change no row; only stopRefresh clears
     * it.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Screen Y of the last event. It is also set on ACTION_DOWN in onInterceptTouchEvent, which
     * sees the down even when a child row consumes it and onTouchEvent never gets it.
     */
    private float mLastY;
    private IXListViewListener mListener;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mLoadingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

        // With no attribute set, every one of the 16 entries is unset. The array is recycled right
        // after both constructors, so it is only valid while they run.
        TypedArray a = context.obtainStyledAttributes(null, NO_STYLED_ATTRS);
        mHeaderLoading = new RotateLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, a);
        mFooterLoading = new RotateLoadingLayout(context, PullToRefreshBase.Mode.PULL_FROM_END, PullToRefreshBase.Orientation.VERTICAL, a);
        a.recycle();

        mHeader = new FrameLayout(context);
        // The layout is mLoadingSize tall inside a header that starts at 0; bottom gravity keeps
        // its lower edge beside the list content, so its bottom part shows first as the header
        // grows. The footer uses top gravity for the same reason.
        mHeader.addView(mHeaderLoading, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize, Gravity.BOTTOM));
        // These layout params are the row's state: height() reads them and resize() writes them.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mFooter = new FrameLayout(context);
        mFooter.addView(mFooterLoading, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize, Gravity.TOP));
        mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // As the one header, mHeader is position 0, and getCount() includes it and the footer, so
        // getCount() - 1 is always the footer row.
        addHeaderView(mHeader, null, false);
        addFooterView(mFooter, null, false);
        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running; otherwise animates the header from its height
        // to 0 over 250 ms.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLoading.reset();
            smoothResize(mHeader, 0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterLoading.reset();
            smoothResize(mFooter, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // An open swipe menu or a running load blocks resizing, but the event still
                // reaches super below.
                if (isSwiping() || mRefreshing || mLoading) {
                    break;
                }
                // The header grows when it is already open, or when the finger moves down while
                // the header row's top is at the list's top. Example: dy = 18 grows it by 10 px.
                if (mPullRefreshEnable && getFirstVisiblePosition() == 0
                        && (height(mHeader) > 0 || (dy > 0 && mHeader.getTop() >= 0))) {
                    int h = resize(mHeader, height(mHeader) + dy / FRICTION);
                    // Fraction pulled, e.g. 60 px of 120 gives 0.5; at 1 or more the layout
                    // switches to release-to-refresh.
                    mHeaderLoading.onPull(h / (float) mLoadingSize);
                    if (h >= mLoadingSize) {
                        mHeaderLoading.releaseToRefresh();
                    } else {
                        mHeaderLoading.pullToRefresh();
                    }
                    // Keeps the header row at the top so the list does not scroll while the row
                    // grows.
                    setSelection(0);
                } else if (mPullLoadEnable && getLastVisiblePosition() == getCount() - 1
                        && (height(mFooter) > 0 || (dy < 0 && mFooter.getBottom() <= getHeight()))) {
                    int h = resize(mFooter, height(mFooter) - dy / FRICTION);
                    mFooterLoading.onPull(h / (float) mLoadingSize);
                    if (h >= mLoadingSize) {
                        mFooterLoading.releaseToRefresh();
                    } else {
                        mFooterLoading.pullToRefresh();
                    }
                    setSelection(getCount() - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing && !mLoading) {
                    // The header is checked first, so if both rows were open only the header is
                    // released.
                    if (height(mHeader) > 0) {
                        release(mHeader, mHeaderLoading, true);
                    } else if (height(mFooter) > 0) {
                        release(mFooter, mFooterLoading, false);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Let go of a pulled row: past its full height it starts loading, else it closes. */
    private void release(View row, LoadingLayout loading, boolean header) {
        // Short of full height, or with no listener, the row closes and no flag is set, so a later
        // pull is not blocked.
        if (height(row) < mLoadingSize || mListener == null) {
            loading.reset();
            smoothResize(row, 0);
            return;
        }
        loading.refreshing();
        // An over-pulled row, e.g. 150 px against 120, shrinks to exactly mLoadingSize while
        // loading.
        smoothResize(row, mLoadingSize);
        if (header) {
            mRefreshing = true;
            mListener.onRefresh();
        } else {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    private static int height(View row) {
        // Layout param height rather than measured height, so it reflects the last resize before
        // any layout pass.
        return row.getLayoutParams().height;
    }

    private static int resize(View row, float height) {
        // Truncates toward zero and clamps at 0: 10.9 gives 10, -3 gives 0.
        int h = Math.max(0, (int) height);
        row.getLayoutParams().height = h;
        row.requestLayout();
        return h;
    }

    private void smoothResize(View row, int height) {
        // Stopping a running animation leaves its row at its current height, since mScrollingRow
        // is then replaced. Example: a header at 120 gets startScroll(0, 120, 0, -120, 250).
        mScroller.forceFinished(true);
        mScrollingRow = row;
        mScroller.startScroll(0, height(row), 0, height - height(row), 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; each frame sets the row to the Scroller's current y and posts
        // another redraw until the animation ends.
        if (mScroller.computeScrollOffset() && mScrollingRow != null) {
            resize(mScrollingRow, mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
