/*
 * Read-only history address: place name, full address, and latitude and longitude as strings that
 * callers must parse before using them as numbers.
 */
package com.renvanor.client.seting.beans;

public class NewHistoryAddressDto {
    private String poi_name;
    private String address_detail;
    private String latitude;
    private String longitude;

    public String getPoi_name() {
        return poi_name;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
