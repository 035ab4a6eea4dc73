/*
 * Wraps the list of cancellation reasons in one serializable object. The list stays null until the
 * setter is called.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

public class CancelReasonListDto implements Serializable {
	private List<CancelReasonDto> cancel_list;

	public List<CancelReasonDto> getCancel_list() {
		return cancel_list;
	}

	public void setCancel_list(List<CancelReasonDto> cancel_list) {
		this.cancel_list = cancel_list;
	}
}
