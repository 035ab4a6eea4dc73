package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Preset recharge amounts (yuan, as text); cached as a whole in the preferences.
 */
public class SelectAmountList implements Serializable {
    private static final long serialVersionUID = 11L;

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
