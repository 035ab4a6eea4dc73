/*
 * Wraps a list of InvoiceHistoryDto entries as invoice_list; the getter returns the stored list
 * itself, or null if it was never set.
 */
package com.renvanor.client.account.beans;

import java.util.List;

public class InvoiceHistoryListDto {
	List<InvoiceHistoryDto> invoice_list;
	public List<InvoiceHistoryDto> getInvoice_list() {
		return invoice_list;
	}
	public void setInvoice_list(List<InvoiceHistoryDto> invoice_list) {
		this.invoice_list = invoice_list;
	}	
}
