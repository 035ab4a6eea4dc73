/*
 * Holds the feedback tags for appraising an order as two lists, one for good reviews and one for
 * medium and bad reviews. Each list has a getter and setter pair and stays null until set.
 */
package com.renvanor.client.order.beans;

import com.renvanor.client.common.beans.Feedback;

import java.io.Serializable;
import java.util.List;

public class AppraiseTagDto  implements Serializable {
	private static final long serialVersionUID = 11l;
	/**
	 * 好评标签
	 */
	private List<Feedback> good_appraise;
	/**
	 * 中差评标签
	 */
	private List<Feedback> bad_appraise;
	
	public List<Feedback> getGood_appraise() {
		return good_appraise;
	}
	public void setGood_appraise(List<Feedback> good_appraise) {
		this.good_appraise = good_appraise;
	}
	public List<Feedback> getBad_appraise() {
		return bad_appraise;
	}
	public void setBad_appraise(List<Feedback> bad_appraise) {
		this.bad_appraise = bad_appraise;
	}
}
