/*
 * Wraps a single city_list of CityCDto; the setter stores the given list reference and the getter
 * returns that same reference.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;
import java.util.List;

public class ListCityDto implements Serializable{
    private static final long serialVersionUID = 11L;

    private List<CityCDto> city_list;

    public List<CityCDto> getCity_list() {
        return city_list;
    }

    public void setCity_list(List<CityCDto> city_list) {
        this.city_list = city_list;
    }
}
