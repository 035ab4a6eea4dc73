/*
 * Message posted on the EventBus by DriverAdapter: tag is "true" or "false", and tag_check_all is
 * set to "adapter_tag" only when some, not all, drivers stay checked.
 */
package com.renvanor.client.user.beans;

public class DriverCheckState {
    private String tag;
    private String tag_check_all;

    public String getTag_check_all() {
        return tag_check_all;
    }

    public void setTag_check_all(String tag_check_all) {
        this.tag_check_all = tag_check_all;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
