/*
 * Stand-in for com.sina.weibo.sdk.constant.WBConstants of the Weibo SDK 3.x, which is not
 * served: the outcome codes of a share request.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
