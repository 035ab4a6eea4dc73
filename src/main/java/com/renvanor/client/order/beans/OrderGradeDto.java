/*
 * Holds a single assess_share string. The field is declared below its accessors, which Java
 * allows.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class OrderGradeDto implements Serializable {
    private static final long serialVersionUID = 11l;

    public String getAssess_share() {
        return assess_share;
    }

    public void setAssess_share(String assess_share) {
        this.assess_share = assess_share;
    }

    private String assess_share;
}
