/*
 * Gathers per-city service data into one object: lists of ScenicDto, station, airport and global
 * service DTOs, DriverlocDto, PhoneDto, CityDto and Feedback entries, plus a services_order array
 * and a few String settings. It only stores the references handed to its setters and returns them
 * unchanged, so callers share those lists and arrays with it. All fields begin null, so every
 * getter can return null when no value was set.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

public class ServiceAllDto implements Serializable {

	private static final long serialVersionUID = 11L;

	private List<ScenicDto> scenic;
	private List<ServiceStationDto> station_list;
	/**
	 * gift_enable and lbs_driver are Strings, so any on/off meaning must be decided by comparing
	 * their text.
	 */
	private String gift_enable;
	public List<DriverlocDto> getDriver_list() {
		return driver_list;
	}

	public void setDriver_list(List<DriverlocDto> driver_list) {
		this.driver_list = driver_list;
	}

	private List<PhoneDto> tel_area_code;
	private String city_code;
	private List<CityDto> realtime_service_city_list;
	private String lbs_driver;

	public List<ScenicDto> getScenic() {
		return scenic;
	}

	public void setScenic(List<ScenicDto> scenic) {
		this.scenic = scenic;
	}

	/**
	 * Returns the stored array itself; writing into it changes the order this object reports.
	 */
	public int[] getServices_order() {
		return services_order;
	}

	public void setServices_order(int[] services_order) {
		this.services_order = services_order;
	}

	/* 服务顺序 */
	private int[] services_order;

	public List<ServiceStationDto> getStation_list() {
		return station_list;
	}

	public void setStation_list(List<ServiceStationDto> station_list) {
		this.station_list = station_list;
	}

	public String getGift_enable() {
		return gift_enable;
	}

	public void setGift_enable(String gift_enable) {
		this.gift_enable = gift_enable;
	}

	public String getLbs_driver() {
		return lbs_driver;
	}

	public void setLbs_driver(String lbs_driver) {
		this.lbs_driver = lbs_driver;
	}

	public List<ServiceGlobalDto> getGlobal_list() {
		return global_list;
	}

	public void setGlobal_list(List<ServiceGlobalDto> global_list) {
		this.global_list = global_list;
	}

	public List<ServiceAirportDto> getAirport_list() {
		return airport_list;
	}

	public void setAirport_list(List<ServiceAirportDto> airport_list) {
		this.airport_list = airport_list;
	}

	/**
	 * Writing this object with Java serialization also writes every list here, so each list and
	 * its elements must be Serializable or the write throws NotSerializableException.
	 */
	private List<ServiceGlobalDto> global_list;
	private List<ServiceAirportDto> airport_list;
	private List<DriverlocDto> driver_list;
	private List<Feedback> passenger_feedback_star ;
	public List<CityDto> getRealtime_service_city_list() {
		return realtime_service_city_list;
	}

	public void setRealtime_service_city_list(List<CityDto> realtime_service_city_list) {
		this.realtime_service_city_list = realtime_service_city_list;
	}

	public List<PhoneDto> getTel_area_code() {
		return tel_area_code;
	}

	public void setTel_area_code(List<PhoneDto> tel_area_code) {
		this.tel_area_code = tel_area_code;
	}
 

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
 

	public List<Feedback> getPassenger_feedback_star() {
		return passenger_feedback_star;
	}

	public void setPassenger_feedback_star(List<Feedback> passenger_feedback_star) {
		this.passenger_feedback_star = passenger_feedback_star;
	}
}
