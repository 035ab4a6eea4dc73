/*
 * Read-only holder pairing a city code with that city's scenic lines; with no setters here, an
 * unfilled list stays null.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

public class ScenicDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String city_code;
	private List<ScenicListDto> scenic_list;

	public String getCity_code() {
		return city_code;
	}

	public List<ScenicListDto> getScenic_list() {
		return scenic_list;
	}
}
