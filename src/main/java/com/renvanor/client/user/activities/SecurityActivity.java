/*
 * Shows which security check the account already has, the mail address or the ID number, and lets
 * the user redo it. initData picks the title and text from the tag extra. The reset button opens
 * the matching verification screen, passes on the intent's login and phone extras, and closes this
 * one.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;

/**
 * 已验证的密保项：tag 0 邮箱，1 身份证；可重新设置
 */
public class SecurityActivity extends BaseActivity {
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_reset_security).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        tag = getIntent().getIntExtra("tag", 0);
        // Any tag other than 0, not only 1, shows the ID-card view.
        if (tag == 0) {
            aQuery.id(R.id.common_text_title).text(getString(R.string.mail_verification));
            // The email is read through getDecrypt, while CERT_NO below is read with plain get.
            aQuery.id(R.id.id_tv_content_security).text(getString(R.string.already_verification) + " " + ShareFavors.getInstance().getDecrypt("email"));
        } else {
            aQuery.id(R.id.common_text_title).text(getString(R.string.id_card_verification));
            aQuery.id(R.id.id_tv_content_security).text(getString(R.string.already_verification) + " " + ShareFavors.getInstance().get("CERT_NO"));
        }
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_btn_reset_security:
                // 邮箱以 "from" 打开重设流程；身份证重新验证
                Intent intent;
                if (tag == 0) {
                    intent = new Intent(this, MailVerificationActivity.class);
                    intent.putExtra("from", "security");
                } else {
                    intent = new Intent(this, IdCardVerificationActivity.class);
                }
                // not_login falls back to false when absent; phone and area code are copied as
                // they arrived, null included.
                intent.putExtra("not_login", getIntent().getBooleanExtra("not_login", false));
                intent.putExtra("user_phone", getIntent().getStringExtra("user_phone"));
                intent.putExtra("area_code", getIntent().getStringExtra("area_code"));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // Finishing after the start means going back from the next screen skips this one.
                finish();
                break;
        }
    }
}
