/*
 * Generic callback that gets either a typed result or an integer error code with a message.
 */
package com.renvanor.client.order.services;

public interface ServiceCallback<T> {

    void onSuccess(T data);

    void onError(int code, String message);

}
