/*
 * Backs the invoice details form. The view and the InvoiceDto are attached first. After that,
 * showInvoiceInfo fills the form and the quota notice, and getInvoiceType asks the server for the
 * type list so the stored type id can be labelled. checkInvoiceInfo copies the typed values onto
 * the dto's invoice info and sends them to the server for checking. The area code and type id are
 * kept in fields seeded from the dto; checkInvoiceInfo writes and sends these fields, not the
 * dto's original values.
 */
package com.renvanor.client.account.presenter;

import com.androidquery.AQuery;
import com.renvanor.client.BasePresenter;
import com.renvanor.client.R;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.account.beans.InvoiceDetailDto;
import com.renvanor.client.account.beans.InvoiceDto;
import com.renvanor.client.account.beans.InvoiceTypeDto;
import com.renvanor.client.account.beans.InvoiceTypeListDto;
import com.renvanor.client.account.view.iactivityview.IInvoiceInfoFillInView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceInfoFillInPresenter extends BasePresenter {

	private InvoiceDto invoiceDto;
	/**
	 * Both start as empty strings; setInvoiceDto replaces them, and the activity can change
	 * areaCode again after a city is picked.
	 */
	private String areaCode = "";
	private String invoiceTypeId = "";
	private IInvoiceInfoFillInView view;

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setInvoiceTypeId(String invoiceTypeId) {
		this.invoiceTypeId = invoiceTypeId;
	}

	public InvoiceInfoFillInPresenter addTaskListener(
			IInvoiceInfoFillInView view) {
		this.view = view;
		return this;
	}

	/**
	 * Must run before showInvoiceInfo or checkInvoiceInfo, since both read invoiceDto. It reads
	 * invoice_info at once, so the dto must carry one.
	 */
	public InvoiceInfoFillInPresenter setInvoiceDto(InvoiceDto invoiceDto) {
		this.invoiceDto = invoiceDto;
		this.areaCode = invoiceDto.getInvoice_info().getArea_code();
		this.invoiceTypeId = invoiceDto.getInvoice_info().getInvoice_type();
		return this;
	}

	public void showInvoiceInfo() {
		view.showInvoiceInfo(invoiceDto);
		view.showInvoicesQuota(valueFormat(invoiceDto));
	}

	/**
	 * Puts the form values on the dto's invoice info and lets the server check them; the amount is
	 * in yuan and is sent ×100, as commitInvoice_ sends it.
	 */
	public void checkInvoiceInfo(String amount, String title, String userName,
			String phone, String address, String postCode) {
		final InvoiceDetailDto detail = invoiceDto.getInvoice_info();
		detail.setTitle(title);
		detail.setInvoice_type(invoiceTypeId);
		detail.setUser_name(userName);
		detail.setPhone(phone);
		detail.setArea_code(areaCode);
		detail.setAddress(address);
		detail.setPost_code(postCode);
		String value;
		// Converts yuan to cents as a double string: "12.345" gives 1234.5, which rounds to 1235
		// and is sent as "1235.0". Text that is not a number, such as "", is sent unchanged.
		try {
			value = (double) Math.round(Double.valueOf(amount) * 100) + "";
		} catch (NumberFormatException e) {
			value = amount;
		}
		AQuery aq = new AQuery(RcxApplication.getApplication());
		RcxClientProtocol.checkInvoice_(aq, Object.class, value, title,
				invoiceTypeId, userName, phone, areaCode, address, postCode,
				detail.getUse_type(), detail.getCode(),
				new HttpCallBack<Object>() {

					@Override
					public void onSuccess(Object response) {
						// detail already holds the form values written above, so the view receives
						// exactly what was checked.
						view.showInvoiceChecked(detail);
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
				});
	}

	public String valueFormat(InvoiceDto invoiceDto) {
		DecimalFormat vdf = new DecimalFormat("###.00");
		// Only the exact string "0" takes this branch; "0.00" falls to the last branch and still
		// prints 0.00.
		if ("0".equals(invoiceDto.getAmount())) {
			return RcxApplication
					.getApplication()
					.getResources()
					.getString(R.string.invoice_remind)
					+ "0.00\u5143";
		} else if (Double.valueOf(invoiceDto.getAmount()) * 100 >= 100) {
			// amount*100 >= 100 means the amount is at least 1: 12.5 prints as 12.50 after the
			// reminder text.
			return RcxApplication
					.getApplication()
					.getResources()
					.getString(R.string.invoice_remind)
					+ vdf.format(Double.valueOf(invoiceDto.getAmount()))
					+ "\u5143";
		} else {
			// Here the amount is below 1. "###.00" drops the integer zero, so 0.5 formats as
			// ".50" and the "0" prefix makes it "0.50".
			return RcxApplication
					.getApplication()
					.getResources()
					.getString(R.string.invoice_remind)
					+ "0"
					+ vdf.format(Double.valueOf(invoiceDto.getAmount()))
					+ "\u5143";
		}
	}

	public void getInvoiceType() {
		AQuery aq = new AQuery(RcxApplication.getApplication());
		RcxClientProtocol.getInvoiceTypeTask_(aq, InvoiceTypeListDto.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object response) {
						showInvoiceTypes((InvoiceTypeListDto) response);
					}

					@Override
					public void taskExcept(String errorCode, int flag) {

					}

					@Override
					public void netExcept(String errorMessage, int flag) {
					}

					@Override
					public void netStatus(boolean netState,
							boolean hasAuthorized) {
					}

					public void showInvoiceTypes(InvoiceTypeListDto invoiceTypes) {
						// Nothing is shown when the list is null or empty or when no type id is
						// stored; the error callbacks above do nothing either.
						if (invoiceTypes.getInvoice_type_list() != null
								&& invoiceTypes.getInvoice_type_list().size() > 0) {
							if (!invoiceTypeId.equals("")) {
								view.showInvoiceType(getInvoiceType(
										invoiceTypeId,
										invoiceTypes.getInvoice_type_list()));
							}
						}
					}
				});

	}

	/**
	 * Scans the list for the first entry whose id equals invoiceTypeId and returns its name, or ""
	 * when none matches.
	 */
	public String getInvoiceType(String invoiceTypeId,
			List<InvoiceTypeDto> invoiceTypes) {
		String type = "";
		for (int i = 0; i < invoiceTypes.size(); i++) {
			if (invoiceTypeId.equals(invoiceTypes.get(i).getId())) {
				type = invoiceTypes.get(i).getName();
				break;
			}
		}
		return type;
	}

}
