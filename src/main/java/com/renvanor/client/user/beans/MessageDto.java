/*
 * Carries a message's id, batch id, title, description, image, link and creation time as read-only
 * strings. read_status is the only field with a setter, so a list can mark an item read locally.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * One in-app message; read_status is "0" while unread.
 */
public class MessageDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private String id;
    private String batch_id;
    private String title;
    private String describe;
    private String image;
    private String link;
    private String created_at;
    /**
     * Compared as text, so the unread value is the string "0", not a number.
     */
    private String read_status;

    public String getId() {
        return id;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        this.read_status = read_status;
    }
}
