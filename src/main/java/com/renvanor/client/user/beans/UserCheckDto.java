/*
 * Serializable bean holding five integer flags (register, security, email, identity and password),
 * each read and written through a plain getter and setter pair with no checks or conversions.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class UserCheckDto implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 11L;


    /**
     * Like the other four flags, this defaults to 0 until its setter runs, and the class gives no
     * meaning to any particular value.
     */
    private int register;
    private int security;

    private int email;
    private int identity;
    private int password;

    public int getRegister() {
        return register;
    }

    public void setRegister(int register) {
        this.register = register;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getPassword() {
        return password;
}

    public void setPassword(int password) {
        this.password = password;
    }
}
