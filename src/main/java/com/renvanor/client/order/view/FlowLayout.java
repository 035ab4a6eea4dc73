/*
 * Wraps children into rows. onMeasure walks the visible children, adding up row width, and starts
 * a new row when the next child plus spacing would pass the width inside the padding. onLayout
 * repeats the same wrap test against the final width and places each row. Both skip GONE children
 * and use the same spacing fields. setLayoutStatue chooses left-aligned or centred rows and asks
 * for a new layout only when the value actually changes.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right, starting a new row when the next child does not fit.
 * Children are mHorizontalSpacing apart in a row and rows mVerticalSpacing apart.
 */
public class FlowLayout extends ViewGroup {
    /** Rows start at the left edge. */
    private static final int STATUE_LEFT = 0;
    /** Each row is centred, used for the read-only display. */
    private static final int STATUE_CENTER = 1;

    /**
     * Spacing in pixels; adding these floats into the int totals truncates, and onLayout casts
     * child positions to int.
     */
    protected float mHorizontalSpacing = 20;
    protected float mVerticalSpacing = 20;
    private int layoutStatue = STATUE_LEFT;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 0 left-aligns the rows, 1 centres each row.
     */
    public void setLayoutStatue(int statue) {
        if (layoutStatue != statue) {
            layoutStatue = statue;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0, rowHeight = 0, maxWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The first child of a row is placed even when wider than the space, so no row is
            // empty. E.g. available 300, rowWidth 200, spacing 20, w 90: 310 > 300, so a new row
            // starts.
            if (rowWidth > 0 && !unbounded && rowWidth + mHorizontalSpacing + w > available) {
                maxWidth = Math.max(maxWidth, rowWidth);
                // Spacing is added only between rows; the last row's height is added after the
                // loop without it.
                height += rowHeight + mVerticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? mHorizontalSpacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        maxWidth = Math.max(maxWidth, rowWidth);
        height += rowHeight;
        // resolveSize lets an EXACTLY spec replace the wanted size and an AT_MOST spec cap it.
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the final bounds; unlike onMeasure there is no unbounded case here.
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int count = getChildCount();
        int rowStart = 0;
        while (rowStart < count) {
            // Collect one row, then place it.
            int rowWidth = 0, rowHeight = 0, rowEnd = rowStart;
            for (; rowEnd < count; rowEnd++) {
                View child = getChildAt(rowEnd);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int w = child.getMeasuredWidth();
                // Breaking leaves rowEnd at the child that opens the next row; it is always past
                // rowStart, because a break needs one child already in the row, so the outer loop
                // ends.
                if (rowWidth > 0 && rowWidth + mHorizontalSpacing + w > available) {
                    break;
                }
                rowWidth += (rowWidth > 0 ? mHorizontalSpacing : 0) + w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            float left = getPaddingLeft();
            if (layoutStatue == STATUE_CENTER) {
                // E.g. available 300, rowWidth 200: the row moves right by 50. A row wider than
                // the space (one oversized child) stays at the left padding.
                left += Math.max(0, (available - rowWidth) / 2);
            }
            for (int i = rowStart; i < rowEnd; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                // Children line up on the row's top; shorter ones are not centred in the row
                // height.
                child.layout((int) left, top, (int) left + child.getMeasuredWidth(),
                        top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mHorizontalSpacing;
            }
            top += rowHeight + mVerticalSpacing;
            rowStart = rowEnd;
        }
    }
}
