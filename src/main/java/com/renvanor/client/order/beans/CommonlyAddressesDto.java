/*
 * Groups a user's frequently used addresses: one home address, one company address, and a list of
 * further addresses. Each is a separate field that stays null until its setter is called.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class CommonlyAddressesDto implements Serializable {
	private AddressDto home_address;
	private AddressDto company_address;
	private List<AddressDto> address_list;

	public List<AddressDto> getAddress_list() {
		return address_list;
	}

	public void setAddress_list(List<AddressDto> address_list) {
		this.address_list = address_list;
	}

	public AddressDto getHome_address() {
		return home_address;
	}

	public void setHome_address(AddressDto home_address) {
		this.home_address = home_address;
	}

	public AddressDto getCompany_address() {
		return company_address;
	}

	public void setCompany_address(AddressDto company_address) {
		this.company_address = company_address;
	}
}
