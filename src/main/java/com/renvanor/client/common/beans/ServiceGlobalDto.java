/*
 * Read-only holder for one city: its id, code, name, centre coordinates kept as strings, and the
 * services it offers. Each CityServiceDto in city_services carries the order type, service id, car
 * list and time bounds of one service.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The services of one city.
 */
public class ServiceGlobalDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String city_id;
	private String city_code;
	private String city_name;
	private String city_latitude;
	private String city_longitude;
	private List<CityServiceDto> city_services;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_code() {
		return city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCity_latitude() {
		return city_latitude;
	}

	public String getCity_longitude() {
		return city_longitude;
	}

	public List<CityServiceDto> getCity_services() {
		return city_services;
	}
}
