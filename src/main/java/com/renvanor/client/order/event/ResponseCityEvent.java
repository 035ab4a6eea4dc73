/*
 * Same layout as CityEvent: the city code is fixed at construction, and the city name can be
 * replaced through setCityName.
 */
package com.renvanor.client.order.event;

public class ResponseCityEvent {
	
	private String cityCode;
	private String cityName;

    public ResponseCityEvent(String city_code, String city_name) {
		super();
		this.cityCode = city_code;
		this.cityName = city_name;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

    public void setCityName(String city_name) {
        this.cityName = city_name;
    }

}
