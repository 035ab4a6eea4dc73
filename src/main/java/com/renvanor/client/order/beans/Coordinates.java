/*
 * A serializable track point with latitude and longitude as strings, an int timestamp and a float
 * direction, each with a getter and setter.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * One point of the driver track sent with the order status.
 */
public class Coordinates implements Serializable {
	private static final long serialVersionUID = 11L;

	/**
	 * These are strings, unlike Coordinate's doubles, so readers must parse them before any
	 * numeric use.
	 */
	private String latitude;
	private String longitude;
	private int timestamp;
	private float direction;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}
}
