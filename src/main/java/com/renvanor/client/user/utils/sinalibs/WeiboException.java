package com.renvanor.client.user.utils.sinalibs;

/**
 * Error answer of the Weibo REST API; the status code is its "error_code" (for example 20019,
 * repeated content), or the HTTP status when the answer carries none.
 */
public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
