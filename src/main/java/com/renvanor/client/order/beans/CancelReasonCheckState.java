package com.renvanor.client.order.beans;

/**
 * Event posted by CancelReasonAdapter: tag is "true" or "false".
 */
public class CancelReasonCheckState {
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
