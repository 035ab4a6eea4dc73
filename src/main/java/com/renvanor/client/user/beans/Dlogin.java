/*
 * Serializable holder for one account's data: a token, balances, certification status, a company
 * object, payment settings, profile fields and tip texts. It has no logic; every field has one
 * getter and one setter that read or write it unchecked. Most values, counts included, are
 * strings, while cert_status and nice_driver are ints and lock_amount a double, so unset numbers
 * read as 0 and unset strings as null.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

public class Dlogin implements Serializable {

    /**
     * Fixed at 11 so serialized instances stay readable after compatible changes such as added
     * fields.
     */
    private static final long serialVersionUID = 11L;

    private String token;
    /**
     * amount is text, so arithmetic on it needs a parse first, unlike lock_amount, which is
     * already a double.
     */
    private String amount;
    /**
     * Reads 0 until set, so an unset status can't be told apart from a received 0.
     */
    private int cert_status;
    private double lock_amount;
    /**
     * Serializing a Dlogin whose company is non-null needs DCompany to be Serializable, or
     * writeObject throws NotSerializableException.
     */
    private DCompany company;
    private String pay_method;
    private String email, order_count, jointly_card;
    private String fast_order, recharge_status, recharge_info, preference;
    /**
     * All of these, number-like ones such as level, mileage, collect_number and count_bonus
     * included, are plain strings with no format check, so comparing them as numbers needs a parse
     * first.
     */
    private String area, phone, real_name, user_type, sex, avatar, level, mileage, created_at, pay_group_id, pay_group_name, collect_number, birthday, count_bonus, cert_no, cert_real_name, credit_card_no;
    /**
     * An int that reads 0 when never set.
     */
    private int nice_driver;
    private String login_tips;
    private String order_tips;

    public String getRecharge_status() {
        return recharge_status;
    }

    public void setRecharge_status(String recharge_status) {
        this.recharge_status = recharge_status;
    }

    public String getRecharge_info() {
        return recharge_info;
    }

    public void setRecharge_info(String recharge_info) {
        this.recharge_info = recharge_info;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getOrder_tips() {
        return order_tips;
    }

    public void setOrder_tips(String order_tips) {
        this.order_tips = order_tips;
    }

    public String getLogin_tips() {
        return login_tips;
    }

    public void setLogin_tips(String login_tips) {
        this.login_tips = login_tips;
    }

    /**
     * Returns 0.0 when never set.
     */
    public double getLock_amount() {
        return lock_amount;
    }

    public void setLock_amount(double lock_amount) {
        this.lock_amount = lock_amount;
    }

    public int getCert_status() {
        return cert_status;
    }

    public void setCert_status(int cert_status) {
        this.cert_status = cert_status;
    }

    public String getCert_real_name() {
        return cert_real_name;
    }

    public void setCert_real_name(String cert_real_name) {
        this.cert_real_name = cert_real_name;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }

    public String getFast_order() {
        return fast_order;
    }

    public void setFast_order(String fast_order) {
        this.fast_order = fast_order;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getCount_bonus() {
        return count_bonus;
    }

    public void setCount_bonus(String count_bonus) {
        this.count_bonus = count_bonus;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCredit_card_no() {
        return credit_card_no;
    }

    public void setCredit_card_no(String credit_card_no) {
        this.credit_card_no = credit_card_no;
    }

    /**
     * Returns the stored object itself, so changes made through it show in this Dlogin.
     */
    public DCompany getCompany() {
        return company;
    }

    public void setCompany(DCompany company) {
        this.company = company;
    }


    /**
     * A single string here, while PayMethodDto carries pay codes as an int array.
     */
    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getPay_group_id() {
        return pay_group_id;
    }

    public void setPay_group_id(String pay_group_id) {
        this.pay_group_id = pay_group_id;
    }

    public String getPay_group_name() {
        return pay_group_name;
    }

    public void setPay_group_name(String pay_group_name) {
        this.pay_group_name = pay_group_name;
    }


    public int getNice_driver() {
        return nice_driver;
    }

    public void setNice_driver(int nice_driver) {
        this.nice_driver = nice_driver;
    }

    /**
     * Stored and returned as given, null or empty included, like the other string fields.
     */
    public String getJointly_card() {
        return jointly_card;
    }

    public void setJointly_card(String jointly_card) {
        this.jointly_card = jointly_card;
    }


}
