/*
 * Serializable wrapper for a list of CollectionDriverDto entries; the list is null until
 * setDrivers runs and is kept by reference.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.List;

public class DriverInfoListDto implements Serializable {
    private static final long serialVersionUID = 11L;
    private List<CollectionDriverDto> drivers;

    public List<CollectionDriverDto> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<CollectionDriverDto> drivers) {
        this.drivers = drivers;
    }


}
