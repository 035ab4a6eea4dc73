/*
 * Read-only, serializable record of one past invoice request, holding its title, content, amount,
 * status, remark, timestamps and recipient details as strings. It has getters only, so every field
 * is filled by whatever builds the object, not by callers.
 */
package com.renvanor.client.account.beans;

import java.io.Serializable;

/**
 * One requested invoice. amount is in yuan and status a number, both as strings.
 */
public class InvoiceHistoryDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String title;
	private String content;
	private String amount;
	private String status;
	private String remark;
	/**
	 * Timestamps stay as the text received; nothing here parses them.
	 */
	private String created_at;
	private String updated_at;
	private String user_name;
	private String phone;
	private String address;
	private String post_code;
	private String use_type;
	private String code;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public String getRemark() {
		return remark;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getPhone() {
		return phone;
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
}
