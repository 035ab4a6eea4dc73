/*
 * Shows a read-only summary of one order, which the launching intent must carry as a serialized
 * UserOrderDto under "orderDetails". initView sets a black title and makes the exit button close
 * the screen with a slide-out animation. initData copies the order's fields into the layout's text
 * views. It picks fallback text for the pickup and drop-off places and hides table rows whose data
 * is empty. The stored recharge_status preference and the order's pay mode and type decide which
 * payment label is shown and whether the coupon row appears.
 */
package com.renvanor.client.order.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.UserOrderDto;

public class OrderDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(R.string.order_details).textColor(Color.BLACK);
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // An enter animation of 0 plays nothing for the screen underneath, while this
                // screen slides out to the right.
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });
    }

    @Override
    protected void initData() {
        // Intent.getSerializableExtra returns null when the extra is absent, so every getter below
        // needs a caller that always supplies the order.
        final UserOrderDto orderDto = (UserOrderDto) getIntent().getSerializableExtra("orderDetails");
        aQuery.id(R.id.order_id).text(orderDto.getOrder_id());
        aQuery.id(R.id.passenger_name).text(orderDto.getPassenger_name());
        // The pickup text prefers the place name, then the street address, then a fixed
        // placeholder; an order with only an address shows that address.
        if (!TextUtils.isEmpty(orderDto.getFrom_poi_name())) {
            aQuery.id(R.id.order_get_on).text(orderDto.getFrom_poi_name());

        } else if (!TextUtils.isEmpty(orderDto.getFrom_address())) {
            aQuery.id(R.id.order_get_on).text(orderDto.getFrom_address());

        } else {
            aQuery.id(R.id.order_get_on).text("无");
        }
        if (!TextUtils.isEmpty(orderDto.getTo_poi_name())) {
            aQuery.id(R.id.order_get_off).text(orderDto.getTo_poi_name());

        } else if (!TextUtils.isEmpty(orderDto.getTo_address())) {
            aQuery.id(R.id.order_get_off).text(orderDto.getTo_address());

        } else {
            aQuery.id(R.id.order_get_off).text("无");
        }
        aQuery.id(R.id.submit_order_time).text(orderDto.getCreated_at());
        aQuery.id(R.id.order_time).text(orderDto.getBook_time());
        aQuery.id(R.id.service_type).text(orderDto.getService_name());
        aQuery.id(R.id.car_type).text(orderDto.getCar_level_name());
        // The preference is read fresh and written into the shared global on every open, so other
        // screens reading GlobalConstants see this value afterwards.
        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
        // Only the value "0" lets pay_mode choose the label; any other value takes the order-type
        // branch further down.
        if (GlobalConstants.recharge_status.equals("0")) {
            // Pay mode "2" shows the R.string.dangmianfu label in place of the order type, and the
            // coupon row is filled whatever the order type is.
            if (orderDto.getPay_mode().equals("2")) {
                aQuery.id(R.id.order_type).text(R.string.dangmianfu);
                if (TextUtils.isEmpty(orderDto.getCoupon_text())) {
                    aQuery.id(R.id.coupon_name).text("无");
                } else {
                    // Coupon text and the short rule text are joined by four spaces, so "A" and
                    // "B" display as "A    B".
                    aQuery.id(R.id.coupon_name).text(orderDto.getCoupon_text() + "    " + orderDto.getRule_content_simple());
                }
            } else {
                aQuery.id(R.id.order_type).text(orderDto.getOrder_type());
                // A coupon is shown only when the order type equals "个人账户"; any other type hides
                // the whole tr_coupon_name row.
                if (orderDto.getOrder_type().equals("个人账户")) {
                    if (TextUtils.isEmpty(orderDto.getCoupon_text())) {
                        aQuery.id(R.id.coupon_name).text("无");
                    } else {
                        aQuery.id(R.id.coupon_name).text(orderDto.getCoupon_text() + "    " + orderDto.getRule_content_simple());
                    }
                } else {
                    aQuery.id(R.id.tr_coupon_name).gone();
                }

            }
        } else {
            // Same label and coupon rule as the non-"2" pay-mode branch above, applied for every
            // recharge status other than "0".
            aQuery.id(R.id.order_type).text(orderDto.getOrder_type());
            if (orderDto.getOrder_type().equals("个人账户")) {
                if (TextUtils.isEmpty(orderDto.getCoupon_text())) {
                    aQuery.id(R.id.coupon_name).text("无");
                } else {
                    aQuery.id(R.id.coupon_name).text(orderDto.getCoupon_text() + "    " + orderDto.getRule_content_simple());
                }
            } else {
                aQuery.id(R.id.tr_coupon_name).gone();
            }
        }
        // The flight row is shown only for a non-empty flight number, and its text is set either
        // way; for other services the row keeps its layout default.
        if (orderDto.getService_name().equalsIgnoreCase("接机服务")) {
            if (TextUtils.isEmpty(orderDto.getFlight_no())) {
                aQuery.id(R.id.tr_flight_no).gone();
            } else {
                aQuery.id(R.id.tr_flight_no).visible();
            }
            aQuery.id(R.id.flight_no).text(orderDto.getFlight_no());
        }
        // For this service the trip row's visibility and text both come from the order's flight
        // number field.
        if (orderDto.getService_name().equalsIgnoreCase("接站服务")) {
            if (TextUtils.isEmpty(orderDto.getFlight_no())) {
                aQuery.id(R.id.tr_trip).gone();
            } else {
                aQuery.id(R.id.tr_trip).visible();
            }
            aQuery.id(R.id.trip).text(orderDto.getFlight_no());
        }
        // The note row is hidden for an empty note, but its text is still set so the view never
        // keeps stale content.
        if (TextUtils.isEmpty(orderDto.getNote())) {
            aQuery.id(R.id.tr_note).gone();
        } else {
            aQuery.id(R.id.tr_note).visible();
        }
        aQuery.id(R.id.note).text(orderDto.getNote());
    }
}
