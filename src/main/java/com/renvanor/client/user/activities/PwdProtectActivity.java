/*
 * Shows whether the user's email and ID card are verified and opens the matching screen for each.
 * initData reads the phone, area code and UserCheckDto from the starting intent, and a flag of 1
 * marks an item verified by disabling its status text. onClicked uses that enabled state to choose
 * between the verification screen and SecurityActivity. onEventMainThread disables the text when a
 * VerifyEvent reports a new verification, so the next tap takes the other path.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.user.event.VerifyEvent;

/**
 * Description 密码保护
 */
public class PwdProtectActivity extends BaseActivity {

    private String userPhone;//用户手机号码
    private String areaCode;//国家区号
    private UserCheckDto userCheck;//用户信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_protect);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.pwd_protect));
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_mailbox).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_idcard).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userPhone = intent.getStringExtra("user_phone");
        areaCode = intent.getStringExtra("area_code");
        userCheck = (UserCheckDto) intent.getSerializableExtra("UserCheckDto");
        // A flag of 1 means already verified; any other value leaves the item open for
        // verification.
        if (userCheck.getEmail() == 1) {
            aQuery.id(R.id.id_tv_mailbox).enabled(false);
            aQuery.id(R.id.id_tv_mailbox).text(getString(R.string.already_verification));
        }
        if (userCheck.getIdentity() == 1) {
            aQuery.id(R.id.id_tv_idcard).text(getString(R.string.already_verification));
            aQuery.id(R.id.id_tv_idcard).enabled(false);
        }
    }

    public void onClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_container_mailbox:
                // The status text's enabled state is the only record of verification here: enabled
                // opens email verification, and disabled opens SecurityActivity with tag 0.
                if (aQuery.id(R.id.id_tv_mailbox).getView().isEnabled()) {
                    intent = new Intent(this, MailVerificationActivity.class);
                    intent.putExtra("not_login", true);
                } else {
                    intent = new Intent(this, SecurityActivity.class);
                    intent.putExtra("not_login", true);
                    intent.putExtra("tag", 0);
                }
                // Both targets get not_login true plus the phone and area code read in initData.
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.id_container_idcard:
                if (aQuery.id(R.id.id_tv_idcard).getView().isEnabled()) {
                    intent = new Intent(this, IdCardVerificationActivity.class);
                    intent.putExtra("not_login", true);
                } else {
                    intent = new Intent(this, SecurityActivity.class);
                    intent.putExtra("not_login", true);
                    // Tag 1 marks the ID-card path, just as 0 marks email.
                    intent.putExtra("tag", 1);
                }
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    /**
     * Named for the event bus's main-thread delivery convention. Type 0 is email and type 1 is ID
     * card, matching the tags passed to SecurityActivity above; other types are ignored.
     */
    public void onEventMainThread(VerifyEvent event) {
        switch (event.getType()) {
            case 0:
                //即时更新邮箱状态
                aQuery.id(R.id.id_tv_mailbox).enabled(false);
                aQuery.id(R.id.id_tv_mailbox).text(getString(R.string.already_verification));
                break;
            case 1:
                //即时更新身份证状态
                aQuery.id(R.id.id_tv_idcard).text(getString(R.string.already_verification));
                aQuery.id(R.id.id_tv_idcard).enabled(false);
                break;
        }
    }

}
