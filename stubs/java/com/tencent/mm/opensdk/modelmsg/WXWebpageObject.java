/*
 * Stand-in for com.tencent.mm.opensdk.modelmsg.WXWebpageObject of the WeChat open SDK: a web page
 * link.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
