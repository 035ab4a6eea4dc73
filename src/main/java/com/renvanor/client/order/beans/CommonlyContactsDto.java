/*
 * Wraps a user's list of frequently used contacts in one serializable object. The list stays null
 * until it is set.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class CommonlyContactsDto implements  Serializable {
	private List<ContactsDto>  contact_list;

	public List<ContactsDto> getContact_list() {
		return contact_list;
	}

	public void setContact_list(List<ContactsDto> contact_list) {
		this.contact_list = contact_list;
	}
}
