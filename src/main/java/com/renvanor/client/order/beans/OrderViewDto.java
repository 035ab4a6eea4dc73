/*
 * Describes an optional view attached to an order: a flag, a link and a button label. view_flag is
 * a primitive int, so an unset flag reads as 0, which is the documented closed state.
 */
package com.renvanor.client.order.beans;

public class OrderViewDto {
	/**
	 * 必传 int 视图标识 0-关闭, 1-开启
	 */
	private int view_flag;
	/**
	 * 必传 string 视图链接
	 */
	private String view_url;
	/**
	 * 必传 string 视图按钮说明
	 */
	private String view_button;

	public int getView_flag() {
		return view_flag;
	}

	public void setView_flag(int view_flag) {
		this.view_flag = view_flag;
	}

	public String getView_url() {
		return view_url;
	}

	public void setView_url(String view_url) {
		this.view_url = view_url;
	}

	public String getView_button() {
		return view_button;
	}

	public void setView_button(String view_button) {
		this.view_button = view_button;
	}
}
