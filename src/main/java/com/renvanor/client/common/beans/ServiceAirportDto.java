/*
 * Describes one city's airport service: the city identity and coordinates, its airports, and two
 * parallel groups of settings, one prefixed jieji_ and one songji_, each with a service id, a min
 * and max time and a car list. Every scalar, including city_id and the coordinates, is a String,
 * and each field is null until its setter runs. The car lists hold CarListDto entries, so the
 * model and price rule data for each group lives in those nested objects.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

public class ServiceAirportDto implements Serializable {
	 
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

	public String getJieji_service_id() {
		return jieji_service_id;
	}

	public void setJieji_service_id(String jieji_service_id) {
		this.jieji_service_id = jieji_service_id;
	}

	public String getSongji_service_id() {
		return songji_service_id;
	}

	public void setSongji_service_id(String songji_service_id) {
		this.songji_service_id = songji_service_id;
	}

	public String getCity_pinyin() {
		return city_pinyin;
	}

	public void setCity_pinyin(String city_pinyin) {
		this.city_pinyin = city_pinyin;
	}

	public String getJieji_max_time() {
		return jieji_max_time;
	}

	public void setJieji_max_time(String jieji_max_time) {
		this.jieji_max_time = jieji_max_time;
	}

	public String getJieji_min_time() {
		return jieji_min_time;
	}

	public void setJieji_min_time(String jieji_min_time) {
		this.jieji_min_time = jieji_min_time;
	}

	public String getSongji_max_time() {
		return songji_max_time;
	}

	public void setSongji_max_time(String songji_max_time) {
		this.songji_max_time = songji_max_time;
	}

	public String getSongji_min_time() {
		return songji_min_time;
	}

	public void setSongji_min_time(String songji_min_time) {
		this.songji_min_time = songji_min_time;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public List<CarListDto> getJieji_car_list() {
		return jieji_car_list;
	}

	public void setJieji_car_list(List<CarListDto> jieji_car_list) {
		this.jieji_car_list = jieji_car_list;
	}

	public List<CarListDto> getSongji_car_list() {
		return songji_car_list;
	}

	public void setSongji_car_list(List<CarListDto> songji_car_list) {
		this.songji_car_list = songji_car_list;
	}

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

	private String jieji_service_id;
	private String songji_service_id;
    private String city_pinyin;
    /**
     * The min and max times are text with no check that min is not above max; callers comparing
     * them must parse them first.
     */
    private String jieji_max_time;
    private String jieji_min_time;
    private String songji_max_time;
    private String songji_min_time;
    private String city_code;
    /**
     * Setters keep the passed list itself, so later changes to that list show through the getter.
     */
    private List<CarListDto> jieji_car_list; // 接机车型的list
    private List<CarListDto> songji_car_list; // 送机车型的list
    private String city_name; // 机场所属的城市名
    /**
     * city_longitude, the next field, holds the longitude that goes with this value.
     */
    private String city_latitude; // 城市的纬度经度
    private String city_longitude;
	public List<AirportsDto> getAirports() {
		return airports;
	}
	public void setAirports(List<AirportsDto> airports) {
		this.airports = airports;
	}
	/**
	 * city_id is a String here, while MapMappingDto keeps city_id as an int, so matching the two
	 * needs a conversion.
	 */
	private String city_id; // 机场所属的城市的city_id
    private List<AirportsDto> airports;
 
}
