/*
 * Stand-in for com.sina.weibo.sdk.api.share.BaseResponse of the Weibo SDK 3.x, which is not
 * served: the outcome of a share request (WBConstants.ErrorCode).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
}
