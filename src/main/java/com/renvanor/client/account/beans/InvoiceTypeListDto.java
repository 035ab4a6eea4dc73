/*
 * Wraps the invoice type list; getInvoiceType treats a null or empty list as nothing to show.
 */
package com.renvanor.client.account.beans;

import java.util.List;

public class InvoiceTypeListDto {
	List<InvoiceTypeDto> invoice_type_list;

	public List<InvoiceTypeDto> getInvoice_type_list() {
		return invoice_type_list;
	}

	public void setInvoice_type_list(List<InvoiceTypeDto> invoice_type_list) {
		this.invoice_type_list = invoice_type_list;
	}

}
