/*
 * Shows the invoice request filled in on the previous screen and submits it when the user
 * confirms. getValue reads the intent extras into fields, and initView uses them to fill the
 * labels. The taxpayer number row appears only for use type "2" with a code. On success the
 * submitted values are written to ShareFavors under INVOICE_* keys, the success screen opens, and
 * an "com.xfzd.action.Invoice" broadcast is sent.
 */
package com.renvanor.client.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.beans.InvoiceDetailDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.umeng.analytics.MobclickAgent;

public class InvoiceConfirmActivity extends BaseActivity {
	/**
	 * Sent to the server as the area code and later saved under the INVOICE_CODE key.
	 */
	String areaCode;
	String area;
	InvoiceDetailDto invoiceDetail;
	String amount;
	String invoiceType;
	String useType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_invoice_confirm);
	}

	@Override
	protected void initView() {
		// Must run first, because every label below reads the fields it fills and invoiceDetail is
		// dereferenced directly.
		getValue();
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
		aQuery.find(R.id.btn_confirm).clicked(this, "onClick");
		aQuery.id(R.id.common_text_title).text(R.string.invoice_check_title).textColorId(R.color.text_black);
		// The amount is shown as the string passed in, with the yuan sign appended.
		aQuery.id(R.id.tv_value).text(amount + "元");
		aQuery.id(R.id.tv_type).text(invoiceType);
		aQuery.id(R.id.tv_area).text(area);
		aQuery.id(R.id.tv_title).text( invoiceDetail.getTitle());
		aQuery.id(R.id.tv_addressee).text(invoiceDetail.getUser_name());
		aQuery.id(R.id.tv_address).text(invoiceDetail.getAddress());
		aQuery.id(R.id.tv_zipcode).text(invoiceDetail.getPost_code());
		aQuery.id(R.id.tv_tel).text(invoiceDetail.getPhone());

		// Use type "1" hides the taxpayer number row. Type "2" shows it only when a code is
		// present. Any other case leaves the layout's default visibility.
		if ("1".equals(invoiceDetail.getUse_type())) {
			aQuery.id(R.id.container_nashuiren_number).visibility(View.GONE);
			aQuery.id(R.id.line_nashui_bottom).visibility(View.GONE);
		} else if ("2".equals(invoiceDetail.getUse_type())&&!TextUtils.isEmpty(invoiceDetail.getCode())) {
			aQuery.id(R.id.container_nashuiren_number).visibility(View.VISIBLE);
			aQuery.id(R.id.line_nashui_bottom).visibility(View.VISIBLE);

			aQuery.id(R.id.tv_shibiehao).getTextView().setText(invoiceDetail.getCode());

		}
	}

	@Override
	protected void initData() { 
	}

	public void getValue() {
		// The "InvoiceBean_checked" extra is required, since its use type is read a few lines
		// below.
		invoiceDetail = (InvoiceDetailDto) getIntent().getSerializableExtra("InvoiceBean_checked");
		invoiceType = getIntent().getStringExtra("InvoiceName");
		amount = getIntent().getStringExtra("et_money");
		area = getIntent().getStringExtra("city_choose");
		areaCode = getIntent().getStringExtra("city_choose_code");
		useType = invoiceDetail.getUse_type(); 

	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		case R.id.btn_confirm:
			loadingDialogShow(true);
			// The yuan amount is sent as a text of hundredths: "12.5" becomes 1250.0 and is sent
			// as "1250.0". The amount must parse as a number for this to work.
			RcxClientProtocol.commitInvoice_(aQuery, Object.class, Double.valueOf(amount) * 100 + "",
					invoiceDetail.getTitle(), invoiceDetail.getInvoice_type(), invoiceDetail.getUser_name(),
					invoiceDetail.getPhone(), areaCode, invoiceDetail.getAddress(), invoiceDetail.getPost_code(),invoiceDetail.getUse_type(),invoiceDetail.getCode(), 
					new HttpCallBack<Object>() {

						@Override
						public void onSuccess(Object result) { 
							MobclickAgent.onEvent(InvoiceConfirmActivity.this, "0127");
							loadingDialogDismiss();
							// The activity finishes here, but the rest of this callback still
							// runs, so the preferences are saved and the next screen starts.
							finish();
							ShareFavors.getInstance().put("INVOICE_ADDRESS",invoiceDetail.getAddress());
							ShareFavors.getInstance().put("INVOICE_TITLE",invoiceDetail.getTitle());
							ShareFavors.getInstance().put("INVOICE_TYPE",invoiceType);
							ShareFavors.getInstance().put("INVOICE_TYPE_ID",invoiceDetail.getInvoice_type());
							ShareFavors.getInstance().put("INVOICE_ADDRESSEE",invoiceDetail.getUser_name());
							ShareFavors.getInstance().put("INVOICE_PHONE",invoiceDetail.getPhone());
							ShareFavors.getInstance().put("INVOICE_AREA",area);
							ShareFavors.getInstance().put("INVOICE_POST",invoiceDetail.getPost_code());
							// INVOICE_CODE stores the area code chosen on the previous screen, not
							// the taxpayer code from invoiceDetail.
							ShareFavors.getInstance().put("INVOICE_CODE",areaCode);
							Intent i = new Intent(InvoiceConfirmActivity.this, InvoiceSuccessActivity.class);
							startActivity(i);
							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
							
							Intent it = new Intent();
							// Implicit broadcast, so any receiver registered for this action is
							// notified once the invoice is accepted.
							it.setAction("com.xfzd.action.Invoice"); 
							sendBroadcast(it);
						}

						@Override
						public void taskExcept(String reason, int requstCode) {
							loadingDialogDismiss();
							Toast.makeText(InvoiceConfirmActivity.this, reason, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void netExcept(String reason, int requstCode) {
							loadingDialogDismiss();
							// Network failures show a fixed notice; the reason string is not
							// displayed.
							Toast.makeText(InvoiceConfirmActivity.this,
									getResources().getString(R.string.except_notice), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void netStatus(boolean showLoading, boolean isOk) {

						}
					});
			break;

		default:
			break;
		}
	}
}
