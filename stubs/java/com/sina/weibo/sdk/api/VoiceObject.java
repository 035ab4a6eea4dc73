/*
 * Stand-in for com.sina.weibo.sdk.api.VoiceObject of the Weibo SDK 3.x, which is not served.
 */
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
