/*
 * Models a small white dot that bobs up and down. drawDot paints it at its current centre, and
 * move shifts it vertically by speed, reversing direction once it leaves the band that runs from
 * its start y to its start y plus range.
 */
package com.renvanor.client.order.beans;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Describe: Animation, Dot and Surrounding round circle
 */
public class Dot {

	private Paint dotPaint;
	private int center_x, center_y;
	private int r=1;//半径
	private int pro_y;
	private int range=16;//圆上下高度
	private int speed=2;//速度
	public Dot(int center_x, int center_y, int r,int range,int speed){
		if(dotPaint==null){
			dotPaint=new Paint();
			dotPaint.setColor(Color.WHITE);
			dotPaint.setAntiAlias(true);//抗锯齿
		}
		this.center_x=center_x;
		this.center_y=center_y;
		this.r=r;
		this.range=range;
		this.speed=speed;
		// pro_y holds the start y, which becomes the lower bound of the band the dot moves within.
		this.pro_y=center_y;

	}
	public void drawDot(Canvas canvas){
		canvas.drawCircle(center_x, center_y, 3, dotPaint);
	}

	public void move(){
		center_y+=speed;
		// The check runs after the step is taken. For example, with start 100, range 16 and speed
		// 2, y runs from 102 to 116, reaches 118, flips direction, and then returns to 116.
		if(!(center_y>=pro_y&&center_y<=pro_y+range)){
			speed=-speed;
		}
	}

	public int getCenter_x() {
		return center_x;
	}

	public void setCenter_x(int center_x) {
		this.center_x = center_x;
	}

	public int getCenter_y() {
		return center_y;
	}

	public void setCenter_y(int center_y) {
		this.center_y = center_y;
	}

	public int getR() {
		return r;
	}

	public void setR(int r) {
		this.r = r;
	}

	public int getPro_y() {
		return pro_y;
	}

	public void setPro_y(int pro_y) {
		this.pro_y = pro_y;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}




}
