/*
 * Holds one order for a driven trip as a serializable bean: passenger and driver references,
 * pickup and drop-off points, timings, and a breakdown of fare items. Every field other than
 * serialVersionUID has a getter and setter that store or return the value with no validation or
 * computation. Most amounts, distances and coordinates are kept as text, while amount,
 * payable_amount, cancel_amount and wait_pay are doubles, so callers parse the text fields
 * themselves. Unset String fields read as null and unset numeric fields read as zero, except
 * scenic, which starts as "0".
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * All instance fields are Strings, ints or doubles, so instances serialize with default Java
 * serialization and need no custom writeObject or readObject.
 */
public class UserOrderDto implements Serializable {
	/**
	 * Java serialization compares this value with the one in the stream. Keeping it at 11 while
	 * fields are added or removed lets older serialized orders still load: unknown fields are
	 * dropped and new ones are left at their defaults. Changing it makes those older streams fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 11L;
	/**
	 * The numeric identifiers are primitive ints, so an order that never had them set reports 0
	 * rather than null, and 0 cannot be told apart from a real zero.
	 */
	private int service_id;
	private int level_id;
	private int grade;
	/**
	 * Kept as text like the other per-item fees below, so it has to be parsed before any
	 * arithmetic.
	 */
	private String base_price;
	/**
	 * This is the only field with an initializer, so a new order reports "0" here while every
	 * other String field reads as null until it is set.
	 */
	private String scenic = "0";// 是否景区价 默认 0
	private String driver_id;
	private String start_time;
	private String order_type; // 订单类型
	private String book_time;
	private String created_at;
	private String rule_id;
	/**
	 * Unlike sub_amount and most fee fields, this total is a double, so combining it with them
	 * means parsing those strings first.
	 */
	private double amount;
	private String service_name;
	// 车辆级别名称
	private String car_level_name;
	private String passenger_name;
	// 乘客手机号
	private String passenger_phone;
	// 订单状态
	private int status;
	// 实际支付费用
	private double payable_amount;
	private String sub_amount;

	private String from_address;

	private String order_id;
	/**
	 * Coordinates are stored as text, so any distance or map work must parse them, and a missing
	 * coordinate is null rather than 0.
	 */
	private String from_latitude;
	private String from_longitude;

	private String to_latitude;

	private String to_longitude;
	private String to_address;

	/**
	 * Distance and duration are plain strings, and nothing in this class fixes their unit or
	 * format.
	 */
	private String service_mileage;
	private String service_length;
	// 夜间费
	private String real_night_fee;
	/**
	 * These per-item charges are independent strings. Nothing here sums them into amount or
	 * payable_amount, so keeping totals consistent is left to whoever fills the bean.
	 */
	private String air_service_charge;
	private String park_charge;
	private String high_speed_charge;
	private String dispatch_charge;
	// 每公里多少钱
	private String extra_fee_per_km;
	// 每分钟多少钱
	private String extra_fee_per_time;
	// 预付金额
	private String pre_amount;
	// 面额
	private String face_amount;
	// 图片
	private String order_img;
	// 司乘沟通
	private String note;
	// 航班号
	private String flight_no;
	// 支付方式
	private String pay_mode;
	// 已支付/待支付
	private String advance_amount;
	// 金额备注
	private String amount_note;

	// 空驶费
	private String actual_kongshi_fee;
	/**
	 * Paired with actual_kongshi_fee above. The two names are spelled differently, and their
	 * accessors (getActual_kongshi_fee, getKong_shi_mileage) keep those spellings, which matters
	 * when searching for uses.
	 */
	private String kong_shi_mileage;

	// 超时 金额
	private String exceed_time_fee;
	// 超公里费用
	private String exceed_km_fee;

	/**
	 * These are the quantities behind exceed_km_fee and exceed_time_fee. Because they are strings,
	 * comparing them numerically, for example against free_distance, needs parsing.
	 */
	private String exceed_km;
	private String exceed_time;
	private String stop_time;
	/**
	 * Text, unlike the double totals, so subtracting it from amount requires converting it first.
	 */
	private String coupon_deduction_amount;
	private String coupon_name;
	// 免费里程
	private String free_distance;
	// 超时费计费单位
	private String extra_time_unit;

	private String service_type_name;

	/**
	 * A double that defaults to 0.0, so "no cancellation charge" and "never set" look the same to
	 * callers.
	 */
	private double cancel_amount;

	/**
	 * Primitive int, 0 when the source gives no value.
	 */
	private int assess_share;

	/**
	 * Declared on one line but independent: each has its own getter and setter.
	 */
	private String complaint_id, complaint_comment;
	private String from_poi_name, to_poi_name;
	/**
	 * A string, whereas the related wait_pay below is a double.
	 */
	private String wait_time;
	// 账号所在城市
	private String city_name;
	// 账号所在城市编码
	private String city_code;
	// 待支付金额
	private double wait_pay;
	//分享截止到时间
	private String share_expiry;
	//核销规则
	private String rule_content_simple;
	//是否满足优惠券使用门槛
	private String coupon_text;
	
	/**
	 * This field is read and written only through getService_type and setService_type. Bean tools
	 * that work from accessor names therefore see a property called service_type, while tools that
	 * read fields directly see service_type_id.
	 */
	private int service_type_id;


	public String getCoupon_text() {
		return coupon_text;
	}

	public void setCoupon_text(String coupon_text) {
		this.coupon_text = coupon_text;
	}

	public String getRule_content_simple() {
		return rule_content_simple;
	}

	public void setRule_content_simple(String rule_content_simple) {
		this.rule_content_simple = rule_content_simple;
	}

	public String getShare_expiry() {
		return share_expiry;
	}

	public void setShare_expiry(String share_expiry) {
		this.share_expiry = share_expiry;
	}

	public String getWait_time() {
		return wait_time;
	}

	public void setWait_time(String wait_time) {
		this.wait_time = wait_time;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public double getWait_pay() {
		return wait_pay;
	}

	/**
	 * Stores the value as given: negative or NaN amounts are not rejected.
	 */
	public void setWait_pay(double wait_pay) {
		this.wait_pay = wait_pay;
	}

	public double getCancel_amount() {
		return cancel_amount;
	}

	public void setCancel_amount(double cancel_amount) {
		this.cancel_amount = cancel_amount;
	}

	public int getAssess_share() {
		return assess_share;
	}

	public void setAssess_share(int assess_share) {
		this.assess_share = assess_share;
	}

	public String getComplaint_id() {
		return complaint_id;
	}

	public void setComplaint_id(String complaint_id) {
		this.complaint_id = complaint_id;
	}

	public String getComplaint_comment() {
		return complaint_comment;
	}

	public void setComplaint_comment(String complaint_comment) {
		this.complaint_comment = complaint_comment;
	}

	public String getTo_poi_name() {
		return to_poi_name;
	}

	public void setTo_poi_name(String to_poi_name) {
		this.to_poi_name = to_poi_name;
	}

	public String getFrom_poi_name() {
		return from_poi_name;
	}

	public void setFrom_poi_name(String from_poi_name) {
		this.from_poi_name = from_poi_name;
	}

	public String getExceed_km_fee() {
		return exceed_km_fee;
	}

	public void setExceed_km_fee(String exceed_km_fee) {
		this.exceed_km_fee = exceed_km_fee;
	}

	public String getExceed_time_fee() {
		return exceed_time_fee;
	}

	public void setExceed_time_fee(String exceed_time_fee) {
		this.exceed_time_fee = exceed_time_fee;
	}

	public String getService_type_name() {
		return service_type_name;
	}

	public void setService_type_name(String service_type_name) {
		this.service_type_name = service_type_name;
	}

	public String getScenic() {
		return scenic;
	}

	/**
	 * Accepts null, which replaces the "0" default, so getScenic can return null after this call.
	 */
	public void setScenic(String scenic) {
		this.scenic = scenic;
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

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

	public String getCoupon_deduction_amount() {
		return coupon_deduction_amount;
	}

	public void setCoupon_deduction_amount(String coupon_deduction_amount) {
		this.coupon_deduction_amount = coupon_deduction_amount;
	}

	public String getStop_time() {
		return stop_time;
	}

	public void setStop_time(String stop_time) {
		this.stop_time = stop_time;
	}

	public String getExceed_time() {
		return exceed_time;
	}

	public void setExceed_time(String exceed_time) {
		this.exceed_time = exceed_time;
	}

	public String getExceed_km() {
		return exceed_km;
	}

	public void setExceed_km(String exceed_km) {
		this.exceed_km = exceed_km;
	}

	public String getActual_kongshi_fee() {
		return actual_kongshi_fee;
	}

	public void setActual_kongshi_fee(String actual_kongshi_fee) {
		this.actual_kongshi_fee = actual_kongshi_fee;
	}

	public String getKong_shi_mileage() {
		return kong_shi_mileage;
	}

	public void setKong_shi_mileage(String kong_shi_mileage) {
		this.kong_shi_mileage = kong_shi_mileage;
	}

	public String getAmount_note() {
		return amount_note;
	}

	public void setAmount_note(String amount_note) {
		this.amount_note = amount_note;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getFlight_no() {
		return flight_no;
	}

	public void setFlight_no(String flight_no) {
		this.flight_no = flight_no;
	}

	public String getPay_mode() {
		return pay_mode;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public String getAdvance_amount() {
		return advance_amount;
	}

	public void setAdvance_amount(String advance_amount) {
		this.advance_amount = advance_amount;
	}

	public String getFace_amount() {
		return face_amount;
	}

	public void setFace_amount(String face_amount) {
		this.face_amount = face_amount;
	}

	public String getPassenger_phone() {
		return passenger_phone;
	}

	public void setPassenger_phone(String passenger_phone) {
		this.passenger_phone = passenger_phone;
	}

	public String getOrder_img() {
		return order_img;
	}

	public void setOrder_img(String order_img) {
		this.order_img = order_img;
	}

	public String getPre_amount() {
		return pre_amount;
	}

	public void setPre_amount(String pre_amount) {
		this.pre_amount = pre_amount;
	}

	public String getExtra_fee_per_km() {
		return extra_fee_per_km;
	}

	public void setExtra_fee_per_km(String extra_fee_per_km) {
		this.extra_fee_per_km = extra_fee_per_km;
	}

	public String getExtra_fee_per_time() {
		return extra_fee_per_time;
	}

	public void setExtra_fee_per_time(String extra_fee_per_time) {
		this.extra_fee_per_time = extra_fee_per_time;
	}

	public String getDispatch_charge() {
		return dispatch_charge;
	}

	public void setDispatch_charge(String dispatch_charge) {
		this.dispatch_charge = dispatch_charge;
	}

	public String getHigh_speed_charge() {
		return high_speed_charge;
	}

	public void setHigh_speed_charge(String high_speed_charge) {
		this.high_speed_charge = high_speed_charge;
	}

	public String getPark_charge() {
		return park_charge;
	}

	public void setPark_charge(String park_charge) {
		this.park_charge = park_charge;
	}

	public String getAir_service_charge() {
		return air_service_charge;
	}

	public void setAir_service_charge(String air_service_charge) {
		this.air_service_charge = air_service_charge;
	}

	public String getReal_night_fee() {
		return real_night_fee;
	}

	public void setReal_night_fee(String real_night_fee) {
		this.real_night_fee = real_night_fee;
	}

	public String getService_length() {
		return service_length;
	}

	public void setService_length(String service_length) {
		this.service_length = service_length;
	}

	public String getService_mileage() {
		return service_mileage;
	}

	public void setService_mileage(String service_mileage) {
		this.service_mileage = service_mileage;
	}

	public String getPassenger_name() {
		return passenger_name;
	}

	public void setPassenger_name(String passenger_name) {
		this.passenger_name = passenger_name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getService_id() {
		return service_id;
	}

	public void setService_id(int service_id) {
		this.service_id = service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public int getLevel_id() {
		return level_id;
	}

	public void setLevel_id(int level_id) {
		this.level_id = level_id;
	}

	public String getCar_level_name() {
		return car_level_name;
	}

	public void setCar_level_name(String car_level_name) {
		this.car_level_name = car_level_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getDriver_id() {
		return driver_id;
	}

	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getBook_time() {
		return book_time;
	}

	public void setBook_time(String book_time) {
		this.book_time = book_time;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getRule_id() {
		return rule_id;
	}

	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * No rounding is applied, so values such as 0.1 + 0.2 keep the usual double representation
	 * error until formatted.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getSub_amount() {
		return sub_amount;
	}

	public void setSub_amount(String sub_amount) {
		this.sub_amount = sub_amount;
	}

	public double getPayable_amount() {
		return payable_amount;
	}

	/**
	 * Stores the value unchanged and does not recompute it from the fee fields or coupon
	 * deduction.
	 */
	public void setPayable_amount(double payable_amount) {
		this.payable_amount = payable_amount;
	}

	public String getFrom_address() {
		return from_address;
	}

	public void setFrom_address(String from_address) {
		this.from_address = from_address;
	}

	public String getFrom_latitude() {
		return from_latitude;
	}

	public void setFrom_latitude(String from_latitude) {
		this.from_latitude = from_latitude;
	}

	public String getFrom_longitude() {
		return from_longitude;
	}

	public void setFrom_longitude(String from_longitude) {
		this.from_longitude = from_longitude;
	}

	public String getTo_latitude() {
		return to_latitude;
	}

	public void setTo_latitude(String to_latitude) {
		this.to_latitude = to_latitude;
	}

	public String getTo_longitude() {
		return to_longitude;
	}

	public void setTo_longitude(String to_longitude) {
		this.to_longitude = to_longitude;
	}

	public String getTo_address() {
		return to_address;
	}

	public void setTo_address(String to_address) {
		this.to_address = to_address;
	}

	public String getBase_price() {
		return base_price;
	}

	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}

	/**
	 * Returns service_type_id, which is 0 if setService_type was never called.
	 */
	public int getService_type() {
		return service_type_id;
	}

	/**
	 * Writes service_type_id. This is the only setter whose name differs from the field it sets.
	 */
	public void setService_type(int service_type) {
		this.service_type_id = service_type;
	}

}
