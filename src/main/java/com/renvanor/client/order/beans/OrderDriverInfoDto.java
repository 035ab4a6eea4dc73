/*
 * Carries the car and driver records of an order. Because it implements CarDriverInfoDto, code
 * written against that interface can read both records without knowing this concrete type. Both
 * fields stay null until set.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class OrderDriverInfoDto implements CarDriverInfoDto,Serializable {
    private static final long serialVersionUID = 11l;

    private CarInfoDto car_info;
    private DriverInfoDto driver_info;

    public CarInfoDto getCar_info() {
        return car_info;
    }
    public void setCar_info(CarInfoDto car_info) {
        this.car_info = car_info;
    }
    public DriverInfoDto getDriver_info() {
        return driver_info;
    }
    public void setDriver_info(DriverInfoDto driver_info) {
        this.driver_info = driver_info;
    }
}
