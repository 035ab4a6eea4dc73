/*
 * Serializable holder for one pay_invoke string; the fixed serialVersionUID keeps serialized
 * copies readable across compatible class changes.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class AliPayDto implements Serializable {

    private static final long serialVersionUID = 11L;

    private String pay_invoke;

    public String getPay_invoke() {
        return pay_invoke;
    }

    public void setPay_invoke(String pay_invoke) {
        this.pay_invoke = pay_invoke;
    }


}
