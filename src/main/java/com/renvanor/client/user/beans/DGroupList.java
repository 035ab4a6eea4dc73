/*
 * Holds the id and display name of one group as read-only text, with getters only.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * One company pay group.
 */
public class DGroupList implements Serializable {
    private static final long serialVersionUID = 11L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
