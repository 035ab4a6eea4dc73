/*
 * Event carrying one int code, set in the constructor and read or replaced through getErrorCode
 * and setErrorCode.
 */
package com.renvanor.client.user.beans;

public class EareCodeEvent {
    private int code;

    public EareCodeEvent(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public void setErrorCode(int code) {
        this.code = code;
    }
}
