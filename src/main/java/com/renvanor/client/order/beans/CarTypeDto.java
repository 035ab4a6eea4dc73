/*
 * Describes one car type by a level id and an image URL. Both are plain strings with getter and
 * setter pairs.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * @desc:  车型
 */
public class CarTypeDto implements Serializable {
    private static final long serialVersionUID = 1l;

    String level_id;
    String  url;

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
