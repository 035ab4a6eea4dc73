/*
 * A serializable pair of a cancel reason's id and its note text, read through getters only.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class CancelReasonDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String id;
	private String note;

	public String getId() {
		return id;
	}

	public String getNote() {
		return note;
	}
}
