/*
 * Draws adapter rows itself instead of holding them as children: rows are inflated into a detached
 * LinearLayout, measured and drawn on the canvas around the centre band. The current item plus
 * scrollingOffset give the position. doScroll turns pixel movement from drags, flings and
 * animations into whole-item steps plus a remainder, and justify animates that remainder to zero.
 * computeScroll drives the Scroller and, once it stops with no finger down, either finishes or
 * justifies. Listeners hear item changes, scroll start and finish, and taps.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renvanor.client.order.adapter.WheelViewAdapter;
import com.renvanor.client.order.callback.OnWheelChangedListener;
import com.renvanor.client.order.callback.OnWheelClickedListener;
import com.renvanor.client.order.callback.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. The item under the centre band is the current item; dragging or flinging
 * moves it one row per item height and always settles on a whole row.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * Taken from the current row in onMeasure; scrolling, tapping and animated moves do nothing
     * while it is 0.
     */
    private int itemHeight = 0;
    // Pixels the rows are shifted from their rest position; positive shows earlier items.
    private int scrollingOffset = 0;
    private Drawable centerDrawable;
    private final Paint linePaint = new Paint();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Last Scroller position read, so computeScroll passes only the change to doScroll; reset to 0
     * before each fling or startScroll.
     */
    private int lastScrollY;
    /**
     * True between the start and finish notifications to scrollingListeners.
     */
    private boolean scrolling;
    /**
     * True while the Scroller is moving toward a whole row, so its end finishes the scroll instead
     * of justifying again.
     */
    private boolean justifying;
    /**
     * True while a finger is down, which holds off justification in computeScroll.
     */
    private boolean touching;

    // Inflation parent for rows; rows are measured and drawn here without being attached.
    private final LinearLayout itemsParent;
    /**
     * Row views by item index for the rows drawn last; onDraw replaces it with only the rows in
     * range.
     */
    private SparseArray<View> itemViews = new SparseArray<View>();
    /**
     * Rows that left the drawn range, offered back to the adapter for reuse.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // At least 1 pixel, otherwise the screen density.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                // A touch stops any animation, justification included; the new gesture ends in its
                // own justify.
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is positive when the finger moves up; negating it lowers the offset,
                // bringing later items to the centre.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                // Starts from 0 with nearly unlimited bounds; doScroll, not the Scroller, stops
                // the rows at the first and last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!scrolling && itemHeight > 0) {
                    // Rows from the centre to the tap after removing the offset. E.g. height 500,
                    // itemHeight 50, offset 0, tap at y 340: (340 - 250) / 50 = 1.8 rounds to 2,
                    // the item two below current.
                    int rows = Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
                    int index = currentItem + rows;
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.adapter = viewAdapter;
        // Cached rows belong to the old adapter; currentItem is kept, and measuring and drawing
        // clamp it to the new count.
        itemViews.clear();
        recycled.clear();
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are clamped to the first or last item.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // E.g. with 10 items, 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index == currentItem && scrollingOffset == 0) {
            return;
        }
        if (animated && itemHeight > 0) {
            startScrolling();
            justifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            // Pixels to bring index to the centre. E.g. currentItem 2, index 5, itemHeight 40,
            // offset 0: -120, three rows up. Setting justifying makes the end of this run finish
            // the scroll.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, SCROLL_DURATION);
            invalidate();
        } else {
            // Without animation, or before a row was measured, the jump is immediate.
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners fire only on a real change, with old and new index.
        if (old != index) {
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void startScrolling() {
        // The guard makes start fire once per scroll however often it is called; finishScrolling
        // mirrors it.
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the rows by delta pixels, stepping the current item for each whole row passed and
     * stopping at the first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole rows passed, clamped to valid items; Java division truncates toward zero. E.g.
        // currentItem 3, itemHeight 40, offset 90: 90 / 40 = 2, pos 1, rest 90 - 80 = 10.
        int pos = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, count - 1));
        int rest = scrollingOffset - (currentItem - pos) * itemHeight;
        // At the first item rows cannot move further down, at the last not further up, so the
        // remainder is dropped and a fling stopped; a justify run is left to end.
        if ((pos == 0 && rest > 0) || (pos == count - 1 && rest < 0)) {
            rest = 0;
            if (!justifying) {
                scroller.forceFinished(true);
            }
        }
        scrollingOffset = rest;
        changeCurrentItem(pos);
        invalidate();
    }

    /**
     * Scrolls the rest of a partial row to the nearest whole row.
     */
    private void justify() {
        if (itemHeight == 0 || scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        int distance = -scrollingOffset;
        // Under half a row snaps back; over half moves on one row. E.g. itemHeight 40, offset 25:
        // distance 15 brings it to 40, which doScroll turns into one step back with rest 0.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            distance = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Scroller positions count from 0, so only the change since the last frame is applied.
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            invalidate();
        } else if (scrolling && !touching) {
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Events are consumed even when disabled or empty, so they do not reach views beneath.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a parent from taking the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // False after UP or CANCEL, which lets computeScroll justify once a fling ends.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        // If this UP started a fling, the Scroller is running and computeScroll justifies when it
        // stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            if (scrolling) {
                justify();
            } else if (scrollingOffset != 0) {
                // An offset left over with no scroll under way is still animated to a whole row,
                // with start and finish notifications around it.
                startScrolling();
                justify();
            }
        }
        return true;
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            // A recycled view, or null when none is left, is offered to the adapter; itemsParent
            // serves only as the inflation parent.
            view = adapter.getItem(index, recycled.poll(), itemsParent);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getItemsCount();
        if (count > 0) {
            // Row height comes from the current row measured at full width with unbounded height;
            // every row is drawn that tall.
            View view = getItemView(Math.min(currentItem, count - 1));
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        // Until a row has been measured, 40 dp rows are assumed.
        int rowHeight = itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
        // Asks for visibleItems rows, e.g. 5 × 48 = 240 px, subject to the parent's spec.
        setMeasuredDimension(width, resolveSize(rowHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int width = getWidth();
        int center = getHeight() / 2;
        int rowHeight = itemHeight > 0 ? itemHeight : getHeight() / Math.max(1, visibleItems);
        int top = center - rowHeight / 2;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, top, width, top + rowHeight);
            centerDrawable.draw(canvas);
        }
        if (count > 0 && itemHeight > 0) {
            int current = Math.min(currentItem, count - 1);
            // One extra row each side, so rows sliding in during a scroll are already drawn. E.g.
            // current 10, visibleItems 5: half 3, rows 7 to 13.
            int half = visibleItems / 2 + 1;
            ItemsRange range = new ItemsRange(Math.max(0, current - half),
                    Math.min(count - 1, current + half) - Math.max(0, current - half) + 1);
            SparseArray<View> kept = new SparseArray<View>();
            for (int i = range.getFirst(); i <= range.getLast(); i++) {
                View view = getItemView(i);
                if (view == null) {
                    continue;
                }
                kept.put(i, view);
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, itemHeight);
                canvas.save();
                // Row i is drawn (i - current) rows from the centre band, shifted by the scroll
                // offset.
                canvas.translate(0, center - itemHeight / 2 + (i - current) * itemHeight + scrollingOffset);
                canvas.clipRect(0, 0, width, itemHeight);
                view.draw(canvas);
                canvas.restore();
            }
            // Cached rows not contained in range go to the recycle list; kept then replaces the
            // cache.
            for (int i = 0; i < itemViews.size(); i++) {
                if (!range.contains(itemViews.keyAt(i)) && itemViews.valueAt(i) != null) {
                    recycled.add(itemViews.valueAt(i));
                }
            }
            itemViews = kept;
        }
        // Without a centre drawable, two lines mark the centre band.
        if (centerDrawable == null) {
            canvas.drawLine(0, top, width, top, linePaint);
            canvas.drawLine(0, top + rowHeight, width, top + rowHeight, linePaint);
        }
    }
}
