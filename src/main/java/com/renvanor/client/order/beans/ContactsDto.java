/*
 * A serializable name and phone pair for one contact, with a getter and setter for each field.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class ContactsDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
