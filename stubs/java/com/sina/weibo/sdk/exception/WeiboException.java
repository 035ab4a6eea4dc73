/*
 * Stand-in for com.sina.weibo.sdk.exception.WeiboException of the Weibo SDK 3.x, which is not
 * served.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
