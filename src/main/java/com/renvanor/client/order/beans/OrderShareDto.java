/*
 * A serializable bundle of four share strings, each with a getter and setter. Nothing here checks
 * that share_url or share_logo are well-formed.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * Content of a shared page: url, title, text and logo url.
 */
public class OrderShareDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String share_url;
	private String share_title;
	private String share_info;
	/**
	 * The logo is held as a URL string, not an image, so loading it is up to the reader.
	 */
	private String share_logo;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_info() {
		return share_info;
	}

	public void setShare_info(String share_info) {
		this.share_info = share_info;
	}

	public String getShare_logo() {
		return share_logo;
	}

	public void setShare_logo(String share_logo) {
		this.share_logo = share_logo;
	}
}
