/*
 * Shows a list of coupons, each row built from user_coupon_list_item_new. A coupon of type 1 shows
 * its amount block, and any other type shows a split discount block. A short rule line, when
 * present, also changes the row's gravity and bottom margin. addList replaces the whole list, and
 * getView sets each view state on every call so recycled rows carry nothing over from earlier
 * coupons.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.CouponDto;
import com.renvanor.client.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeListAdapter extends BaseAdapter{

	private List<CouponDto> coupons;
	private AQuery query;

	public PrivilegeListAdapter(Activity context) {
		query = new AQuery(context);
		coupons = new ArrayList<CouponDto>();
	}

	@Override
	public int getCount() {
		return coupons==null?0:coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Clears before adding, so the adapter holds only the latest data; list views see the change
	 * only after notifyDataSetChanged, which this method does not call.
	 */
	public void addList(List<CouponDto> data) {
		coupons.clear();
		coupons.addAll(data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		v = query.inflate(v, R.layout.user_coupon_list_item_new, parent);
		query.recycle(v);
		
		query.id(R.id.tv_coupon_amount).getView().setSelected(true);
		query.id(R.id.tv_coupon_msg).getView().setSelected(true);
		query.id(R.id.tv_coupon_detail).getView().setSelected(true);
		query.id(R.id.tv_coupon_time).getView().setSelected(true);
		query.id(R.id.tv_coupon_discount_small).getView().setSelected(true);
		query.id(R.id.tv_coupon_discount_big).getView().setSelected(true);
		query.id(R.id.tv_rule_content_simple).getView().setSelected(true);
		query.id(R.id.iv_coupon_useful).invisible();
		
		CouponDto dto = coupons.get(position);
		//优惠券类型
		if(dto.getType() == 1) { //减免金额
			query.id(R.id.rl_coupon_discount).invisible();
			query.id(R.id.rl_coupon_amount).visible();
			// The amount drops the first character of value_name: for "X20" the text is "20".
			query.id(R.id.tv_coupon_amount).text(dto.getValue_name().substring(1)).textColorId(R.color.green_c682).getTextView().setSelected(true);
		} else { //2 折扣
			query.id(R.id.rl_coupon_amount).invisible();
			query.id(R.id.rl_coupon_discount).visible();
			// The discount splits value_name: for "X85" the small text gets "85" and the big text
			// "X". value_name must hold at least one character or these substring calls throw.
			query.id(R.id.tv_coupon_discount_small).text(dto.getValue_name().substring(1)).textColorId(R.color.green_c682);
			query.id(R.id.tv_coupon_discount_big).text(dto.getValue_name().substring(0, 1)).textColorId(R.color.green_c682);
		}
		// lp is the layout params object the inner detail layout already holds, so the margin
		// changes below act on it directly.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout)query.id(R.id.ll_inner_coupon_detail).getView()).getLayoutParams();
		// With no short rule, the detail column is vertically centred and its bottom margin
		// cleared; with one, the rule line is shown and a 5dp bottom margin, converted to pixels,
		// is applied.
		if(TextUtils.isEmpty(dto.getRule_content_simple())) {
			((LinearLayout)query.id(R.id.ll_coupon_detail).getView()).setGravity(Gravity.CENTER_VERTICAL);
			lp.setMargins(0, 0, 0, 0);
			query.id(R.id.tv_rule_content_simple).gone();
			
		} else  {
			((LinearLayout)query.id(R.id.ll_coupon_detail).getView()).setGravity(Gravity.NO_GRAVITY);
			query.id(R.id.tv_rule_content_simple).visible();
			query.id(R.id.tv_rule_content_simple).text(dto.getRule_content_simple());
			lp.setMargins(0, 0, 0, UiUtil.dip2px(query.getContext(), 5));
			((LinearLayout)query.id(R.id.ll_inner_coupon_detail).getView()).setLayoutParams(lp);
		}
		
		query.id(R.id.iv_coupon_useful).invisible();
		query.id(R.id.iv_coupon_detail).gone();
		query.id(R.id.tv_coupon_detail).gone();
		query.id(R.id.tv_coupon_msg).text(dto.getEvent_name()).textColorId(R.color.green_c682);
		query.id(R.id.tv_coupon_time).text(query.getContext().getResources().getString(R.string.valid_time)+dto.getOverdue_time()).textColorId(R.color.black_88);
		
		return v;
	}
}
