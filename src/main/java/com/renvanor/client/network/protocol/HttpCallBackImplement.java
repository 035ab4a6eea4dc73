/*
 * Implements all four HttpCallBack methods with empty bodies, so a caller can extend it and
 * override only the callbacks it needs.
 */
package com.renvanor.client.network.protocol;

/**
 * 说明：请求回调接口的实现
 *
 */

public class HttpCallBackImplement<T> implements HttpCallBack<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void taskExcept(String response, int statusCode) {
    }

    @Override
    public void netExcept(String response, int statusCode) {
    }

    @Override
    public void netStatus(boolean hasNet, boolean isWifi) {
    }

}
