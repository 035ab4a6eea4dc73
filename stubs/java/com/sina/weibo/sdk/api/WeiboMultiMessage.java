/*
 * Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo SDK 3.x, which is not
 * served. The app only passes it along.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
