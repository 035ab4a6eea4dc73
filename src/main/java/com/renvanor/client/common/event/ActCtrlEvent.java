/*
 * Holds one mutable integer command, read and set through a getter and setter.
 */
package com.renvanor.client.common.event;

public class ActCtrlEvent {

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    int command;

}
