/*
 * Animates a ring that grows and fades. The constructor stores the starting corners and snapshots
 * them with recordXY. Each gradullyChangeAnim call then widens the box by speed on every side and
 * lowers alpha by 2, until the left edge has moved range pixels out; at that point the box snaps
 * back to the snapshot and alpha is set to 100. The alpha is kept as a white ARGB colour in
 * arcAlphaColor.
 */
package com.renvanor.client.order.beans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GradullyChangeArc extends Arc {
	Paint gradullyChangePaint;
	int record_leftTop_x;
	int record_leftTop_y;
	int record_rightBottom_x;
	int record_rightBottom_y;
	int range=60;//圆弧从小变大，直到广播圆外接矩形的上下左右边的距离(若超过半径则比半径大)
	int speed=1;//变大速度
	private int arcAlpha=40;
	private int arcAlphaColor=Color.argb(arcAlpha, 255, 255, 255);

	public GradullyChangeArc(int leftTop_x,int leftTop_y,int rightBottom_x,int rightBottom_y){
		if(gradullyChangePaint==null){
			gradullyChangePaint=new Paint();
			gradullyChangePaint.setAntiAlias(true);//抗锯齿
		}
		this.leftTop_x=leftTop_x;
		this.leftTop_y=leftTop_y;
		this.rightBottom_x=rightBottom_x;
		this.rightBottom_y=rightBottom_y;
		// This call must come after the four assignments above. Otherwise the snapshot would hold
		// zeros, and the reset branch would collapse the box to the origin.
		recordXY();
	}




	public int getRange() {
		return range;
	}




	public void setRange(int range) {
		this.range = range;
	}




	public int getRecord_leftTop_x() {
		return record_leftTop_x;
	}




	public void setRecord_leftTop_x(int record_leftTop_x) {
		this.record_leftTop_x = record_leftTop_x;
	}




	public int getRecord_leftTop_y() {
		return record_leftTop_y;
	}




	public void setRecord_leftTop_y(int record_leftTop_y) {
		this.record_leftTop_y = record_leftTop_y;
	}




	public int getRecord_rightBottom_x() {
		return record_rightBottom_x;
	}




	public void setRecord_rightBottom_x(int record_rightBottom_x) {
		this.record_rightBottom_x = record_rightBottom_x;
	}




	public int getRecord_rightBottom_y() {
		return record_rightBottom_y;
	}




	public void setRecord_rightBottom_y(int record_rightBottom_y) {
		this.record_rightBottom_y = record_rightBottom_y;
	}




	public Paint getGradullyChangePaint() {
		return gradullyChangePaint;
	}




	public void setGradullyChangePaint(Paint gradullyChangePaint) {
		this.gradullyChangePaint = gradullyChangePaint;
	}




	public int getArcAlphaColor() {
		return arcAlphaColor;
	}




	public void setArcAlphaColor(int arcAlphaColor) {
		this.arcAlphaColor = arcAlphaColor;
	}




	public int getArcAlpha() {
		return arcAlpha;
	}

	public void setArcAlpha(int arcAlpha) {
		this.arcAlpha = arcAlpha;
	}

	/**
	 * 记录初始的外接矩形坐标
	 */
	public void recordXY(){
		record_leftTop_x=leftTop_x;
		record_leftTop_y=leftTop_y;
		record_rightBottom_x=rightBottom_x;
		record_rightBottom_y=rightBottom_y;
	}

	/**
	 *  渐变动画
	 */
	public void gradullyChangeAnim(){
		// With range 60 and speed 1 and a starting left x of 100, the box grows for 60 calls until
		// left x is 40. Since 40 is not greater than 100 minus 60, the next call resets it.
		if((record_leftTop_x-range)<leftTop_x){
			leftTop_x=leftTop_x-speed;
			leftTop_y=leftTop_y-speed;
			rightBottom_x=rightBottom_x+speed;
			rightBottom_y=rightBottom_y+speed;
			// Starting from 40, alpha reaches 0 after 20 steps and, being even, stops there. After
			// a reset to 100, it reaches 0 after 50 of the 60 growth steps.
			if(arcAlpha>0){
				arcAlpha=arcAlpha-2;
				setArcAlphaColor(Color.argb(arcAlpha, 255, 255, 255));
			}
		}else{
			leftTop_x=record_leftTop_x;
			leftTop_y=record_leftTop_y;
			rightBottom_x=record_rightBottom_x;
			rightBottom_y=record_rightBottom_y;
			arcAlpha=100;
			setArcAlphaColor(Color.argb(arcAlpha, 255, 255, 255));
		}
	}

	public void drawGradullyChangeArc(Canvas canvas){
		canvas.drawArc(rectF, 0, 360, false, gradullyChangePaint);
	}

}
