package com.renvanor.client.account.beans;

import java.io.Serializable;

/**
 * Invoice quota: amount still invoiceable (yuan, as text) and the last invoice details.
 */
public class InvoiceDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String amount;
	private InvoiceDetailDto invoice_info;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public InvoiceDetailDto getInvoice_info() {
		return invoice_info;
	}

	public void setInvoice_info(InvoiceDetailDto invoice_info) {
		this.invoice_info = invoice_info;
	}
}
