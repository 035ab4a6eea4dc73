package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One service a city offers: type is the order type, id the service id.
 */
public class CityServiceDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String id;
	private int type;
	private List<CarListDto> car_list;
	private String min_time;
	private String max_time;

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public List<CarListDto> getCar_list() {
		return car_list;
	}

	public String getMin_time() {
		return min_time;
	}

	public String getMax_time() {
		return max_time;
	}
}
