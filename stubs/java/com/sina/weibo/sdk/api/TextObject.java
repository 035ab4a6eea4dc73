/*
 * Stand-in for com.sina.weibo.sdk.api.TextObject of the Weibo SDK 3.x, which is not served.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
