/*
 * A serializable holder for one saved address: an id, a display name, a detail line, latitude and
 * longitude as text, and an integer accuracy value. It has getters only and no setters.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * One saved address. Coordinates are strings; callers parse them with Double.valueOf.
 */
public class AddressDto implements Serializable {
	/**
	 * A fixed id keeps serialized copies compatible as long as the fields stay unchanged.
	 */
	private static final long serialVersionUID = 11L;

	private String id;
	private String name;
	private String address_detail;
	private String latitude;
	private String longitude;
	private int address_accurate;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public int getAddress_accurate() {
		return address_accurate;
	}
}
