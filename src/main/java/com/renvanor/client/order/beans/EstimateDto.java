/*
 * Carries a trip estimate as plain strings plus a list of per-level entries, each with a getter
 * and setter. The list reference is stored and returned as given, not copied.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Fare estimate: time in minutes, mile in metres and one entry per car level.
 */
public class EstimateDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String time;
	private String mile;
	private List<EstimateInfoDto> estimate_list;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public List<EstimateInfoDto> getEstimate_list() {
		return estimate_list;
	}

	public void setEstimate_list(List<EstimateInfoDto> estimate_list) {
		this.estimate_list = estimate_list;
	}
}
