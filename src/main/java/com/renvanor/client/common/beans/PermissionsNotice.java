/*
 * Collects notice text through addStr and holds an open flag that starts as true.
 */
package com.renvanor.client.common.beans;

public class PermissionsNotice {
    boolean isOpen = true;

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
    }

    String noticeStr = "";

    /**
     * Appends with no separator; if noticeStr was set to null, the result begins with the text
     * "null".
     */
    public void addStr(String str) {
        noticeStr += str;
    }
}
