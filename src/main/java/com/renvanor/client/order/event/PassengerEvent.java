/*
 * Carries a passenger's name, area and phone, all Strings set together and each replaceable
 * through a setter.
 */
package com.renvanor.client.order.event;

/**
 * 乘车人-手机号event
 */
public class PassengerEvent {

    private String passenger; //乘车人
    private String passengerPhone; //乘车人联系电话
	private String passengerArea;//乘车人所在地区

    /**
     * The constructor order is name, area, phone, which differs from the field order of name,
     * phone, area; swapping the last two arguments still compiles.
     */
    public PassengerEvent(String passenger,String passenger_area, String passenger_phone) {
        this.passenger = passenger;
        this.passengerPhone = passenger_phone;
		this.passengerArea = passenger_area;
    }

	public String getPassenger_phone() {
		return passengerPhone;
	}

	public void setPassenger_phone(String passengerPhone) {
		this.passengerPhone = passengerPhone;
	}

	public String getPassenger() {
		return passenger;
	}

	public void setPassenger(String passenger) {
		this.passenger = passenger;
	}

	public String getPassenger_area() {
		return passengerArea;
	}

	public void setPassenger_area(String passengerArea) {
		this.passengerArea = passengerArea;
	}
}
