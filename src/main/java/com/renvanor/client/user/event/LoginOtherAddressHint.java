/*
 * Event bean carrying a phone number, an area code and a description, built either empty or with
 * all three values at once. Accessor names differ from the field names: getUser_phone and
 * getArea_code read userPhone and areaCode, and getDescib and setDescib access describ.
 */
package com.renvanor.client.user.event;

/**
 * 异地登录事件
 */
public class LoginOtherAddressHint {

    private String userPhone;
    private String areaCode;
    private String describ;


    /**
     * The no-argument form leaves all three fields null until the setters run.
     */
    public LoginOtherAddressHint() {

    }
    /**
     * Arguments are stored in the order phone, area code, description.
     */
    public LoginOtherAddressHint(String userPhone, String areaCode, String describ) {
        this.userPhone = userPhone;
        this.areaCode = areaCode;
        this.describ = describ;
    }

    public String getDescib() {
        return describ;
    }

    public void setDescib(String describ) {
        this.describ = describ;
    }

    public String getUser_phone() {
        return userPhone;
    }

    public void setUser_phone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getArea_code() {
        return areaCode;
    }

    public void setArea_code(String areaCode) {
        this.areaCode = areaCode;
    }
}
