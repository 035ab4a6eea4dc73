/*
 * Pairs one cancellation reason with a checked flag, recording whether the user picked that
 * reason.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

public class CancelReasonCustomDto implements Serializable{

	private CancelReasonDto cancelReasonDto;
	/**
	 * Because this is a Boolean, it is null rather than false until setChecked is called.
	 */
	private Boolean isChecked;

	public Boolean getChecked() {
		return isChecked;
	}

	public void setChecked(Boolean checked) {
		isChecked = checked;
	}

	public CancelReasonDto getCancelReasonDto() {
		return cancelReasonDto;
	}

	public void setCancelReasonDto(CancelReasonDto cancelReasonDto) {
		this.cancelReasonDto = cancelReasonDto;
	}
}
