/*
 * Serializable wrapper whose pay_invoke field holds a list of RechargeHistoryDto entries, null
 * until set and kept by reference.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.List;

public class RechargeHistoryListDto implements Serializable {

    private static final long serialVersionUID = 11L;

    private List<RechargeHistoryDto> pay_invoke;

    public List<RechargeHistoryDto> getPay_invoke() {
        return pay_invoke;
    }

    public void setPay_invoke(List<RechargeHistoryDto> pay_invoke) {
        this.pay_invoke = pay_invoke;
    }


}
