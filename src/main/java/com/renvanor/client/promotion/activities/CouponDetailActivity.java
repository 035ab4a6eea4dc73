/*
 * Shows one coupon's details on a read-only screen: initView sets up the back button and title,
 * and initData reads the AllCouponDto passed under the "allCouponDto" extra and copies its fields
 * into the layout's text views. The back button finishes with a slide-out animation.
 */
package com.renvanor.client.promotion.activities;

import android.os.Bundle;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.promotion.bean.AllCouponDto;

/**
 * 优惠券详情：显示列表传来的 "allCouponDto"
 */
public class CouponDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_act_coupon_detail);
    }

    @Override
    protected void initView() {
        // clicked binds the handler by method name, so onClick must keep this name and its public
        // View signature.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick")
                .getImageView().setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.coupon))
                .textColorId(R.color.black_51);
    }

    @Override
    protected void initData() {
        AllCouponDto dto = (AllCouponDto) getIntent().getSerializableExtra("allCouponDto");
        // The coupon name wins; the event name is shown only when the coupon name is null, so an
        // empty but non-null name still displays as blank.
        aQuery.id(R.id.tv_coupon_name).text(dto.getCoupon_name() != null ? dto.getCoupon_name()
                : dto.getEvent_name());
        aQuery.id(R.id.tv_coupon_value).text(dto.getValue_name());
        aQuery.id(R.id.tv_coupon_time).text(getString(R.string.valid_time) + dto.getOverdue_time());
        aQuery.id(R.id.tv_use_time).text(dto.getUse_time());
        aQuery.id(R.id.tv_apply_city).text(dto.getApply_city());
        aQuery.id(R.id.tv_apply_service).text(dto.getApply_service());
        aQuery.id(R.id.tv_apply_level).text(dto.getApply_level());
        aQuery.id(R.id.tv_rule_content).text(dto.getRule_content());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }
}
