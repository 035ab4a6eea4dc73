/*
 * Custom View that draws a vertical text picker. The selected item is drawn at the centre, and the
 * items above and below shrink and fade with their distance from it. Dragging changes
 * scrollOffset. Whenever the offset passes half an item spacing, the list is rotated by one
 * element, so the selected index stays the same and the rows wrap around. When the finger lifts, a
 * Timer posts to the Handler every 10 ms, and each tick moves the offset toward zero until it
 * snaps and onSelect reports the centred item. The list passed to setData is reordered in place.
 */
package com.renvanor.client.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

	/** 滚动的轮播所传递的选中Item返回到数据源 */
	public interface onSelectListener {
		void onSelect(String text);

	}

	public static final String TAG = "PickerView";

	/** 绘画的最大文字 */
	private float maxTextSize = 80;

	/** 绘画的最小文字 */
	private float minTextSize = 40;

	private float maxAlpha = 255;

	private float minAlpha = 120;

	private int centerColor = 0x333333;
	private int outerColor = 0x666666;

	/**
	 * 轮播数据项
	 */
	private List<String> items;

	private Paint centerPaint;
	private Paint otherPaint;

	/** item 高度的了界面倍数 */
	public static final float MARGIN_ALPHA = 2.8f;

	/** 速度动画 */
	public static final float SPEED = 2;

	/** 滚动的偏移量 */
	private float scrollOffset = 0;

	/** 上一次点击屏幕的Y的位置 */
	private float lastTouchY;

	/** 当前选中的索引 */
	private int selectedIndex = 0;

	/**
	 * W和h
	 */
	private int viewHeight;
	private int viewWidth;

	/**
	 * 初始化
	 */
	private boolean initialized = false;

	private Timer timer;

	/**
	 * 和 UI 实现 类似 Ios 轮询
	 */
	private ScrollTask scrollTask;

	private onSelectListener selectListener;

	public void setOnSelectListener(onSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	/**
	 * Handler created without a looper, so it runs on the thread that built the view, normally the
	 * UI thread. Each tick moves the offset SPEED pixels toward zero, for example 7, then 5, 3, 1.
	 * Below 2 it becomes 0, the task is cancelled and the selection is reported.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (Math.abs(scrollOffset) < SPEED) {
				scrollOffset = 0;
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;

					// Only fires when a snap animation was running, so each finished snap reports
					// exactly once.
					notifySelected();
				}
			} else

			// 这里是为了实现滚动的速度逐渐变慢
			scrollOffset = scrollOffset - scrollOffset
					/ Math.abs(scrollOffset) * SPEED;

			invalidate();
		}
	};

	/**
	 * 选中通知
	 */
	private void notifySelected() {
		if (selectListener != null)
			selectListener.onSelect(items.get(selectedIndex));
	}

	/**
	 * Keeps the caller's list rather than a copy, so later rotations change the caller's order.
	 * The starting selection is a quarter of the size, for example index 2 for 8 items.
	 */
	public void setData(List<String> items) {
		this.items = items;
		selectedIndex = items.size() / 4;
		invalidate();
	}

	/**
	 * Rotates the list so the chosen item moves to index size/2. Example: [a,b,c,d,e] with
	 * selected 4: distance is 2-4=-2, so first-to-end runs twice, giving [c,d,e,a,b] with
	 * selectedIndex 2, which is e.
	 */
	public void setSelected(int selected) {
		selectedIndex = selected;
		int distance = items.size() / 2 - selectedIndex;
		if (distance < 0)
			for (int i = 0; i < -distance; i++) {
				moveFirstToEnd();
				selectedIndex--;
			}
		else if (distance > 0)
			for (int i = 0; i < distance; i++) {
				moveLastToStart();
				selectedIndex++;
			}

		invalidate();
	}

	/**
	 * Selects the first item that is equal to the string; if none matches, nothing changes.
	 */
	public void setSelected(String selectedString) {
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).equals(selectedString)) {
				setSelected(i);
				break;
			}
	}

	/**
	 * 把第一个元素移动到第末尾
	 */
	private void moveFirstToEnd() {
		String first = items.get(0);
		items.remove(0);
		items.add(first);
	}

	/**
	 * 把末尾元素插入到初始化的位置
	 */
	private void moveLastToStart() {
		String last = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, last);
	}

	// ///////////////////////////实现部分///////////////////////////////

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public PickerView(Context context) {
		super(context);
		initPaints();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text sizes follow the measured height. For example, a height of 700 gives a maximum of
		// 100 and a minimum of about 45.45. The initialized flag keeps onDraw from drawing before
		// these values exist.
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		maxTextSize = viewHeight / 7.0f;
		minTextSize = maxTextSize / 2.2f;
		initialized = true;
		invalidate();
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {
		timer = new Timer();
		items = new ArrayList<String>();

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setStyle(Paint.Style.FILL);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setColor(getResources().getColor(R.color.black_51));

		otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		otherPaint.setStyle(Paint.Style.FILL);
		otherPaint.setTextAlign(Paint.Align.CENTER);
		otherPaint.setColor(outerColor);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer is null after a detach. If a snap was running at that point, a new timer and
		// ScrollTask resume it on reattach.
		if (timer == null) {
			timer = new Timer();
			if (scrollTask != null) {
				scrollTask = new ScrollTask(handler);
				timer.schedule(scrollTask, 0, 10);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			// Cancelling the timer ends its thread, so no more ticks reach the handler after the
			// view leaves the window.
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if (initialized)
			drawCenterItem(canvas);

	}

	/**
	 * 绘画中间选中的区域
	 * 
	 * @param canvas
	 */
	private void drawCenterItem(Canvas canvas) {

		// 计算透明度
		float scale = calcScale(viewHeight / 4.0f,
				scrollOffset);

		// The scale is 1 at the centre and falls to 0 at a quarter of the height. Size and alpha
		// are interpolated from it. Example: height 700 gives radius 175; offset 0 gives scale 1,
		// size 100 and alpha 255.
		float size = (maxTextSize - minTextSize) * scale + minTextSize;

		centerPaint.setTextSize(size);
		int alpha = (int) ((maxAlpha - minAlpha) * scale + minAlpha);
		centerPaint.setAlpha(alpha);

		// 计算开始Y
		float x = viewWidth/2.0f;
		float y = viewHeight/2.0f + scrollOffset;
		Paint.FontMetricsInt fmi = centerPaint.getFontMetricsInt();

		// fmi.top is negative and fmi.bottom is positive, so subtracting their average puts the
		// text's vertical middle on y rather than its baseline.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex), x, baseline, centerPaint);

		// Draws every item up to both ends of the list; rows that fall outside the view are simply
		// clipped.
		for (int i = 1; (selectedIndex - i) >= 0; i++) {
			drawSideItem(canvas, i, -1);
		}

		for (int i = 1; (selectedIndex + i) < items.size(); i++) {
			drawSideItem(canvas, i, 1);
		}
	}

	/**
	 * 绘画两边的其他Item
	 * 
	 * @param canvas
	 * @param position
	 *            新的位置
	 * @param type
	 *            类别，上半部分还是下半部分
     */
	private void drawSideItem(Canvas canvas, int position, int type)
	{
		// Distance from the centre is 2.8 × minTextSize per step plus the signed offset. Example:
		// min 45.45, position 1, offset 0 gives about 127.3, scale 1-(127.3/175)² ≈ 0.47 and a
		// size of about 71.
		float y = MARGIN_ALPHA * minTextSize * position + type
				* scrollOffset;
		float scale = calcScale(viewHeight / 4.0f,
				y);

		float size = (maxTextSize - minTextSize) * scale + minTextSize;
		otherPaint.setTextSize(size);
		int alpha = (int) ((maxAlpha - minAlpha) * scale + minAlpha);
		otherPaint.setAlpha(alpha);

		// A type of -1 places the row above the centre line and +1 places it below.
		float translateY =  type * y+ viewHeight / 2.0f;

		float x = viewWidth/2.0f;
		Paint.FontMetricsInt fmi = otherPaint.getFontMetricsInt();
		float baseline = (float) (translateY - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex + type * position), x, baseline,
				otherPaint);
	}

	/**
	 * @param radius
	 *            半径
	 * @param x
	 *            当前的位置
	 * @return 缩放的比例
     * */
	private float calcScale(float radius, float x)
	{

		// Parabolic falloff, clamped to 0 for distances beyond the radius.
		float scale = (float) (1 - Math.pow(x / radius, 2));
		return scale < 0 ? 0 : scale;

	}

    private boolean canScroll=true;
    public void setCanScroll(boolean canScroll){
        this.canScroll=canScroll;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // When scrolling is disabled the event is not consumed and never reaches onTouchEvent.
        return canScroll?super.dispatchTouchEvent(ev):false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {

		case MotionEvent.ACTION_DOWN:
            onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
            onTouchMove(event);
			break;
		case MotionEvent.ACTION_UP:
            onTouchUp(event);
			break;
		}
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}

    private void onTouchDown(MotionEvent event) {
        // A new touch stops any running snap and leaves the offset where it is, so the drag
        // continues from that position.
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {

        // 计算移动距离
        scrollOffset += event.getY() - lastTouchY;

        // 移动item
        if (scrollOffset > MARGIN_ALPHA * minTextSize / 2) {
            // Past half a spacing, the last item moves to the front and a full spacing is
            // subtracted, so the item above becomes the centre at the same index. Example: spacing
            // 127.3 and offset 70 give an offset of -57.3. Each move event rotates at most once.
            moveLastToStart();
            scrollOffset -= MARGIN_ALPHA * minTextSize;
        } else if (scrollOffset < -MARGIN_ALPHA * minTextSize / 2) {
            moveFirstToEnd();
            scrollOffset += MARGIN_ALPHA * minTextSize;
        }

        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {

        // A release with almost no offset counts as settled, so no animation starts and onSelect
        // is not called.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }

        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }

        // 开始滚动timer会每10ms执行一次
        scrollTask = new ScrollTask(handler);
        // Starts the 10 ms ticks immediately; the timer must be non-null, which holds while the
        // view is attached.
        timer.schedule(scrollTask, 0, 10);

    }

	/**
	 * Runs on the Timer thread and only posts an empty message, so every state change happens in
	 * the handler on the view's thread.
	 */
	class ScrollTask extends TimerTask {

		Handler handler;

		public ScrollTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}

	}
}
