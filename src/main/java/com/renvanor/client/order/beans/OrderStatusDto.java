/*
 * A serializable snapshot of one order-status reply. Every scalar value is a string, so status,
 * fare, distance and times must be parsed by the reader. The driver's latest position is held in
 * separate latitude, longitude, timestamp and direction fields, next to a list of Coordinates for
 * the track. A nested ArrearsDto holds the unpaid-amount data. Every field has a getter and
 * setter, lists are stored without copying, and any reference field left unset stays null.
 */
package com.renvanor.client.order.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Order status poll: status code, driver position and track, running fare and any arrears.
 */
public class OrderStatusDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String status;
	/**
	 * The driver's heading as text, while each track point carries its own float direction.
	 */
	private String direction;
	private String driver_latitude;
	private String driver_longitude;
	private String driver_timestamp;
	private String fee;
	private String mile;
	private String time;
	private String lost_time;
	/**
	 * Track points in the order given to the setter; the same list object is kept and returned.
	 */
	private List<Coordinates> coordinates;
	/**
	 * Stays null until it is set, so readers must check it before use.
	 */
	private ArrearsDto arrears;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDriver_latitude() {
		return driver_latitude;
	}

	public void setDriver_latitude(String driver_latitude) {
		this.driver_latitude = driver_latitude;
	}

	public String getDriver_longitude() {
		return driver_longitude;
	}

	public void setDriver_longitude(String driver_longitude) {
		this.driver_longitude = driver_longitude;
	}

	public String getDriver_timestamp() {
		return driver_timestamp;
	}

	public void setDriver_timestamp(String driver_timestamp) {
		this.driver_timestamp = driver_timestamp;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getMile() {
		return mile;
	}

	public void setMile(String mile) {
		this.mile = mile;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLost_time() {
		return lost_time;
	}

	public void setLost_time(String lost_time) {
		this.lost_time = lost_time;
	}

	public List<Coordinates> getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(List<Coordinates> coordinates) {
		this.coordinates = coordinates;
	}

	public ArrearsDto getArrears() {
		return arrears;
	}

	public void setArrears(ArrearsDto arrears) {
		this.arrears = arrears;
	}

	/**
	 * Unpaid amount (yuan) and its cancel and recharge time limits (minutes).
	 */
	public static class ArrearsDto implements Serializable {
		/**
		 * This matches the 11L used by the other beans, but serial ids are per class, so the match
		 * has no effect on compatibility.
		 */
		private static final long serialVersionUID = 11L;

		private String amount;
		private String cancel_time;
		private String recharge_time;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getCancel_time() {
			return cancel_time;
		}

		public void setCancel_time(String cancel_time) {
			this.cancel_time = cancel_time;
		}

		public String getRecharge_time() {
			return recharge_time;
		}

		public void setRecharge_time(String recharge_time) {
			this.recharge_time = recharge_time;
		}
	}
}
