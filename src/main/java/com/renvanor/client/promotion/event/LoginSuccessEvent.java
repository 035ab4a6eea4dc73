/*
 * Mutable holder of one login outcome flag, set by the constructor and changeable later through
 * setLoginSuccess.
 */
package com.renvanor.client.promotion.event;

public class LoginSuccessEvent {
    boolean loginSuccess;

    public LoginSuccessEvent(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }
}
