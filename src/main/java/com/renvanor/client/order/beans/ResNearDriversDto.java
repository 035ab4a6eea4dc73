/*
 * Holds a nearby-drivers response: a list of driver locations, an estimated time and a car icon,
 * with the last two kept as unparsed strings. Every field stays null until set, so driver_list may
 * be null rather than empty.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class ResNearDriversDto  implements Serializable {
	private static final long serialVersionUID = 11l;
	/**
	 * 司机列表
	 */
	private List<DriverlocDto> driver_list;
	private String estimate_time;
	private String car_icon;

	public String getCar_icon() {
		return car_icon;
	}
	public void setCar_icon(String car_icon) {
		this.car_icon = car_icon;
	}
	public String getEstimate_time() {
		return estimate_time;
	}
	public void setEstimate_time(String estimate_time) {
		this.estimate_time = estimate_time;
	}
	public List<DriverlocDto> getDriver_list() {
		return driver_list;
	}
	public void setDriver_list(List<DriverlocDto> driver_list) {
		this.driver_list = driver_list;
	}
}
