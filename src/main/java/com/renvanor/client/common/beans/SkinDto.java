/*
 * Mutable holder describing the current skin package, filled field by field through plain setters.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * Current skin package: version, validity period and the Android package URL.
 */
public class SkinDto implements Serializable {
	private static final long serialVersionUID = 11L;

	/**
	 * The version is a plain string, so any ordering of versions has to be done by the reader.
	 */
	private String version;
	/**
	 * Validity bounds are kept as raw strings; nothing here parses or compares them, so checking
	 * the format and the current time is left to callers.
	 */
	private String start_time;
	private String end_time;
	private String android_url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}
}
