/*
 * Shows the invoice details form and drives it through InvoiceInfoFillInPresenter. initData takes
 * the InvoiceDto from the launching intent, lets the presenter fill the form and the quota notice,
 * and asks it to resolve the type name. Picking an area opens a city screen, and its result
 * updates both the label and the presenter's area code. The next button sends the typed values for
 * checking under a loading dialog. On success the checked details and the displayed labels go on
 * to the confirm screen; on failure a toast appears.
 */
package com.renvanor.client.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.InvoiceCityActivity;
import com.renvanor.client.account.activities.InvoiceConfirmActivity;
import com.renvanor.client.account.beans.InvoiceDetailDto;
import com.renvanor.client.account.beans.InvoiceDto;
import com.renvanor.client.account.model.CityUtils;
import com.renvanor.client.account.presenter.InvoiceInfoFillInPresenter;
import com.renvanor.client.account.view.iactivityview.IInvoiceInfoFillInView;
import com.renvanor.client.order.view.RejectEmojiEditText;

public class InvoiceInfoFillInActivity extends BaseActivity implements
		IInvoiceInfoFillInView {

	@Bind(R.id.common_btn_exit)
	ImageButton commonBtnExit;
	@Bind(R.id.common_title_line)
	View commonTitleLine;
	@Bind(R.id.common_text_title)
	TextView commonTextTitle;
	@Bind(R.id.common_text_right)
	TextView commonTextRight;
	@Bind(R.id.common_title_bottom_line)
	View commonTitleBottomLine;
	@Bind(R.id.common_btn_right)
	ImageView commonBtnRight;
	@Bind(R.id.edit_value)
	RejectEmojiEditText editValue;
	@Bind(R.id.value_notice)
	TextView valueNotice;
	@Bind(R.id.edit_title)
	RejectEmojiEditText editTitle;
	@Bind(R.id.tv_title)
	TextView tvTitle;
	@Bind(R.id.tv_type)
	TextView tvType;
	@Bind(R.id.edit_addressee)
	RejectEmojiEditText editAddressee;
	@Bind(R.id.edit_tel)
	RejectEmojiEditText editTel;
	@Bind(R.id.tv_area)
	TextView tvArea;
	@Bind(R.id.edit_address)
	RejectEmojiEditText editAddress;
	@Bind(R.id.edit_zipcode)
	RejectEmojiEditText editZipcode;
	@Bind(R.id.tv_invoice_notice)
	TextView tvInvoiceNotice;

	/**
	 * Created in initData; next and onActivityResult need it to be set.
	 */
	InvoiceInfoFillInPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; the @Bind fields stay null until initView runs ButterKnife.bind on
		// it.
		setContentView(R.layout.account_act_invoice_check);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		commonTextTitle.setText(getResources().getString(
				R.string.invoice_check_title));
		commonTextTitle.setTextColor(getResources().getColor(
				R.color.text_black));
	}

	@Override
	protected void initData() {
		// addTaskListener comes first so the callbacks have a view. The launching intent must
		// carry a serializable InvoiceDto under "InvoiceDto", because setInvoiceDto reads its
		// invoice_info straight away.
		presenter = new InvoiceInfoFillInPresenter().addTaskListener(this).setInvoiceDto((InvoiceDto) getIntent().getSerializableExtra("InvoiceDto"));
		presenter.showInvoiceInfo();
		presenter.getInvoiceType();
	}

	@Override
	public void showInvoicesQuota(String invoiceQuota) {
		tvInvoiceNotice.setText(invoiceQuota);
	}

	@Override
	public void showInvoiceInfo(InvoiceDto invoiceDto) {
		editAddress.setText(invoiceDto.getInvoice_info().getAddress());
		editZipcode.setText(invoiceDto.getInvoice_info().getPost_code());
		editAddressee.setText(invoiceDto.getInvoice_info().getUser_name());
		editTel.setText(invoiceDto.getInvoice_info().getPhone());
		editTitle.setText(invoiceDto.getInvoice_info().getTitle());
		// An empty area code leaves tvArea with the layout's own text and colour; otherwise
		// CityUtils turns the code into an address.
		if (!invoiceDto.getInvoice_info().getArea_code().equals("")) {
			tvArea.setText(CityUtils.getInstance().getAddress(
					invoiceDto.getInvoice_info().getArea_code()));
			tvArea.setTextColor(getResources().getColor(R.color.text_black));
		}
		tvInvoiceNotice.setFocusableInTouchMode(true);
	}

	@Override
	public void showInvoiceType(String typeName) {
		tvType.setText(typeName);
	}

	@Override
	public void showInvoiceChecked(InvoiceDetailDto invoiceDetail) {
		loadingDialogDismiss();
		Intent intent = new Intent(this, InvoiceConfirmActivity.class);
		intent.putExtra("InvoiceBean_checked", invoiceDetail);
		// Besides the checked detail, the confirm screen gets what is shown on this form: the type
		// name, the amount exactly as typed in yuan, and the area text with its code.
		intent.putExtra("InvoiceName", tvType.getText().toString());
		intent.putExtra("et_money", editValue.getText().toString().trim());
		intent.putExtra("city_choose", tvArea.getText().toString());
		intent.putExtra("city_choose_code", invoiceDetail.getArea_code());
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void businessError(int flag, String errorCode) {
		// errorCode is shown in the toast as it is.
		loadingDialogDismiss();
		Toast.makeText(this, errorCode, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void netError(int flag, String errorMsg) {
		loadingDialogDismiss();
		// errorMsg is not shown; the user always sees the same generic notice.
		Toast.makeText(this, getResources().getString(R.string.except_notice), Toast.LENGTH_SHORT).show();
	}

	@OnClick(R.id.common_btn_exit)
	public void exit() {
		finish();
		// Plays the reverse of the slide used when this activity opens other screens.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@OnClick(R.id.tv_area)
	public void chooseArea() {
		Intent intent = new Intent(InvoiceInfoFillInActivity.this,
				InvoiceCityActivity.class);
		// 101 is the request code, which onActivityResult does not compare.
		this.startActivityForResult(intent, 101);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	@OnClick(R.id.btn_next)
	public void next(){
		// Every outcome of the check (showInvoiceChecked, businessError and netError) dismisses
		// this dialog.
		loadingDialogShow(true);
		presenter.checkInvoiceInfo(editValue.getText().toString().trim(),
				editTitle.getText().toString().trim(),
				editAddressee.getText().toString().trim(),
				editTel.getText().toString().trim(),
				editAddress.getText().toString().trim(),
				editZipcode.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are not checked. data is null when the picker is left
		// without a choice; otherwise it must carry a "name" that CityUtils knows. The label and
		// the presenter's area code both come from that lookup.
		if (data == null) {
			return;
		}
		tvArea.setTextColor(getResources().getColor(R.color.text_black));
		tvArea.setText(CityUtils
				.getInstance()
				.getCityInfo(data.getExtras().getString("name"))
				.getAddress());
		presenter.setAreaCode(CityUtils.getInstance()
				.getCityInfo(data.getExtras().getString("name")).getCode());
	}

}
