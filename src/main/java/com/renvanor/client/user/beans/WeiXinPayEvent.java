/*
 * Event holding one integer error code in a package-visible field that is 0 until setErrCode is
 * called.
 */
package com.renvanor.client.user.beans;

public class WeiXinPayEvent {
    int errCode ;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
