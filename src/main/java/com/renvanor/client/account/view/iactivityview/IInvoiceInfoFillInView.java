/*
 * Callbacks for the invoice fill-in screen: quota and error reports as in IInvoiceView, plus
 * display of the invoice type, the invoice data and a checked invoice detail.
 */
package com.renvanor.client.account.view.iactivityview;

import com.renvanor.client.account.beans.InvoiceDetailDto;
import com.renvanor.client.account.beans.InvoiceDto;

public interface IInvoiceInfoFillInView {

    void showInvoicesQuota(String invoicesQuota);

    void businessError(int stutas, String message);

    void netError(int stutas, String error);

    void showInvoiceType(String invoiceType);

    void showInvoiceInfo(InvoiceDto invoiceDto);

    void showInvoiceChecked(InvoiceDetailDto invoiceDetail);
}
