/*
 * Serializable holder for share text: titles, contents, URLs, a message, a ref code, and
 * instruction and information texts, ten strings in all. Each field has one plain getter and
 * setter with no checks.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class ShareMsgDto implements Serializable {

    /**
     * Fixed at 11 so serialized copies stay readable across compatible class changes.
     */
    private static final long serialVersionUID = 11L;

    /**
     * All ten start null, and a getter returns null for any field whose setter never ran.
     */
    private String share_title, share_contents, share_url, weixin_download_url, weixin_content, msg, weixin_title, ref_code, instruction, information;

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_contents() {
        return share_contents;
    }

    public void setShare_contents(String share_contents) {
        this.share_contents = share_contents;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getWeixin_download_url() {
        return weixin_download_url;
    }

    public void setWeixin_download_url(String weixin_download_url) {
        this.weixin_download_url = weixin_download_url;
    }

    public String getWeixin_content() {
        return weixin_content;
    }

    public void setWeixin_content(String weixin_content) {
        this.weixin_content = weixin_content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getWeixin_title() {
        return weixin_title;
    }

    public void setWeixin_title(String weixin_title) {
        this.weixin_title = weixin_title;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    /**
     * Neither accessor trims or validates, so empty and null values pass straight through.
     */
    public String getRef_code() {
        return ref_code;
    }

    public void setRef_code(String ref_code) {
        this.ref_code = ref_code;
    }


}
