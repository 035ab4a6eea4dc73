/*
 * Mutable pair of double coordinates; equals compares with ==, so 0.0 equals -0.0 but NaN never
 * equals itself.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class PointD {

	public double x;

	public double y;

	public PointD() {
		
	}

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void set(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PointD) {
			PointD point = (PointD) obj;
			return x == point.x && y == point.y;
		}
		return false;
	}

	@Override
	public String toString() {
		return x + "," + y;
	}

}
