/*
 * Read-only holder for a named station and its latitude and longitude, both kept as strings that
 * callers must parse.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

public class StationsDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String name;
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
