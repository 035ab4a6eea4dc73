/*
 * A city record set once in the constructor with no setters. Its name and code can be read, but
 * its id has no getter.
 */
package com.renvanor.client.order.beans;

public class City {
	private String city_name;
	private String city_id;
	private String city_code;

	public City(String city_name, String city_id, String city_code) {
		this.city_name = city_name;
		this.city_id = city_id;
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCity_code() {
		return city_code;
	}
}
