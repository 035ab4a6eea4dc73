/*
 * Holds a driver's identity, rating and car details as read-only values: only getters are
 * declared, so nothing in this class changes a field once it is set.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * A favourite or blacklisted driver.
 */
public class CollectionDriverDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private String driver_id;
    private String driver_name;
    private String driver_avatar;
    /**
     * A boxed Float, so it can be null; unboxing it without a check throws NullPointerException.
     */
    private Float driver_rating;
    private String service_number;
    private String car_no;
    private String car_color;
    private String car_name;

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_avatar() {
        return driver_avatar;
    }

    public Float getDriver_rating() {
        return driver_rating;
    }

    public String getService_number() {
        return service_number;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_color() {
        return car_color;
    }

    public String getCar_name() {
        return car_name;
    }
}
