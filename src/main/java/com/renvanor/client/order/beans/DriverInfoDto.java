/*
 * Holds the profile of the driver shown with an order. It is a set of plain serializable fields
 * with getter and setter pairs and no logic.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 司机信息
 */

public class DriverInfoDto  implements Serializable {
	private static final long serialVersionUID = 11l;
	private String driver_avatar;
	/**
	 * Because driver_rating is a Float wrapper, it can be null, and unboxing it into a float
	 * without a null check throws a NullPointerException.
	 */
	private Float driver_rating;
	private String driver_id;
	private String driver_name;
    private String driver_phone;
	/**
	 * This list of tags stays null until it is set.
	 */
	private List<String> driver_star;//司机评分tag集合
	/**
	 * Being an Integer, relation can also be null, which is a third case besides the two
	 * documented values.
	 */
	private Integer relation;//是否收藏了司机（0：未收藏，1：收藏）	
	private String driver_comment;//客服点评内容	
	/**
	 * show_driver_info is a primitive int, so an unset value reads as 0, which is neither of the
	 * documented values -1 and 1.
	 */
	private int show_driver_info;//是否显示司机图像  -1  不显示  1显示
	public int getShow_driver_info() {
		return show_driver_info;
	}
	public void setShow_driver_info(int show_driver_info) {
		this.show_driver_info = show_driver_info;
	}
	public Integer getRelation() {
		return relation;
	}
	public void setRelation(Integer relation) {
		this.relation = relation;
	}
	public String getDriver_comment() {
		return driver_comment;
	}
	public void setDriver_comment(String driver_comment) {
		this.driver_comment = driver_comment;
	}
	public List<String> getDriver_star() {
		return driver_star;
	}
	public void setDriver_star(List<String> driver_star) {
		this.driver_star = driver_star;
	}
	public String getDriver_avatar() {
		return driver_avatar;
	}
	public void setDriver_avatar(String driver_avatar) {
		this.driver_avatar = driver_avatar;
	}
	public Float getDriver_rating() {
		return driver_rating;
	}
	public void setDriver_rating(Float driver_rating) {
		this.driver_rating = driver_rating;
	}
	public String getDriver_id() {
		return driver_id;
	}
	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}
	public String getDriver_name() {
		return driver_name;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}
	public String getDriver_phone() {
		return driver_phone;
	}
	public void setDriver_phone(String driver_phone) {
		this.driver_phone = driver_phone;
	}
}
