/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK, which is not served: how a share
 * ends.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
