/*
 * A mutable holder for a chosen address: its text, street, city code, coordinates and three
 * integer flags. It has only the implicit no-argument constructor, so callers fill it through
 * setters; unset strings stay null and unset numbers stay zero. The getter and setter names use
 * underscores while the fields are camelCase.
 */
package com.renvanor.client.order.event;

/**
 * 地址更换监听事件
 */
public class AddressEvent {
	/**
	 * Set explicitly to 0, which is also the int default, so an event built without setType
	 * reports type 0.
	 */
	private int type = 0;
    private String address;
    private String street;
	private String cityCode;
	private int addressAccurate = 0;
	private int chooseType;

    private double lng;
    private double lat;

	public int getChoose_type() {
		return chooseType;
	}

	public void setChoose_type(int chooseType) {
		this.chooseType = chooseType;
	}

	public String getCity_code() {
		return cityCode;
	}

	public void setCity_code(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public int getAddress_accurate() {
		return addressAccurate;
	}

	public void setAddress_accurate(int addressAccurate) {
		this.addressAccurate = addressAccurate;
	}

	/**
	 * Prints only address, lng and lat; the street, city code and the three flags do not appear in
	 * this text.
	 */
	@Override
	public String toString() {
		return "address = " + address + " lng = " + lng + " lat = " + lat;
	}
}
