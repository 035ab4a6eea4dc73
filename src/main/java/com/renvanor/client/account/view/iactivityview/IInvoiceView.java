/*
 * Callbacks by which a presenter reports the invoice quota or errors.
 */
package com.renvanor.client.account.view.iactivityview;

public interface IInvoiceView {

    void showInvoicesQuota(String invoicesQuota);

    void businessError(int stutas, String message);

    void netError(int stutas, String error);
}
