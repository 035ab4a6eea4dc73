package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * Result of a voucher exchange; status 1 is success.
 */
public class PayVoucherDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private int status;
    private String amount;

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
