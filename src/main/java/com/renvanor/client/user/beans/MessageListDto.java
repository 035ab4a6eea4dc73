/*
 * Serializable holder for a page of messages: a last notice time string, an unread count and the
 * MessageDto list that MessageAdapter takes.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageListDto implements Serializable {

    private String last_notice_time;
    /**
     * A boxed Integer that stays null until set; unboxing it into an int before then throws
     * NullPointerException.
     */
    private Integer not_read;
    /**
     * Kept by reference, so changes to this list show in any adapter that holds the same list.
     */
    private ArrayList<MessageDto> list;

    public String getLast_notice_time() {
        return last_notice_time;
    }

    public void setLast_notice_time(String last_notice_time) {
        this.last_notice_time = last_notice_time;
    }

    public Integer getNot_read() {
        return not_read;
    }

    public void setNot_read(Integer not_read) {
        this.not_read = not_read;
    }

    public ArrayList<MessageDto> getList() {
        return list;
    }

    public void setList(ArrayList<MessageDto> list) {
        this.list = list;
    }


}
