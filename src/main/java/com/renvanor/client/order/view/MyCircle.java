/*
 * Draws either a filled rectangle or a filled, outlined oval using one shared rectangle and two
 * paints. Callers must give arcRect its bounds, through setRectF or by changing the object from
 * getRectF, before drawing. The int corner fields and arcColor are only stored and never read by
 * the draw methods.
 */
package com.renvanor.client.order.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MyCircle {
	RectF arcRect;// 用于创建圆弧的矩形
	Paint fillPaint;// 画笔对象
	Paint strokePaint;
	int leftTopX;// 左上角x坐标
	int leftTopY;// 左上角y坐标
	int rightBottomX;// 右下角x坐标
	int rightBottomY;// 右下角y坐标
	int arcColor;

	public MyCircle() {
		// In a constructor these fields always start null, so both blocks run and create the
		// anti-aliased paints and an empty rectangle.
		if (fillPaint == null) {
			fillPaint = new Paint();
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			fillPaint.setAntiAlias(true);// 设置画笔的锯齿效果
		}
		if (arcRect == null) {
			arcRect = new RectF();
		}
	}

	public int getLeftTop_x() {
		return leftTopX;
	}

	public void setLeftTop_x(int leftTopX) {
		this.leftTopX = leftTopX;
	}

	public int getLeftTop_y() {
		return leftTopY;
	}

	public void setLeftTop_y(int leftTopY) {
		this.leftTopY = leftTopY;
	}

	public int getRightBottom_x() {
		return rightBottomX;
	}

	public void setRightBottom_x(int rightBottomX) {
		this.rightBottomX = rightBottomX;
	}

	public int getRightBottom_y() {
		return rightBottomY;
	}

	public void setRightBottom_y(int rightBottomY) {
		this.rightBottomY = rightBottomY;
	}

	public int getArcColor() {
		return arcColor;
	}

	public void setArcColor(int pen_render_color) {
		this.arcColor = pen_render_color;
	}

	public RectF getRectF() {
		return arcRect;
	}

	public void setRectF(RectF rectF) {
		this.arcRect = rectF;
	}

	public Paint getmPaint() {
		return fillPaint;
	}

	public void setmPaint(Paint paint) {
		this.fillPaint = paint;
	}

	public void drawMyRectF(Canvas canvas) {
		canvas.drawRect(arcRect, fillPaint);
	}

	public Paint getStorke_paint() {
		return strokePaint;
	}

	public void setStorke_paint(Paint storke_paint) {
		this.strokePaint = storke_paint;
	}

	public void drawMyCircle(Canvas canvas, int storke_paint_width, int pen_render_color) {
		// A 0 to 360 sweep with useCenter false draws the full oval inscribed in arcRect. The fill
		// goes first so the outline drawn next sits on top.
		canvas.drawArc(arcRect, 0, 360, false, fillPaint);// 画出圆弧
		// These calls change the shared strokePaint, so the colour and width stay set after this
		// draw.
		strokePaint.setColor(pen_render_color);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(storke_paint_width);
		canvas.drawArc(arcRect, 0, 360, false, strokePaint);// 画出圆弧
	}
}
