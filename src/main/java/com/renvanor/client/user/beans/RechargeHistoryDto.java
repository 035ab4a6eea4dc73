/*
 * Holds one recharge record: payment type and creation time as text and the amount as a double,
 * all read-only.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class RechargeHistoryDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private String pay_type;
    private String created_at;
    /**
     * A primitive double, so an absent amount reads as 0.0 rather than null.
     */
    private double amount;

    public String getPay_type() {
        return pay_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public double getAmount() {
        return amount;
    }
}
