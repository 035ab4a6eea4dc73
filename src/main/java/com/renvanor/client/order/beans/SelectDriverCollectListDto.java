/*
 * Wraps a list of selectable drivers. The list is null until it is set, and this class is not
 * Serializable.
 */
package com.renvanor.client.order.beans;

import java.util.List;

public class SelectDriverCollectListDto {
    private List<SelectDriver> drivers;

    public List<SelectDriver> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<SelectDriver> drivers) {
        this.drivers = drivers;
    }
}
