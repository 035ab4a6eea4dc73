/*
 * Immutable event payload pairing a code with an activity type, both fixed at construction and
 * only read afterwards.
 */
package com.renvanor.client.common.beans;

public class EventBusCode {
	private int code;
	private int activityType;

	public EventBusCode(int code, int activityType) {
		this.code = code;
		this.activityType = activityType;
	}

	public int getCode() {
		return code;
	}

	public int getActivityType() {
		return activityType;
	}
}
