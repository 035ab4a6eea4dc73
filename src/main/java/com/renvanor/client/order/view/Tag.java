/*
 * Holds one tag's data for the tag views: an id and title, a type, a checked flag and three
 * drawable resource ids. It implements Serializable. TagListView stores each Tag as the tag of its
 * view and updates checked whenever that view toggles.
 */
package com.renvanor.client.order.view;

import java.io.Serializable;

public class Tag implements Serializable {

    private static final long serialVersionUID = 2684657309332033242L;

    private int id;
    private String title;
    /**
     * Defaults to 0, which TagListView renders with its normal style; only 0 and 1 get special
     * styling there.
     */
    private int type;
    private boolean checked;
    /**
     * These resource ids are 0 when unset; TagListView applies them only when they are greater
     * than 0.
     */
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;

    public Tag() {
    }

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getId() {
        return id;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftDrawableResId(int leftDrawableResId) {
        this.leftDrawableResId = leftDrawableResId;
    }

    public void setRightDrawableResId(int rightDrawableResId) {
        this.rightDrawableResId = rightDrawableResId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
