/*
 * Serializable wrapper whose only content is a Dlogin value under passenger_info, exposed through
 * a getter and setter.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class UserInfoDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private Dlogin passenger_info;

    public Dlogin getPassenger_info() {
        return passenger_info;
    }

    public void setPassenger_info(Dlogin passenger_info) {
        this.passenger_info = passenger_info;
    }
}
