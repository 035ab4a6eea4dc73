package com.renvanor.client.network.protocol;

/**
 * 说明：网络请求回调接口
 *
 */

public interface HttpCallBack<T> {

    //网络请求成功回调，泛型
    void onSuccess(T result);

    //操作失败错误回调
    void taskExcept(String response,int statusCode);

    //网络异常错误回调
    void netExcept(String response,int statusCode);

    //网络连接状态回调
    void netStatus(boolean hasNet, boolean isWifi);
}
