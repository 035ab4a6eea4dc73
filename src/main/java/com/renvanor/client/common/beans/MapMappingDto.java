/*
 * Links one city, by int city_id and name, to two code strings, and exposes those codes through
 * ICityCode so callers typed against that interface can read them without knowing this class.
 */
package com.renvanor.client.common.beans;

import client.rcx.com.freamworklibs.map.ICityCode;

import java.io.Serializable;

public class MapMappingDto implements ICityCode, Serializable {
    private static final long serialVersionUID = 11L;

    private int city_id;

    private String city_name;

    private String code_tencent;

    private String code_gaode;

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCode_tencent() {
        return code_tencent;
    }

    public void setCode_tencent(String code_tencent) {
        this.code_tencent = code_tencent;
    }

    public String getCode_gaode() {
        return code_gaode;
    }

    public void setCode_gaode(String code_gaode) {
        this.code_gaode = code_gaode;
    }

    /**
     * getAdCode answers with code_tencent and getCityCode with code_gaode, so setCode_tencent and
     * setCode_gaode are what change these two interface results.
     */
    @Override
    public String getAdCode() {
        return code_tencent;
    }

    @Override
    public String getCityCode() {
        return code_gaode;
    }
}
