/*
 * Bundles an order's details with its driver and car records. Implementing CarDriverInfoDto lets
 * code that needs only the driver and car treat it the same way as OrderDriverInfoDto, while
 * getOrder_info returns the order itself. Every field is null until set.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class UserOrderDetailDto implements CarDriverInfoDto, Serializable {
    private static final long serialVersionUID = 11l;

    private DriverInfoDto driver_info;
    private CarInfoDto car_info;
    private UserOrderDto order_info;

    public DriverInfoDto getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoDto driver_info) {
        this.driver_info = driver_info;
    }

    public CarInfoDto getCar_info() {
        return car_info;
    }

    public void setCar_info(CarInfoDto car_info) {
        this.car_info = car_info;
    }
    
    public UserOrderDto getOrder_info() {
    	return order_info;
    }
    
    public void setOrder_info(UserOrderDto order_info) {
    	this.order_info = order_info;
    }
}
