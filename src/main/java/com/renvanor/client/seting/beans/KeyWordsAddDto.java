package com.renvanor.client.seting.beans;

/**
 * A row of the keyword search list: type 1 is a saved address, 2 a history or search result.
 */
public class KeyWordsAddDto {
    private String address;
    private String distract;
    private int type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistract() {
        return distract;
    }

    public void setDistract(String distract) {
        this.distract = distract;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
