/*
 * Account security menu that passes the user's phone number, area code and verification status on
 * to the change-password and security-question screens. initData reads the three values from the
 * launching intent, and onClicked puts them into new intents. Two EventBus handlers either close
 * this screen or mark email or identity as verified in the held status object. Because of that,
 * the next launch of PwdProtectActivity carries the updated flags.
 */
package com.renvanor.client.seting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.user.activities.ChangePasswordActivity;
import com.renvanor.client.user.activities.PwdProtectActivity;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.user.event.AccountSecurityCloseEvent;
import com.renvanor.client.user.event.VerifyEvent;

/*********************************************
 * @描述 ：账号安全
 *********************************************/
public class AccountSecurityActivity extends BaseActivity {
    private String userPhone;//用户手机号
    private String areaCode;
    /**
     * Verification status read in initData. VerifyEvent changes it in place, and it is forwarded
     * only to PwdProtectActivity.
     */
    private UserCheckDto userCheckDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.account_security));
        aQuery.id(R.id.id_reset_pwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_pwd_protect).clicked(this, "onClicked");
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        userPhone = intent.getStringExtra("user_phone");
        areaCode = intent.getStringExtra("area_code");
        userCheckDto = (UserCheckDto) intent.getSerializableExtra("UserCheckDto");
    }

    public void onClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.common_btn_exit://返回按钮
                finish();
                // An enter animation of 0 means the screen below appears without one; only this
                // screen slides out to the right.
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_reset_pwd://重置密码
                intent = new Intent(this, ChangePasswordActivity.class);
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.id_pwd_protect://密保设置
                intent = new Intent(this, PwdProtectActivity.class);
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                // Unlike the reset-password path, this one also sends the verification status,
                // which may include flags set by a VerifyEvent after this screen opened.
                intent.putExtra("UserCheckDto", userCheckDto);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    //EventBus------------------------------------
    public void onEventMainThread(AccountSecurityCloseEvent event) {
        // Finishes this screen when an AccountSecurityCloseEvent is posted, whatever the event
        // holds.
        finish();
    }

    public void onEventMainThread(VerifyEvent event) {
        // Type 0 marks email as verified and type 1 marks identity, each by setting its flag to 1.
        // Any other type is ignored.
        switch (event.getType()) {
            case 0://邮箱已验证
                userCheckDto.setEmail(1);
                break;
            case 1://身份已验证
                userCheckDto.setIdentity(1);
                break;
        }
    }
    //--------------------------------------------
}
