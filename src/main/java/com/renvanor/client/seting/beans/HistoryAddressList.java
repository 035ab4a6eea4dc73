/*
 * Wraps a list of HistoryAddressDto entries behind a plain getter and setter; the list stays null
 * until it is set.
 */
package com.renvanor.client.seting.beans;

import java.util.List;

public class HistoryAddressList {
    //地址历史集合
    List<HistoryAddressDto> location_list;

    public List<HistoryAddressDto> getLocation_list() {
        return location_list;
    }

    public void setLocation_list(List<HistoryAddressDto> location_list) {
        this.location_list = location_list;
    }
}
