/*
 * Animates an expanding, fading ring. Each gradullyChangeAnim call pushes the inherited bounds out
 * by speed on every side and lowers the fill and stroke alpha by one. Once the left edge has
 * travelled range pixels past the recorded start, the ring snaps back to the bounds saved by
 * recordXY and restores the starting alphas. Both colour fields are rebuilt from fixed RGB values
 * with the current alpha, for a drawing routine to read through the getters.
 */
package com.renvanor.client.order.view;

import android.graphics.Color;
import android.graphics.Paint;

public class GradullyChangeCircle extends MyCircle{
	
	/**
	 * Checked on the left edge only; the other edges move by the same speed each call, so they
	 * travel the same distance.
	 */
	int range = 250;
	int recordLeftTopX;
	int recordLeftTopY;
	int recordRightBottomX;
	int recordRightBottomY;
	int speed = 3;
	Paint gradullyChangePaint;
	private int paintAlpha;
    private int paintColor;
    private int strokePaintAlpha;
    private int strokePaintColor;


	public GradullyChangeCircle(int leftTopX, int leftTopY, int rightBottomX,
			int rightBottomY) {
		super();
		if(gradullyChangePaint == null){
			gradullyChangePaint = new Paint();
			gradullyChangePaint.setAntiAlias(true);
		}
		this.leftTopX = leftTopX;
		this.leftTopY = leftTopY;
		this.rightBottomX = rightBottomX;
		this.rightBottomY = rightBottomY;
		paintAlpha = 85;
		paintColor = Color.argb(paintAlpha, 89, 194, 225);
		// The stroke starts fully transparent, so it shows only from the second cycle, after a
		// reset sets it to 100.
		strokePaintAlpha = 0;
		strokePaintColor = Color.argb(strokePaintAlpha, 188, 246, 255);
		recordXY();
	}
	/**
	 * Snapshots the current bounds as the restart point; call it again after moving the circle, or
	 * every reset jumps back to the old snapshot.
	 */
	public  void recordXY(){
		recordLeftTopX = (int) leftTopX;
		recordLeftTopY = (int) leftTopY;
		recordRightBottomX = (int) rightBottomX;
		recordRightBottomY = (int) rightBottomY;
	}
	
	public  void gradullyChangeAnim(){
		// With range 250 and speed 3, the left edge has moved 252 after 84 calls, so the 85th call
		// resets. By then fill alpha has dropped from 85 to 1, so the default cycle never fades
		// out fully. A speed of zero or less never triggers the reset.
		if(recordLeftTopX - range >= leftTopX){
			leftTopX = (int) recordLeftTopX;
			leftTopY = (int) recordLeftTopY;
			rightBottomX = (int) recordRightBottomX;
			rightBottomY = (int) recordRightBottomY;
			paintAlpha = 85;
			strokePaintAlpha = 100;
			setPaint_Alpha(paintAlpha);
		    setPaint_color(Color.argb(paintAlpha, 89, 194, 225));
		    setStorke_paint_color(Color.argb(strokePaintAlpha, 188, 246, 255));
		}else{
			leftTopX -= speed;
			leftTopY -= speed;
			rightBottomX += speed;
			rightBottomY += speed;
			// Stroke alpha fades only while fill alpha is above zero, and neither goes below zero.
			if(paintAlpha > 0){
			paintAlpha--;
			if(strokePaintAlpha > 0) strokePaintAlpha--;
			setPaint_Alpha(paintAlpha);
		    setPaint_color(Color.argb(paintAlpha, 89, 194, 225));
		    setStorke_paint_color(Color.argb(strokePaintAlpha, 188, 246, 255));
			}
		}
	}
	public int getRange() {
		return range;
	}
	public void setRange(int range) {
		this.range = range;
	}
	public int getRecord_leftTop_x() {
		return recordLeftTopX;
	}
	public void setRecord_leftTop_x(int record_leftTop_x) {
		this.recordLeftTopX = record_leftTop_x;
	}
	public int getRecord_leftTop_y() {
		return recordLeftTopY;
	}
	public void setRecord_leftTop_y(int record_leftTop_y) {
		this.recordLeftTopY = record_leftTop_y;
	}
	public int getRecord_rightBottom_x() {
		return recordRightBottomX;
	}
	public void setRecord_rightBottom_x(int record_rightBottom_x) {
		this.recordRightBottomX = record_rightBottom_x;
	}
	public int getRecord_rightBottom_y() {
		return recordRightBottomY;
	}
	public void setRecord_rightBottom_y(int record_rightBottom_y) {
		this.recordRightBottomY = record_rightBottom_y;
	}
	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public Paint getGradullyChangePaint() {
		return gradullyChangePaint;
	}
	public void setGradullyChangePaint(Paint gradullyChangePaint) {
		this.gradullyChangePaint = gradullyChangePaint;
	}
	public int getPaint_Alpha() {
		return paintAlpha;
	}
	public void setPaint_Alpha(int paint_Alpha) {
		this.paintAlpha = paint_Alpha;
	}
	public int getPaint_color() {
		return paintColor;
	}
	public void setPaint_color(int paint_color) {
		this.paintColor = paint_color;
	}
	public int getStorke_paint_Alpha() {
		return strokePaintAlpha;
	}
	public void setStorke_paint_Alpha(int storke_Alpha) {
		this.strokePaintAlpha = storke_Alpha;
	}
	public int getStorke_paint_color() {
		return strokePaintColor;
	}
	public void setStorke_paint_color(int strokePaintcolor) {
		this.strokePaintColor = strokePaintcolor;
	}
	
	

}
