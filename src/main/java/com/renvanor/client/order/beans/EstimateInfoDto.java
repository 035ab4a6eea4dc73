package com.renvanor.client.order.beans;

/**
 * Estimate for one car level; amount and discount are integer strings.
 */
public class EstimateInfoDto {
	private String level_id;
	private String amount;
	private String discount;

	public String getLevel_id() {
		return level_id;
	}

	public String getAmount() {
		return amount;
	}

	public String getDiscount() {
		return discount;
	}
}
