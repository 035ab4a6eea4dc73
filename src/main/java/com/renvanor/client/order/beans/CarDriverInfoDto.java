/*
 * Gives common accessors for the paired driver and car records, so that the order beans carrying
 * both can be read the same way.
 */
package com.renvanor.client.order.beans;

public interface CarDriverInfoDto {
	public DriverInfoDto getDriver_info();

	public void setDriver_info(DriverInfoDto driver_info);

	public CarInfoDto getCar_info();

	public void setCar_info(CarInfoDto car_info);
}
