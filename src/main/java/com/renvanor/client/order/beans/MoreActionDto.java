/*
 * Pairs an action string with an int status code. Both are set by the only constructor, so no
 * no-argument constructor exists.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * @desc:  更多状态操作实体
 */
public class MoreActionDto implements Serializable {
    private static final long serialVersionUID = 11l;

    private String action;
    private int statue;

    public MoreActionDto(String action, int statue) {
        this.action = action;
        this.statue = statue;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getStatu() {
        return statue;
    }

    public void setStatu(int statue) {
        this.statue = statue;
    }
}
