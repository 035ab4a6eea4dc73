/*
 * Serializable holder for a single certificate number string, filled from a response and read back
 * through getCert_no.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class UserIdCardNumber implements Serializable {

    /**
     * Stays null until setCert_no is called.
     */
    private String cert_no;

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }
}
