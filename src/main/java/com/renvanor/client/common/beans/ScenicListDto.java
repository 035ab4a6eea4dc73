/*
 * Read-only description of one scenic line, with a display name, an image, a minimum price, a
 * destination point and the service ids for single and double trips.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * One scenic line. single_service and double_service are service ids, "0" when not offered.
 */
public class ScenicListDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String name;
	private String image;
	/**
	 * Price and coordinates are kept as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	private String min_money;
	private String latitude;
	private String longitude;
	private String to_address_name;
	/**
	 * Compare as a string against "0" to tell whether the service is offered; a null value is not
	 * the same as "0".
	 */
	private String single_service;
	private String double_service;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getMin_money() {
		return min_money;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getTo_address_name() {
		return to_address_name;
	}

	public String getSingle_service() {
		return single_service;
	}

	public String getDouble_service() {
		return double_service;
	}
}
