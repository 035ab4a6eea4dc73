/*
 * Serializable record of one coupon: its rules, scope of use, status, face value, code, dates and
 * image. Each field has one getter and one setter, and none of them validates. Every field except
 * type is a String, so dates, amounts and status are kept as text and must be parsed by any caller
 * that needs numbers or times. Field names use underscores, and the accessors keep them, as in
 * getCoupon_code.
 */
package com.renvanor.client.promotion.bean;

import java.io.Serializable;

public class AllCouponDto implements Serializable {

    /**
     * Shares the serial version value 11L with the other coupon beans in this package; changing it
     * makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 11L;

    private String rule_content_simple;     //	规则说明(简)

    /**
     * Held as free text, so comparing it with another time needs parsing first.
     */
    private String use_time;        //	使用时限

    private String apply_service;	//适用服务

    private String apply_level;		//适用级别

    private String apply_city;		//适用城市

    /**
     * Kept as a String, so comparisons must use equals rather than ==.
     */
    private String status;			//优惠券状态


    private String value_name;       //  	优惠券面值

    private String id;		//ID

    private String event_name;

    private String coupon_code;         	//优惠券Code

    private String get_time;        	//领取时间

    private String img;					//优惠券图片


    /**
     * This is the only primitive field; it reads 0 when never set, while every String field reads
     * null.
     */
    private int type;				//优惠券类型

    /**
     * Kept apart from value_name; nothing in this class keeps the two consistent, so a caller that
     * sets one must set the other.
     */
    private String value;			//值

    private String coupon_name;		//优惠券名称

    private String overdue_time;	//截止时间

    private String rule_content;	//规则说明

    public String getRule_content_simple() {
        return rule_content_simple;
    }

    public void setRule_content_simple(String rule_content_simple) {
        this.rule_content_simple = rule_content_simple;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getApply_service() {
        return apply_service;
    }

    public void setApply_service(String apply_service) {
        this.apply_service = apply_service;
    }

    public String getApply_level() {
        return apply_level;
    }

    public void setApply_level(String apply_level) {
        this.apply_level = apply_level;
    }

    public String getApply_city() {
        return apply_city;
    }

    public void setApply_city(String apply_city) {
        this.apply_city = apply_city;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getOverdue_time() {
        return overdue_time;
    }

    public void setOverdue_time(String overdue_time) {
        this.overdue_time = overdue_time;
    }

    public String getRule_content() {
        return rule_content;
    }

    public void setRule_content(String rule_content) {
        this.rule_content = rule_content;
    }
}
