/*
 * Horizontal paging container built on a Scroller and raw touch events. onMeasure forces every
 * child to the container's size, and onLayout lines up visible children at multiples of the width.
 * onInterceptTouchEvent takes the gesture once it turns horizontal, and onTouchEvent drags scrollX
 * within the page range. On release, the fling velocity or the nearest page decides the target for
 * snapToScreen. snapToScreen starts the Scroller animation and updates mCurScreen, and
 * computeScroll then advances the animation frame by frame.
 */
package com.renvanor.client.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Guide pager: its children are laid out side by side, one screen each, and a horizontal swipe
 * moves to the next or previous one. The listener hears each page it settles on.
 */
public class LeadLayout extends ViewGroup {

    public interface OnViewChangeListener {
        void OnViewChange(int view);
    }

    /** A fling faster than this (px/s) turns the page even when dragged less than half. */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastX;
    private float mDownX;
    private boolean mDragging;
    private int mCurScreen;
    private OnViewChangeListener mOnViewChangeListener;

    public LeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        mOnViewChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exactly this view's measured size, so every page fills one screen whatever
        // its own layout params ask for.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Page width equals the view's width; children that are GONE get no slot.
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, 0, left + width, b - t);
                left += width;
            }
        }
        // On a size or position change, jump straight to the current page's offset; for example,
        // page 2 of a 1080 px view sits at scrollX 2160.
        if (changed) {
            scrollTo(mCurScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A down that lands while a snap is still animating is claimed at once, so the
                // user can catch the page mid-flight.
                mDragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal move past the touch slop claims the gesture; shorter moves
                // stay with the child, so taps still reach it.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is obtained lazily and released on up or cancel, so each gesture measures
        // its own velocity.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops any running snap so the drag continues from where the page currently is.
                mScroller.forceFinished(true);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Keeps the scroll within 0 to (children − 1) × width; with 3 pages of 1080 px
                // that is 0 to 2160, so the user cannot drag past the first or last page.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                // A finger moving left lowers x, which raises scrollX and moves the content left.
                int x = getScrollX() + (int) (mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, the unit of SNAP_VELOCITY; a positive value
                // means the finger moved right, toward the previous page.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
                    snapToScreen(mCurScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
                    snapToScreen(mCurScreen + 1);
                } else {
                    // Without a fast fling, the nearest page wins: with width 1080 and scrollX
                    // 600, (600 + 540) / 1080 = 1. Math.max avoids dividing by zero before layout.
                    snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                break;
        }
        return true;
    }

    private void snapToScreen(int whichScreen) {
        // Clamps the target into the valid page range, so -1 becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration in ms equals the distance in px, so a 540 px move takes 540 ms.
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
        // invalidate leads to a draw, which calls computeScroll to step the animation.
        invalidate();
        // The listener fires only when the page actually changes, not when a drag snaps back to
        // the same page.
        if (whichScreen != mCurScreen) {
            mCurScreen = whichScreen;
            if (mOnViewChangeListener != null) {
                mOnViewChangeListener.OnViewChange(mCurScreen);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and requests another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
