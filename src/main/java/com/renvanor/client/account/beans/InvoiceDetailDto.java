/*
 * Serializable holder for invoice form fields. Title, type, recipient name, phone, area code,
 * address and post code can be set and read, while use_type and code only have getters.
 */
package com.renvanor.client.account.beans;

import java.io.Serializable;

/**
 * Invoice request details. use_type is "1" personal or "2" with a taxpayer code in code.
 */
public class InvoiceDetailDto implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 11L;

	private String title;
	private String invoice_type;
	private String user_name;
	private String phone;
	private String area_code;
	private String address;
	private String post_code;
	/**
	 * No method of this class writes use_type or code, so callers can only read them.
	 */
	private String use_type;
	private String code;

	public String getTitle() {
		return title;
	}

	public String getInvoice_type() {
		return invoice_type;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPhone() {
		return phone;
	}

	public String getArea_code() {
		return area_code;
	}

	public String getAddress() {
		return address;
	}

	public String getPost_code() {
		return post_code;
	}

	public String getUse_type() {
		return use_type;
	}

	public String getCode() {
		return code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}
}
