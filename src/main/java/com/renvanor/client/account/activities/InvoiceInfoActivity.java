/*
 * Shows the details of one invoice passed in from the history list. initView first calls getData
 * to read the InvoiceHistoryDto extra, then uses its status to choose the icon, the colors and
 * which date or number fields appear. It then fills the address and amount fields and shows the
 * taxpayer block only for use type 2 with a code. initStatusBar colors a status bar placeholder
 * from the same status and must run after getData, because it reads invoiceDto.
 */
package com.renvanor.client.account.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.beans.InvoiceHistoryDto;

import java.text.DecimalFormat;

/**
 * 发票信息 详情页面
 */
public class InvoiceInfoActivity extends BaseActivity{

	/**
	 * Set only by getData and null until then; each status switch here parses its status.
	 */
	InvoiceHistoryDto invoiceDto;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_invoice_info);

	}

	@Override
	protected void initView() {
		// Must come first, because everything below reads invoiceDto.
		getData();
		aQuery.id(R.id.common_title_bottom_line).visibility(View.GONE);
		//标题
		aQuery.find(R.id.common_text_title).textColor(Color.WHITE).text(getResources().getString(R.string.invoice_content));
		aQuery.find(R.id.btn_check).clicked(this, "onClick");
		aQuery.find(R.id.common_title_line).backgroundColor(Color.WHITE);
		aQuery.find(R.id.common_btn_exit).clicked(this,"onClick").image(R.mipmap.common_icon_back_w);//返回
		// Status 0 and 1 show the update date, status 1 also shows the remark in tv_number, and
		// status 2 shows neither; values outside 0 to 2 leave the layout's defaults.
		switch (Integer.parseInt(invoiceDto.getStatus())) {
			case 0:
				aQuery.id(R.id.iv_status).image(R.mipmap.account_invoice_status_3);
				aQuery.id(R.id.layout_status).background(R.color.incoice_type_3);//背景颜色
				aQuery.find(R.id.common_layout_title).background(R.color.incoice_type_3);//标题栏背景颜色
				aQuery.id(R.id.tv_date).text(invoiceDto.getUpdated_at()).visibility(View.VISIBLE);//日期
				aQuery.id(R.id.tv_status).text(getResources().getString(R.string.invoice_status_1));//状态
				break;
			case 1:
				aQuery.id(R.id.iv_status).image(R.mipmap.account_invoice_status_1);
				aQuery.id(R.id.layout_status).background(R.color.incoice_type_1);
				aQuery.find(R.id.common_layout_title).background(R.color.incoice_type_1);
				aQuery.id(R.id.tv_number).text(invoiceDto.getRemark()).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_date).text(invoiceDto.getUpdated_at()).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_status).text(getResources().getString(R.string.invoice_status_2));
				break;
			case 2:
				aQuery.id(R.id.iv_status).image(R.mipmap.account_invoice_status_2);
				aQuery.id(R.id.layout_status).background(R.color.incoice_type_2);
				aQuery.find(R.id.common_layout_title).background(R.color.incoice_type_2);
				aQuery.id(R.id.tv_status).text(getResources().getString(R.string.invoice_status_3));
				break;
		}
		// Two decimal places with a leading zero, e.g. 12 becomes "12.00" and 0.5 becomes "0.50".
		DecimalFormat df = new DecimalFormat("##0.00");
		aQuery.id(R.id.tv_title).text(invoiceDto.getTitle());//显示发票抬头
		aQuery.id(R.id.tv_zipcode).text(invoiceDto.getPost_code());
		aQuery.id(R.id.tv_address).text(invoiceDto.getAddress());
		aQuery.id(R.id.tv_tel).text(invoiceDto.getPhone());
		aQuery.id(R.id.tv_addressee).text(invoiceDto.getUser_name());
		aQuery.id(R.id.tv_type).text(invoiceDto.getContent());
		aQuery.id(R.id.tv_value).text(df.format(Double.valueOf(invoiceDto.getAmount())) + "元");
		
		// Use type 1 hides the taxpayer block and its divider. Use type 2 shows them only when a
		// code is present, and any other value leaves the layout's defaults.
		if("1".equals(invoiceDto.getUse_type())){
			aQuery.id(R.id.container_nashuiren_info).visibility(View.GONE);
			aQuery.id(R.id.line_nashuiren_b).visibility(View.GONE);
		}else if("2".equals(invoiceDto.getUse_type())){
			if(!TextUtils.isEmpty(invoiceDto.getCode())){
				aQuery.id(R.id.container_nashuiren_info).visibility(View.VISIBLE);
				aQuery.id(R.id.line_nashuiren_b).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_shibiehao_info).text(invoiceDto.getCode());
			}
		}
	}

	@Override
	protected void initData() {
	}
	//响应事件
	public void onClick(View clickView) {
		switch (clickView.getId()) {
			case R.id.common_btn_exit:
				finish();
				overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
				break;
		}
	}

	public void getData(){
		// Reads the extra under the same key InvoiceHistoryActivity writes; if the extra is
		// absent, invoiceDto stays null.
		invoiceDto = (InvoiceHistoryDto)getIntent().getSerializableExtra("InvoiceHistoryDto");
	}
	public void initStatusBar(){
		// On API 19 and up the window is drawn under a translucent status bar and navigation bar,
		// so layout_statusbar is shown and given the status color to fill that area. Older
		// versions hide it.
		if (Build.VERSION.SDK_INT >= 19) {
			// 4.4及以上使用透明状态栏，并按状态设置状态栏背景
			switch (Integer.parseInt(invoiceDto.getStatus())) {
				case 0:
					aQuery.find(R.id.layout_statusbar).background(R.color.incoice_type_3);
					break;
				case 1:
					aQuery.find(R.id.layout_statusbar).background(R.color.incoice_type_1);
					break;
				case 2:
					aQuery.find(R.id.layout_statusbar).background(R.color.incoice_type_2);
					break;
			}
			aQuery.find(R.id.layout_statusbar).visibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else {
			aQuery.find(R.id.layout_statusbar).visibility(View.GONE);
		}
	}
}
