/*
 * A plain holder for one swipe menu entry: id, title, icon, background, title color and size, and
 * width. The int-resource overloads resolve the resource right away through the Context given at
 * construction and store the result. Later getters therefore return the resolved String or
 * Drawable.
 */
package com.renvanor.client.user.widget.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    /**
     * Only the resource-id setters use this context.
     */
    private Context mContext;
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    /**
     * The int fields start at 0 until set, and title, icon and background start at null.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This delegates to setTitle(String), so both overloads store into the same field.
     */
    public void setTitle(int resId) {
        setTitle(mContext.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = mContext.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = mContext.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
