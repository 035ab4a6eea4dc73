package com.renvanor.client.order.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, and which remembers the page last shown.
 */
public class ExtViewPager extends ViewPager {
    private boolean noMove;
    private int lastItem;

    public ExtViewPager(Context context) {
        super(context);
    }

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true stops swiping between pages; setCurrentItem still works.
     */
    public void canNotMove(boolean noMove) {
        this.noMove = noMove;
    }

    public int getLastItem() {
        return lastItem;
    }

    public void setLastItem(int lastItem) {
        this.lastItem = lastItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noMove && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noMove && super.onTouchEvent(ev);
    }
}
