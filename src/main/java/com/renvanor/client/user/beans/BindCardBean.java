package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * Tokens returned with the bind-card check code, sent back when the card is bound.
 */
public class BindCardBean implements Serializable {
    private static final long serialVersionUID = 11L;

    private String request_token;
    private String request_code;

    public String getRequest_token() {
        return request_token;
    }

    public void setRequest_token(String request_token) {
        this.request_token = request_token;
    }

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }
}
