/*
 * Stand-in for com.tencent.mm.opensdk.modelmsg.WXTextObject of the WeChat open SDK: text content.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
