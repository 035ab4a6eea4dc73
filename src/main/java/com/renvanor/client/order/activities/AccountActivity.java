/*
 * Lets the user choose how an order is paid: the account row, the container_dangmianfu_relative
 * row, or one of the company's groups listed below them. initData seeds payMehtod, payGroupId and
 * payGroupName from intent extras, or from the serialized Dlogin when an extra is empty. The click
 * handlers in initView overwrite all three fields together and update the row icons. The confirm
 * button posts an AccountEvent and closes the screen. A recharge screen can also be opened for a
 * result that refreshes the displayed amount.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.AccountListAdapter;
import com.renvanor.client.order.event.AccountEvent;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.ypy.eventbus.EventBus;

public class AccountActivity extends BaseActivity {

    /**
     * Receives the company's group list and the selected group id through setPay_group; an empty
     * string is passed whenever a non-group option is chosen.
     */
    private AccountListAdapter listAdapter;

    /**
     * Selected payment code: "1" from the accountLayout row, "2" from the
     * container_dangmianfu_relative row and "3" from a list group. The click handlers always write
     * it together with the group id and name, so the posted event stays consistent.
     */
    private String payMehtod;
    private String payGroupId;
    private String payGroupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new AccountListAdapter(this);
        setContentView(R.layout.order_act_account);
        setExitAnim(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AccountActivity.this.finish();
                AccountActivity.this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        aQuery.id(R.id.pay).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, RechargeActivity.class);
                // Request code 1 pairs with the check in onActivityResult, which picks up the
                // amount this screen returns.
                intent.putExtra("action", "need_close");
                startActivityForResult(intent, 1);
            }
        });

        aQuery.id(R.id.common_text_right).text(R.string.ok).visible().clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries the account view's current text plus the method, group id and
                // name as they stand when confirm is tapped.
                EventBus.getDefault().post(new AccountEvent(aQuery.id(R.id.account).getText().toString(), payMehtod,
                        payGroupId, payGroupName));

                AccountActivity.this.finish();
            }
        });

        aQuery.id(R.id.listViewAccount).adapter(listAdapter);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The footer is inflated with a null parent, so the layout params of its XML root are not
        // applied.
        aQuery.id(R.id.listViewAccount).getListView().addFooterView(inflater.inflate(R.layout.order_layout_charge,
                null));

        // Refreshes the cached recharge flag from preferences. "0" hides the recharge button and
        // both hints and uses the select-method title. Any other value shows them with the account
        // title.
        GlobalConstants.recharge_status = ShareFavors.getInstance().get(
                "recharge_status");
        if (GlobalConstants.recharge_status.equals("0")) {
            aQuery.id(R.id.pay).visibility(View.GONE);
            aQuery.id(R.id.common_text_title).text(R.string.select_pay_method);
            aQuery.id(R.id.tv_charge_hint).visibility(View.GONE);
            aQuery.id(R.id.tv_charge_hint_content).visibility(View.GONE);
        } else {
            aQuery.id(R.id.pay).visibility(View.VISIBLE);
            aQuery.id(R.id.common_text_title).text(R.string.account_title);
            aQuery.id(R.id.tv_charge_hint).visibility(View.VISIBLE);
            aQuery.id(R.id.tv_charge_hint_content).visibility(View.VISIBLE);
        }

        aQuery.id(R.id.accountLayout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing this row resets the group to id "0" and an empty name and clears the
                // adapter's selection, so only current_icon stays marked.
                payMehtod = "1";
                payGroupId = "0";
                payGroupName = "";
                aQuery.id(R.id.current_icon).visible();
                aQuery.id(R.id.current_icon_dangmianfu).gone();
                listAdapter.setPay_group("");
                listAdapter.notifyDataSetChanged();
            }
        });

        aQuery.id(R.id.listViewAccount).itemClicked(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Skips positions for which the adapter returns no item.
                if (null != listAdapter.getItem(position)) {
                    DGroupList bean = (DGroupList) listAdapter.getItem(position);
                    aQuery.id(R.id.current_icon).gone();
                    aQuery.id(R.id.current_icon_dangmianfu).gone();
                    // A group choice hides both row icons and passes the group's id to the
                    // adapter, which marks it in the list.
                    payMehtod = "3";
                    payGroupId = bean.getId();
                    payGroupName = bean.getName();
                    listAdapter.setPay_group(payGroupId);
                    listAdapter.notifyDataSetChanged();
                }
            }
        });

        aQuery.id(R.id.container_dangmianfu_relative).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the accountLayout handler with code "2"; only current_icon_dangmianfu is
                // shown.
                payMehtod = "2";
                payGroupId = "0";
                payGroupName = "";
                aQuery.id(R.id.current_icon).gone();
                aQuery.id(R.id.current_icon_dangmianfu).visible();
                listAdapter.setPay_group("");
                listAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * (非 Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and the result code is not checked, so any returned
        // intent with an "amount" extra updates the label.
        if (requestCode == 1) {
            if (data != null && data.hasExtra("amount")) {
                aQuery.id(R.id.amount).text("¥" + data.getStringExtra("amount"));
            }
        }
    }

    /**
     * Looks up the Dlogin's pay_group_id among the company's groups and copies the id and name of
     * a match. With no match, or with no company or list, both fields keep their previous values.
     * There is no break, so the last matching group wins.
     */
    private void selectPayGroup(Dlogin dlogin) {
        if (dlogin.getCompany() != null && dlogin.getCompany().getGroup_list() != null) {
            for (DGroupList group : dlogin.getCompany().getGroup_list()) {
                if (group.getId().equals(dlogin.getPay_group_id())) {
                    payGroupId = group.getId();
                    payGroupName = group.getName();
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Each of the pay_method, pay_group_id and pay_group_name extras overrides the Dlogin
        // value only when non-empty. For example, pay_method "" with a Dlogin method of "3" gives
        // payMehtod "3".
        Dlogin dlogin = (Dlogin) getIntent().getSerializableExtra("UserInfo");

        if (null != dlogin) {
            if (TextUtils.isEmpty(getIntent().getStringExtra("pay_method"))) {
                payMehtod = dlogin.getPay_method();
            } else {
                payMehtod = getIntent().getStringExtra("pay_method");
            }

            if (TextUtils.isEmpty(getIntent().getStringExtra("pay_group_id"))) {
                // The group id is not read straight from Dlogin but resolved against the group
                // list. This call may also set payGroupName, which the next step then sets again.
                selectPayGroup(dlogin);
            } else {
                payGroupId = getIntent().getStringExtra("pay_group_id");
            }

            if (TextUtils.isEmpty(getIntent().getStringExtra("pay_group_name"))) {
                payGroupName = dlogin.getPay_group_name();
            } else {
                payGroupName = getIntent().getStringExtra("pay_group_name");
            }

            aQuery.id(R.id.container_dangmianfu).visibility(View.VISIBLE);
            aQuery.id(R.id.amount).text("¥" + dlogin.getAmount());
            // A card number of "0" hides the account view and leaves the balance showing. Any
            // other value shows the number and hides the balance instead.
            if (dlogin.getCredit_card_no().equals("0")) {
                aQuery.id(R.id.account).gone();
            } else {
                aQuery.id(R.id.account).visible().text(dlogin.getCredit_card_no());
                aQuery.id(R.id.amount).gone();
            }
            // The row icons reflect the starting method; with "3" both stay hidden.
            if (payMehtod.equals("1")) {
                aQuery.id(R.id.current_icon).visible();
            } else {
                aQuery.id(R.id.current_icon).gone();
            }
            aQuery.id(R.id.current_icon_dangmianfu).visibility(payMehtod.equals("2") ? View.VISIBLE : View.GONE);

            // With no groups, the company caption is hidden and the adapter is not touched.
            // Otherwise the stored group id is marked only when the method is "3".
            if (dlogin.getCompany() == null || dlogin.getCompany().getGroup_list() == null
                    || dlogin.getCompany().getGroup_list().size() == 0) {
                aQuery.id(R.id.caption_company).gone();
            } else {
                aQuery.id(R.id.caption_company).visible();
                listAdapter.setDGroupList(dlogin.getCompany().getGroup_list());
                if (payMehtod.equals("3")) {
                    listAdapter.setPay_group(payGroupId);
                } else {
                    listAdapter.setPay_group("");
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    }
}
