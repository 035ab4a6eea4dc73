/*
 * Wraps a single order token string in a serializable object. The token is null until the setter
 * runs.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class OrderToken implements Serializable {
    public String getOrder_token() {
        return order_token;
    }

    public void setOrder_token(String order_token) {
        this.order_token = order_token;
    }

    private String order_token;
}
