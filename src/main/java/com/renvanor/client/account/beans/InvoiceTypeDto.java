/*
 * Read-only id and name pair; unlike its sibling beans it is not Serializable.
 */
package com.renvanor.client.account.beans;

public class InvoiceTypeDto {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
