/*
 * Describes one city's station service, laid out like ServiceAirportDto but with pick_station_ and
 * to_station_ prefixes: each group has a service id, a min and max time and a CarListDto list,
 * alongside the city's id, name, code, coordinates and a StationsDto list. Every value is a String
 * or a list, null until set, and the accessors only store and return references. A caller choosing
 * a direction must read that prefix's id, times and car list together, since nothing here ties
 * them to each other.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

public class ServiceStationDto implements Serializable {
	private static final long serialVersionUID = 11L;
	public String getCity_longitude() {
		return city_longitude;
	}

	public void setCity_longitude(String city_longitude) {
		this.city_longitude = city_longitude;
	}

	public String getCity_latitude() {
		return city_latitude;
	}

	public void setCity_latitude(String city_latitude) {
		this.city_latitude = city_latitude;
	}

	public String getPick_station_service_id() {
		return pick_station_service_id;
	}

	public void setPick_station_service_id(String pick_station_service_id) {
		this.pick_station_service_id = pick_station_service_id;
	}

	public String getTo_station_service_id() {
		return to_station_service_id;
	}

	public void setTo_station_service_id(String to_station_service_id) {
		this.to_station_service_id = to_station_service_id;
	}


	private String city_name;
	private String city_id;
	private String city_code;
	/**
	 * Times are stored as text; no code here compares min with max or converts them to numbers.
	 */
	private String pick_station_max_time;
	private String pick_station_min_time;
	private String to_station_max_time;
	private String to_station_min_time;
	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getPick_station_max_time() {
		return pick_station_max_time;
	}

	public void setPick_station_max_time(String pick_station_max_time) {
		this.pick_station_max_time = pick_station_max_time;
	}

	public String getPick_station_min_time() {
		return pick_station_min_time;
	}

	public void setPick_station_min_time(String pick_station_min_time) {
		this.pick_station_min_time = pick_station_min_time;
	}

	public String getTo_station_max_time() {
		return to_station_max_time;
	}

	public void setTo_station_max_time(String to_station_max_time) {
		this.to_station_max_time = to_station_max_time;
	}

	public String getTo_station_min_time() {
		return to_station_min_time;
	}

	public void setTo_station_min_time(String to_station_min_time) {
		this.to_station_min_time = to_station_min_time;
	}

	public List<StationsDto> getStations() {
		return stations;
	}

	public void setStations(List<StationsDto> stations) {
		this.stations = stations;
	}

	public List<CarListDto> getPick_station_car_list() {
		return pick_station_car_list;
	}

	public void setPick_station_car_list(List<CarListDto> pick_station_car_list) {
		this.pick_station_car_list = pick_station_car_list;
	}

	public List<CarListDto> getTo_station_car_list() {
		return to_station_car_list;
	}

	public void setTo_station_car_list(List<CarListDto> to_station_car_list) {
		this.to_station_car_list = to_station_car_list;
	}

	/**
	 * stations is kept as handed in; the getter gives back that same list, so a caller editing it
	 * edits this object's data.
	 */
	private List<StationsDto> stations;
	private String pick_station_service_id;
	private String to_station_service_id;
	/**
	 * Coordinates are Strings, so any distance or map use must parse them first, and a blank or
	 * malformed value fails at that parse.
	 */
	private String city_latitude;
	private String city_longitude;

	private List<CarListDto> pick_station_car_list; // 接站车型的list
	private List<CarListDto> to_station_car_list; // 送站车型的list

}
