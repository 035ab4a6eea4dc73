/*
 * A serializable set of car details for an order: plate number, colour, model name and icon
 * string. All are text and are exposed through getters only.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class CarInfoDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String car_no;
	private String car_color;
	private String car_name;
	private String car_icon;

	public String getCar_no() {
		return car_no;
	}

	public String getCar_color() {
		return car_color;
	}

	public String getCar_name() {
		return car_name;
	}

	public String getCar_icon() {
		return car_icon;
	}
}
