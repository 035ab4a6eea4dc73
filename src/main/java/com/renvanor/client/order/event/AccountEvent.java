/*
 * Holds four payment-related strings: a card number, a pay method, and a pay group id and name.
 * The constructor sets all four together, and each can be replaced on its own through a setter.
 * Nothing is validated or combined here.
 */
package com.renvanor.client.order.event;

public class AccountEvent {

	private String credit_card_no;
	private String pay_method;
	private String pay_group_id;
	private String pay_group_name;

    /**
     * The argument order is card number, pay method, group id, group name; all four are Strings,
     * so swapped arguments still compile.
     */
    public AccountEvent(String credit_card_no, String pay_method,String pay_group_id,String pay_group_name) {
        this.credit_card_no = credit_card_no;
        this.pay_method = pay_method;
		this.pay_group_id = pay_group_id;
		this.pay_group_name = pay_group_name;
    }

	public String getPay_group_name() {
		return pay_group_name;
	}

	public void setPay_group_name(String pay_group_name) {
		this.pay_group_name = pay_group_name;
	}

	public String getCredit_card_no() {
		return credit_card_no;
	}

	public void setCredit_card_no(String credit_card_no) {
		this.credit_card_no = credit_card_no;
	}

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
}
