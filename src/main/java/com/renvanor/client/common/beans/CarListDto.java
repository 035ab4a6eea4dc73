/*
 * Holds one car model entry together with the price rule attached to it, as plain get/set pairs
 * over private fields with no logic, validation or derived values. Every value is a String except
 * price_type and level_id, which are int, so pricing fields such as base_price or extra_fee_per_km
 * reach callers as text and must be parsed by them before any arithmetic. Other DTOs in this
 * package keep lists of these entries, one list per service direction.
 */
package com.renvanor.client.common.beans;

import java.io.Serializable;

public class CarListDto implements Serializable {
	public String getNight_end() {
		return night_end;
	}

	public void setNight_end(String night_end) {
		this.night_end = night_end;
	}

	public String getNight_begin() {
		return night_begin;
	}

	public void setNight_begin(String night_begin) {
		this.night_begin = night_begin;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public String getIs_wifi() {
		return is_wifi;
	}

	public void setIs_wifi(String is_wifi) {
		this.is_wifi = is_wifi;
	}

	public String getIs_insurance() {
		return is_insurance;
	}

	public void setIs_insurance(String is_insurance) {
		this.is_insurance = is_insurance;
	}

	public String getIs_freezer() {
		return is_freezer;
	}

	public void setIs_freezer(String is_freezer) {
		this.is_freezer = is_freezer;
	}

	public String getAndroid_car_pic() {
		return android_car_pic;
	}

	public void setAndroid_car_pic(String android_car_pic) {
		this.android_car_pic = android_car_pic;
	}

	public String getAndroid_car_icon() {
		return android_car_icon;
	}

	public void setAndroid_car_icon(String android_car_icon) {
		this.android_car_icon = android_car_icon;
	}

	public String getSeat_num() {
		return seat_num;
	}

	public void setSeat_num(String seat_num) {
		this.seat_num = seat_num;
	}

	public String getLuggage_count() {
		return luggage_count;
	}

	public void setLuggage_count(String luggage_count) {
		this.luggage_count = luggage_count;
	}

	public String getIs_socket() {
		return is_socket;
	}

	public void setIs_socket(String is_socket) {
		this.is_socket = is_socket;
	}

	public String getLevel_name() {
		return level_name;
	}

	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}

	private String level_name;
	/**
	 * The is_ flags are Strings, not booleans, so a check has to compare text, and an unset flag
	 * stays null rather than false.
	 */
	private String is_freezer;
	private String is_insurance;
	private String is_wifi;
	private String is_socket;
	private String model_id;
	/**
	 * Kept apart from car_pic and car_icon below; each getter returns only its own field, so
	 * nothing falls back from the android_ pair to the plain pair or the other way.
	 */
	private String android_car_pic; // 车型的安卓图片地址
	private String android_car_icon; // 车type，安卓车型小图
	/**
	 * Counts are text, so they must be parsed before comparing: as strings "10" sorts before "9".
	 */
	private String seat_num; // 车型的乘客座位数
	private String luggage_count; // 车型的乘客行李数
	public String getCar_pic() {
		return car_pic;
	}

	public void setCar_pic(String car_pic) {
		this.car_pic = car_pic;
	}

	public String getCar_icon() {
		return car_icon;
	}

	public void setCar_icon(String car_icon) {
		this.car_icon = car_icon;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCar_descr() {
		return car_descr;
	}

	public void setCar_descr(String car_descr) {
		this.car_descr = car_descr;
	}

	/**
	 * Besides setPrice_type, this is the only int setter; level_id reads 0 until it is called, so
	 * 0 can't be told apart from unset.
	 */
	public void setLevel_id(int level_id) {
		this.level_id = level_id;
	}

	private String car_pic; // 车型的图片地址
	private String car_icon; // 车type，车型小图
	private String brand; // 品牌的名称
	private String car_descr;// 车型的车型及可选项介绍
	private String rule_id;// 价格规则的ID
	/**
	 * An int, so an unset price type reads as 0, while every other pricing field reads as null
	 * when unset.
	 */
	private int price_type;// 价格规则的类型ID
	private String base_price;// 起步价
	private String free_time_length;// 免费时长,
	private String free_distance;// 免费里程（公里）
	private String extra_time_unit;// 收费等待时间单位（分钟）
	/**
	 * Neither value is parsed or checked here; a caller working out a waiting charge must parse
	 * both strings, and a non-numeric value fails at that caller's parse, not in the setter.
	 */
	private String extra_fee_per_time;// 每分钟等待费用（元）
	private String extra_fee_per_km;// 超出免费公里后，每公里费用(元)
	private String kong_shi_distance; // 空驶费计费里程(公里)
	private String kong_shi_fee;// 空驶费(元)
	private String night_fee;// 夜间费(元)
	/**
	 * night_begin and night_end are free text with no check that begin comes before end, so a
	 * window crossing midnight is accepted as given.
	 */
	private String night_begin;// 夜间费时开始时间
	private String night_end;// 夜间费时结束时间
	private String rule_descr;// 价格规则的描述

	private int level_id; // 这种价位的level_id
	/**
	 * Held as text next to the rule it belongs to; nothing here recomputes it when base_price or
	 * the other rule fields change.
	 */
	private String estimate_charge; // 这种价位的预计收取的费用

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public int getPrice_type() {
		return price_type;
	}

	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}

	public String getBase_price() {
		return base_price;
	}

	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}

	public String getFree_time_length() {
		return free_time_length;
	}

	public void setFree_time_length(String free_time_length) {
		this.free_time_length = free_time_length;
	}

	public String getFree_distance() {
		return free_distance;
	}

	public void setFree_distance(String free_distance) {
		this.free_distance = free_distance;
	}

	public String getExtra_time_unit() {
		return extra_time_unit;
	}

	public void setExtra_time_unit(String extra_time_unit) {
		this.extra_time_unit = extra_time_unit;
	}

	public String getExtra_fee_per_time() {
		return extra_fee_per_time;
	}

	public void setExtra_fee_per_time(String extra_fee_per_time) {
		this.extra_fee_per_time = extra_fee_per_time;
	}

	public String getExtra_fee_per_km() {
		return extra_fee_per_km;
	}

	public void setExtra_fee_per_km(String extra_fee_per_km) {
		this.extra_fee_per_km = extra_fee_per_km;
	}

	public String getKong_shi_distance() {
		return kong_shi_distance;
	}

	public void setKong_shi_distance(String kong_shi_distance) {
		this.kong_shi_distance = kong_shi_distance;
	}

	public String getKong_shi_fee() {
		return kong_shi_fee;
	}

	public void setKong_shi_fee(String kong_shi_fee) {
		this.kong_shi_fee = kong_shi_fee;
	}

	public String getNight_fee() {
		return night_fee;
	}

	public void setNight_fee(String night_fee) {
		this.night_fee = night_fee;
	}

	public String getRule_descr() {
		return rule_descr;
	}

	public void setRule_descr(String rule_descr) {
		this.rule_descr = rule_descr;
	}

	public int getLevel_id() {
		return level_id;
	}

	public String getEstimate_charge() {
		return estimate_charge;
	}

	public void setEstimate_charge(String estimate_charge) {
		this.estimate_charge = estimate_charge;
	}

	/**
	 * Set explicitly so that field edits don't change the class's serial identity; changing the
	 * value makes previously serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 11L;
}
