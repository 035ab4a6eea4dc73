/*
 * A serializable driver location with latitude, longitude and bearing, all kept as strings. It has
 * only getters.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class DriverlocDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String latitude;
	private String longitude;
	private String bearing;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getBearing() {
		return bearing;
	}
}
