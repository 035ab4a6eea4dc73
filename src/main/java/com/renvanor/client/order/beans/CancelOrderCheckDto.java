/*
 * Carries the result of a check made before an order is cancelled: whether this is the user's
 * first cancellation, whether a cancellation penalty is switched on, and the penalty amount. All
 * three are kept as strings.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;

/**
 * @desc 判断用户是否第一次取消订单
 */

public class CancelOrderCheckDto implements Serializable{
	private String first_cancel;//用户是否第一次取消订单（N，Y）
	private String cancel_punish;//取消订单是否开启了惩罚开关（N,Y）
	private String punish_amount;//取消订单惩罚金额

	public String getFirst_cancel() {
		return first_cancel;
	}

	public void setFirst_cancel(String first_cancel) {
		this.first_cancel = first_cancel;
	}

	public String getCancel_punish() {
		return cancel_punish;
	}

	public void setCancel_punish(String cancel_punish) {
		this.cancel_punish = cancel_punish;
	}

	public String getPunish_amount() {
		return punish_amount;
	}

	public void setPunish_amount(String punish_amount) {
		this.punish_amount = punish_amount;
	}
}
