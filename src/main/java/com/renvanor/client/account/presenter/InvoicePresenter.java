/*
 * Loads the invoice quota from the server and keeps the result. On success it stores the
 * InvoiceDto, sets hasValue and gives the view a ¥-prefixed amount. Failures go to the view's
 * error methods and leave the stored state as it was. isHaveValue and getInvoiceDto let callers
 * check whether anything was loaded and read it.
 */
package com.renvanor.client.account.presenter;

import com.androidquery.AQuery;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.account.beans.InvoiceDto;
import com.renvanor.client.account.view.iactivityview.IInvoiceView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;

import java.text.DecimalFormat;

public class InvoicePresenter {

	private IInvoiceView view;
	/**
	 * Becomes true only on a successful quota response and is never set back to false.
	 */
	private boolean hasValue = false;
	private InvoiceDto invoiceDto;

	public InvoicePresenter addTaskListener(IInvoiceView view) {
		this.view = view;
		return this;
	}

	public void getInvoiceQuota() {

		AQuery aq = new AQuery(RcxApplication.getApplication());
		RcxClientProtocol.getInvoicesQuotaTask(aq, InvoiceDto.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object response) {
						showQuota((InvoiceDto) response);
					}

					@Override
					public void taskExcept(String errorCode, int flag) {
						view.businessError(flag, errorCode);
					}

					@Override
					public void netExcept(String errorMessage, int flag) {
						view.netError(flag, errorMessage);
					}

					@Override
					public void netStatus(boolean netState,
							boolean hasAuthorized) {
					}

					public void showQuota(InvoiceDto invoiceDto) {
						hasValue = true;
						InvoicePresenter.this.invoiceDto = invoiceDto;
						view.showInvoicesQuota(valueFormat(invoiceDto));
					}
				});
	}

	public boolean isHaveValue() {
		return hasValue;
	}

	public InvoiceDto getInvoiceDto() {
		return invoiceDto;
	}

	/**
	 * Uses the same branches as the form presenter, but with a ¥ prefix: "0" gives ¥0.00, 12.5
	 * gives ¥12.50, and 0.5 gives "¥0" followed by ".50".
	 */
	public String valueFormat(InvoiceDto invoiceDto) {
		DecimalFormat vdf = new DecimalFormat("###.00");
		if ("0".equals(invoiceDto.getAmount())) {
			return "¥0.00";
		} else if (Double.valueOf(invoiceDto.getAmount()) * 100 >= 100) {
			return "¥" + vdf.format(Double.valueOf(invoiceDto.getAmount()));
		} else {
			return "¥0" + vdf.format(Double.valueOf(invoiceDto.getAmount()));
		}
	}
}
