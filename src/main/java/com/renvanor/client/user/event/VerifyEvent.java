/*
 * Event carrying one integer type, set at construction and changeable later through setType; no
 * type values are defined here.
 */
package com.renvanor.client.user.event;

public class VerifyEvent {
    private int type;

    public VerifyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
