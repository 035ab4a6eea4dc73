/*
 * Stand-in for com.sina.weibo.sdk.api.share.IWeiboHandler of the Weibo SDK 3.x, which is not
 * served: who receives the answer to a share request.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
