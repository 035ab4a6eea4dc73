/*
 * Serializable wrapper whose post field holds a UfcPostBean, which pairs a url string with a
 * UfcArgsBean of seven strings. Both nested classes are inner, not static, so each instance holds
 * a reference to an enclosing UfcCardPostDto and must be created through one.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class UfcCardPostDto implements Serializable {

	private static final long serialVersionUID = 11L;

	private UfcPostBean post;

	public UfcPostBean getPost() {
		return post;
	}

	public void setPost(UfcPostBean post) {
		this.post = post;
	}

	/**
	 * As an inner class it serializes its enclosing UfcCardPostDto along with itself, which works
	 * because that class is Serializable too.
	 */
	public class UfcPostBean implements Serializable{
	private static final long serialVersionUID = 11L;
	String url;
	UfcArgsBean args;
		public UfcArgsBean getArgs() {
		return args;
	}
	public void setArgs(UfcArgsBean args) {
		this.args = args;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}


	} 

	public class UfcArgsBean implements Serializable{
	private static final long serialVersionUID = 11L;
	String mchid;
	String orderid;
	String vsn;
	/**
	 * Kept as a string, so any arithmetic on it needs a parse first.
	 */
	String total_fee;
	String page_url;
	String server_url;

	/**
	 * A plain string like the rest; nothing in this class computes or checks it.
	 */
	String md5str;
		public String getMchid() {
		return mchid;
	}
	public void setMchid(String mchid) {
		this.mchid = mchid;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getVsn() {
		return vsn;
	}
	public void setVsn(String vsn) {
		this.vsn = vsn;
	}
	public String getTotal_fee() {
		return total_fee;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getPage_url() {
		return page_url;
	}
	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}
	public String getServer_url() {
		return server_url;
	}
	public void setServer_url(String server_url) {
		this.server_url = server_url;
	}
	public String getMd5str() {
		return md5str;
	}
	public void setMd5str(String md5str) {
		this.md5str = md5str;
	}



	} 




}
