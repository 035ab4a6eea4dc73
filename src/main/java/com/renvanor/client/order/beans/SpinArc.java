package com.renvanor.client.order.beans;

import android.graphics.Canvas;

/**
 * Describe: rotate arc 
 */

public class SpinArc extends Arc{
	private int startAngle;
	private int crossAngle=0;
	public SpinArc(int startAngle){
		this.startAngle=startAngle;
	}


	public int getStartAngle() {
		return startAngle;
	}


	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}
	
	
	public int getCrossAngle() {
		return crossAngle;
	}


	public void setCrossAngle(int crossAngle) {
		this.crossAngle = crossAngle;
	}


	/**
	 * Describe: draw a part of the arc
	 */
	public void drawMyArcPart(Canvas canvas,int startangle,int sweepangle){
		canvas.drawArc(rectF, startangle, sweepangle, false, mPaint);
	}

	/**
	 * Describe: draw a part of the arc
	 */
	public void drawMyArcPart_Angle(Canvas canvas,int sweepangle){
		canvas.drawArc(rectF, startAngle, sweepangle, false, mPaint);
	}


	/**
	 * Describe: rotate
	 */
	public void move(int angle){
		// Wraps by resetting to 0 or 360, not by modulo, so any overflow is dropped: 358 plus 5
		// gives 0, not 3. 0 and 360 point the same way.
		startAngle+=angle;
		if(startAngle>359){
			startAngle=0;
		}else if(startAngle<1){
			startAngle=360;
		}
	}

	/**
	 * Describe: grow the crossed angle by one degree, up to 360
	 */
	public void drawAngle(int angle){
		if(crossAngle<360){
			// angle is not used here; each call adds one degree, so 360 calls complete the circle.
			crossAngle+=1;
		}
	}

	/**
	 * Describe: grow the crossed angle by one degree while it is below 360 and below persent
	 */
	public void drawAngleByPersent(int angle,int persent){
		if(crossAngle<360){
				// Growth stops at whichever of persent and 360 is lower, with persent compared
				// directly as degrees.
				if(crossAngle<persent){
					crossAngle+=1;
				}
			}
	}
}
