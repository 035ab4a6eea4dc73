/*
 * Pairs a view_flag with a view_url as two Strings behind plain accessors; both stay null until
 * set, and nothing checks the URL.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

public class H5ViewDto implements Serializable {
	private static final long serialVersionUID = 11L;

	public String getView_flag() {
		return view_flag;
	}

	public void setView_flag(String view_flag) {
		this.view_flag = view_flag;
	}

	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}

	private String view_flag;
	private String view_url;
}
