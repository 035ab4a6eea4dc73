/*
 * Confirmation screen shown after an invoice is submitted; the back button and the complete button
 * both just close it.
 */
package com.renvanor.client.account.activities;

import android.os.Bundle;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

/**
 * 提交发票成功
 */
public class InvoiceSuccessActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_invoice_success);
	}



	@Override
	protected void initView() {
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick")
				.image(R.mipmap.common_title_back);
		aQuery.id(R.id.common_text_title)
				.text(R.string.invoice_check_title)
				.textColorId(R.color.text_black);
		aQuery.id(R.id.btn_complete).clicked(this,"onClick");
	}

	@Override
	protected void initData() {

	}
	/**
	 * Both ids share one branch, so either button finishes the screen with the same slide-out
	 * animation; initView binds this method by its name.
	 */
	public void onClick(View clickView) {
		switch (clickView.getId()) {
			case R.id.common_btn_exit:
			case R.id.btn_complete:
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
