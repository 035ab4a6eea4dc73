package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * A tag with its key and text; isSelected is only the local selection state.
 */
public class Feedback implements Serializable {
	private static final long serialVersionUID = 11L;

	private String key;
	private String value;
	private boolean isSelected;

	public Feedback(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
