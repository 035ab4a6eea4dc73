/*
 * The id and name of one complaint option, read through getters only.
 */
package com.renvanor.client.order.beans;

public class ComplaintsDto {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
