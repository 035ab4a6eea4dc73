/*
 * Shows the fee breakdown for one finished order, taken from a serialized UserOrderDto passed as
 * "user_order". initData reads the order and bindOrder fills the layout; the valuation-rule action
 * later reads the same order field for the web page extras. Most amounts arrive as strings and go
 * through Double.parseDouble, so a null or non-numeric value throws while binding. Each optional
 * fee row is revealed only when its amount is above zero. The paid amount is worked out in one of
 * two ways, depending on the "recharge_status" preference it copies into GlobalConstants.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.UserOrderDto;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class CostDetailsActivity extends BaseActivity {

	private UserOrderDto order;
	// 格式化保留小数位数
	DecimalFormat formatter = new DecimalFormat("######0.##");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_act_cost_detail);
	}

	@Override
	protected void initView() {
		// 返回
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
		// 标题
		aQuery.id(R.id.common_text_title).text(R.string.details_charges);
		// 计价规则
		aQuery.id(R.id.common_text_right).text(R.string.valuation_rule)
				.clicked(this, "onClicked");
	}

	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.common_text_right:
			MobclickAgent.onEvent(this, "0120");
			Intent intent = new Intent(this, MoWebActivity.class);
			intent.putExtra("webTag", 4);
			// The ids are forced to strings with "" + so the receiving page reads them as String
			// extras. This depends on initData having set order.
			intent.putExtra("service_id", "" + order.getService_id());
			intent.putExtra("service_type", "" + order.getService_type());
			intent.putExtra("level_id", "" + order.getLevel_id());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			break;
		}
	}

	@Override
	protected void initData() {
		// 获取上个界面的数据
		order = (UserOrderDto) getIntent().getSerializableExtra("user_order");
		// 绑定数据
		this.bindOrder(order);
	}

	/**
	 * 绑定数据
	 * 
	 * @param order
	 */
	private void bindOrder(UserOrderDto order) {
		String order_id = order.getOrder_id();
		aQuery.id(R.id.order_id_orderdetail).text(order_id);

		String service_length = order.getService_length();
		String service_mileage = order.getService_mileage();
		// Mileage and duration are reformatted through formatter, while base and excess fees below
		// show the server strings unchanged.
		aQuery.id(R.id.tv_time_mileage).text(getResources()
				.getString(R.string.run)
				+ formatter.format(Double.valueOf(service_mileage))
				+ getResources().getString(R.string.meil_time)
				+ formatter.format(Double.valueOf(service_length))
				+ getResources().getString(R.string.minutes));

		// 里程,时间费用,基础里程,基础时间
		String base_price = order.getBase_price();
		aQuery.id(R.id.tv_base_price).text(base_price
				+ getResources().getString(R.string.yuan));

		String exceed_km_fee = order.getExceed_km_fee();
		String exceed_time_fee = order.getExceed_time_fee();
		aQuery.id(R.id.tv_mileage_price).text(exceed_km_fee
				+ getResources().getString(R.string.yuan));
		aQuery.id(R.id.tv_time_price).text(exceed_time_fee
				+ getResources().getString(R.string.yuan));

		String dispatch_charge = order.getDispatch_charge();
		if (Double.parseDouble(dispatch_charge) > 0) {
			aQuery.id(R.id.container_dispatch_charge)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_dispatch_charge).text(dispatch_charge
					+ getResources().getString(R.string.yuan));
		}
		String high_speed_charge = order.getHigh_speed_charge();
		if (Double.parseDouble(high_speed_charge) > 0) {
			aQuery.id(R.id.container_high_speed_charge)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_high_speed_charge)
					.text(high_speed_charge
							+ getResources().getString(R.string.yuan));
		}
		String park_charge = order.getPark_charge();
		if (Double.parseDouble(park_charge) > 0) {
			aQuery.id(R.id.container_park_charge)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_park_charge).text(park_charge
					+ getResources().getString(R.string.yuan));
		}
		String air_service_charge = order.getAir_service_charge();
		if (Double.parseDouble(air_service_charge) > 0) {
			aQuery.id(R.id.container_air_service_charge)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_air_service_charge)
					.text(air_service_charge
							+ getResources().getString(R.string.yuan));
		}
		String real_night_fee = order.getReal_night_fee();
		if (Double.parseDouble(real_night_fee) > 0) {
			aQuery.id(R.id.container_real_night_fee)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_real_night_fee).text(real_night_fee
					+ getResources().getString(R.string.yuan));
		}
		// 空驶费
		String actual_kongshi_fee = order.getActual_kongshi_fee();
		if (Double.parseDouble(actual_kongshi_fee) > 0) {
			aQuery.id(R.id.container_actual_kongshi_fee)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_actual_kongshi_fee)
					.text(actual_kongshi_fee
							+ getResources().getString(R.string.yuan));
		}
		// 待支付费用
		double wait_pay = order.getWait_pay();
		if (wait_pay > 0) {
			aQuery.id(R.id.container_wait_pay)
					.visibility(View.VISIBLE);
			aQuery.id(R.id.tv_paid_cost_wait).text(formatter
					.format(wait_pay));
		}

		String coupon_deduction_amount = order.getCoupon_deduction_amount();
		// Only the exact string "0" is shown without a minus sign; any other value is shown as a
		// deduction, e.g. "5" becomes "-5".
		if (coupon_deduction_amount.equals("0")) {
			aQuery.id(R.id.tv_privilege).text(""
					+ coupon_deduction_amount);
		} else {
			aQuery.id(R.id.tv_privilege).text("-"
					+ coupon_deduction_amount);
		}

		String pre_amount = order.getPre_amount();
		Double totalAmount = order.getAmount();
		// Shown total is amount minus the pre-paid amount, e.g. 58.5 - 20 gives "38.5".
		aQuery.id(R.id.tv_all_price).text(formatter
				.format((totalAmount - Double.parseDouble(pre_amount))));

		// 已付金额,金额类型
		String sub_amount = order.getSub_amount();
		GlobalConstants.recharge_status = ShareFavors.getInstance().get(
				"recharge_status");
		// The stored status is compared with equals, so the preference must hold a non-null value.
		if (GlobalConstants.recharge_status.equals("0")) {
			String face_amount = order.getFace_amount();
			if (Double.parseDouble(face_amount) > 0) {
				aQuery.id(R.id.container_dangmianfu_detail)
						.visibility(View.VISIBLE);
				aQuery.id(R.id.tv_paid_cost_dangm).text(formatter
						.format(Double.valueOf(face_amount)));
			} else {
				aQuery.id(R.id.container_dangmianfu_detail)
						.visibility(View.GONE);
			}
			// Online-paid part is what remains after the face-to-face amount, e.g. sub_amount 50
			// and face_amount 20 give 30. Its rows are hidden when nothing is left, and the
			// waiting-payment row is always hidden in this branch.
			Double paidCost = Double.parseDouble(sub_amount)
					- Double.parseDouble(face_amount);
			if (paidCost > 0) {
				aQuery.id(R.id.container_type)
						.visibility(View.VISIBLE);
				aQuery.id(R.id.container_pay_acount)
						.visibility(View.VISIBLE);
				aQuery.id(R.id.tv_paid_cost).text(formatter
						.format(paidCost));
			} else {
				aQuery.id(R.id.container_type)
						.visibility(View.GONE);
				aQuery.id(R.id.container_pay_acount)
						.visibility(View.GONE);
			}
			aQuery.id(R.id.container_wait_pay).visibility(View.GONE);
		} else {
			// In this branch the amount still waiting is subtracted instead, e.g. 50 - 12.5 shows
			// "37.5".
			Double paidCost = Double.parseDouble(sub_amount) - wait_pay;
			aQuery.id(R.id.tv_paid_cost).text(formatter
					.format(paidCost));
		}
		aQuery.id(R.id.account_type).text(order.getOrder_type());
		aQuery.id(R.id.imageView_cost).image(
				order.getOrder_img(), true, true, 0, 0,
				new BitmapAjaxCallback() {
					@SuppressWarnings("deprecation")
					@Override
					public void callback(String url, ImageView iv,
							Bitmap bm, AjaxStatus status) {
						// The loading hint and background change only when a bitmap arrived; the
						// image view is set either way.
						if (bm != null) {
							aQuery.id(R.id.tv_loding)
									.visibility(View.GONE);
							aQuery.id(R.id.map_layout)
									.backgroundColorId(R.color.white);
						}
						iv.setImageBitmap(bm);
					}
				});
	}

}
