/*
 * Serializable pair of a PayVoucherDto under voucher_info and an amount kept as a string, each
 * with a getter and setter.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class VoucherDto implements Serializable {
    private static final long serialVersionUID = 11L;
    private PayVoucherDto voucher_info;
    /**
     * Kept as text, with no parsing or format check here.
     */
    private String amount;

    public PayVoucherDto getVoucher_info() {
        return voucher_info;
    }

    public void setVoucher_info(PayVoucherDto voucher_info) {
        this.voucher_info = voucher_info;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
