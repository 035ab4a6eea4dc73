/*
 * Serializable pair of an area code and its Chinese name; the setters store values as given with
 * no checks, so either field may stay null.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * A phone area code and its Chinese name.
 */
public class PhoneDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String code;
	private String cn_name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}
}
