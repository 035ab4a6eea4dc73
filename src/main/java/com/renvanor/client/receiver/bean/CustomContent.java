/*
 * Read-only push payload: message_type picks the handling, and order id, int status, car number,
 * link and batch id carry the data; with no setters, only direct field writes fill it.
 */
package com.renvanor.client.receiver.bean;

/**
 * message_type "3" is an order status change, "4" a notice message.
 */
public class CustomContent {
    private String message_type;
    private String order_id;
    private int status;
    private String car_no;
    private String link;
    private String batch_id;

    public String getMessage_type() {
        return message_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getStatus() {
        return status;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getLink() {
        return link;
    }

    public String getBatch_id() {
        return batch_id;
    }
}
