package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The passenger's company and its pay groups.
 */
public class DCompany implements Serializable {
    private static final long serialVersionUID = 11L;

    private List<DGroupList> group_list;

    public List<DGroupList> getGroup_list() {
        return group_list;
    }
}
