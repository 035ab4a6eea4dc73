/*
 * Carries one integer number, zero with the no-argument constructor, and set either at
 * construction or afterward through the setter.
 */
package com.renvanor.client.common.event;

public class RedPointEvent {

    public RedPointEvent() {
        super();
    }

    public RedPointEvent(int number) {
        super();
        this.number = number;
    }

    private int number;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
