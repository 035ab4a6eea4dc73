package com.renvanor.client.receiver.bean;

/**
 * A push message as the push service delivers it.
 */
public class PushMessage {
    private String title;
    private String description;
    private CustomContent custom_content;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public CustomContent getCustom_content() {
        return custom_content;
    }
}
