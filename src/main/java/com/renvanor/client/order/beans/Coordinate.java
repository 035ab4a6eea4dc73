/*
 * A mutable position sample holding heading, timestamp, latitude and longitude, plus a first flag.
 * The flag starts false and changes only through setFirst. The heading is fixed at construction,
 * while time and position have setters.
 */
package com.renvanor.client.order.beans;

/**
 * Last known car position held in GlobalConstants; degrees is the heading (-1 when none).
 */
public class Coordinate {
	private float degrees;
	private long timestamp;
	private double latitude;
	private double longitude;
	private boolean first;

	/**
	 * The heading has no setter, so changing it needs a new Coordinate.
	 */
	public Coordinate(float degrees, long timestamp, double latitude, double longitude) {
		this.degrees = degrees;
		this.timestamp = timestamp;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public float getDegrees() {
		return degrees;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}
}
