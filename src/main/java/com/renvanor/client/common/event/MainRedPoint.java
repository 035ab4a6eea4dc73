/*
 * Carries one show flag, false with the no-argument constructor, and set either at construction or
 * afterward through the setter.
 */
package com.renvanor.client.common.event;

public class MainRedPoint {

    private boolean show;

    public MainRedPoint() {
        super();
    }

    public MainRedPoint(boolean show) {
        super();
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
