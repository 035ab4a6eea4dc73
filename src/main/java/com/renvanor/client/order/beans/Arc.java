/*
 * Wraps a Paint and a RectF so that a full circle or its bounding rectangle can be drawn onto a
 * Canvas. The corner coordinates and the colour are stored, but neither draw method reads them;
 * drawing uses only rectF and mPaint.
 */
package com.renvanor.client.order.beans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Describe: any arc(半径、圆心、圆弧、外接矩形、颜色等)
 */
public class Arc {

	Paint mPaint;
	RectF rectF;
	int leftTop_x;
	int leftTop_y;
	int rightBottom_x;
	int rightBottom_y;
	int arcColor;
	/**
	 * Subclass constructors run this first through the implicit super call, so every Arc starts
	 * with an anti-aliased paint and an empty rectangle.
	 */
	public Arc(){
		if(mPaint==null){
			mPaint=new Paint();
			mPaint.setAntiAlias(true);//抗锯齿
		}
		if(rectF==null){
			rectF=new RectF();
		}
	}

	public int getLeftTop_x() {
		return leftTop_x;
	}
	public void setLeftTop_x(int leftTop_x) {
		this.leftTop_x = leftTop_x;
	}
	public int getLeftTop_y() {
		return leftTop_y;
	}
	public void setLeftTop_y(int leftTop_y) {
		this.leftTop_y = leftTop_y;
	}
	public int getRightBottom_x() {
		return rightBottom_x;
	}
	public void setRightBottom_x(int rightBottom_x) {
		this.rightBottom_x = rightBottom_x;
	}
	public int getRightBottom_y() {
		return rightBottom_y;
	}
	public void setRightBottom_y(int rightBottom_y) {
		this.rightBottom_y = rightBottom_y;
	}
	public int getArcColor() {
		return arcColor;
	}
	public void setArcColor(int arcColor) {
		this.arcColor = arcColor;
	}

	public RectF getRectF() {
		return rectF;
	}
	public void setRectF(RectF rectF) {
		this.rectF = rectF;
	}
	public Paint getmPaint() {
		return mPaint;
	}

	public void setmPaint(Paint mPaint) {
		this.mPaint = mPaint;
	}
	/**
	 * Describe: draw outer rect
	 */
	public void drawMyRectF(Canvas canvas){
		canvas.drawRect(rectF, mPaint);
	}
	/**
	 * Describe: draw a special arc
	 */
	public void drawMyArc(Canvas canvas){
		// Sweeping from 0 to 360 degrees without joining the centre draws the whole outline of the
		// oval inscribed in rectF.
		canvas.drawArc(rectF, 0, 360, false, mPaint);
	}
}
