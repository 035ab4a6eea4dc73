/*
 * Wraps a list of NewHistoryAddressDto entries that starts as an empty ArrayList, so the getter
 * returns null only after null has been set.
 */
package com.renvanor.client.seting.beans;

import java.util.ArrayList;
import java.util.List;

public class NewHistoryddressListDto {
    //地址集合
    List<NewHistoryAddressDto> address_list =new ArrayList<>();

    public List<NewHistoryAddressDto> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<NewHistoryAddressDto> address_list) {
        this.address_list = address_list;
    }
}
