/*
 * Serializable city with id, code, name, pinyin and coordinates. Equality and hashing use only
 * code, so a set or map key treats two entries with the same code as one city.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * A city a service runs in. Two entries with the same code are the same city.
 */
public class CityCDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String id;
	private String code;
	private String name;
	private String pinyin;
	private String latitude;
	private String longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * pinyin has a setter but no getter in this class.
	 */
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CityCDto)) {
			return false;
		}
		// Two null codes also count as equal. For example, {code "A1", name "X"} equals {code
		// "A1", name "Y"}, while null or any non-CityCDto gives false.
		return code == null ? ((CityCDto) o).code == null : code.equals(((CityCDto) o).code);
	}

	@Override
	public int hashCode() {
		// A null code hashes to 0, matching equals, which treats null codes as equal.
		return code == null ? 0 : code.hashCode();
	}
}
