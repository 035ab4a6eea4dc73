/*
 * Sets a new password for the phone and area code from the intent, after a text or voice code.
 * Without protection the commit button sends the code and password straight to resetPassword. With
 * it, the server lists the allowed checks and the screen swaps the commit button for the mail and
 * ID-card options, each of which validates and then chains into resetPassword through
 * ProtectCallBack. Success opens LoginPwdActivity. The get-code lock works as in RegisterActivity
 * but under its own ShareFavors keys, so the two screens' locks never affect each other.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.FindPwdMail;
import com.renvanor.client.user.beans.FindPwdMethodDto;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.user.widget.AnswerCallDialog;
import com.renvanor.client.utils.SomeLimit;

/**
 * 设置/找回密码：验证码加新密码。账号设有密保（security==1）时，先以密保邮箱或身份证验证
 */
public class ResetPwdActivity extends BaseActivity {
    private String userPhone;
    private String areaCode;
    /**
     * Read from the intent with default 0; only the value 1 takes the protected path.
     */
    private int security;
    private int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getString(R.string.reset_pwd));
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_getcode_resetpwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_voice_resetpwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_commit_resetpwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_mail_resetpwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_idcard_resetpwd).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        userPhone = getIntent().getStringExtra("user_phone");
        areaCode = getIntent().getStringExtra("area_code");
        security = getIntent().getIntExtra("security", 0);
        aQuery.id(R.id.id_tv_phone_resetpwd).text(userPhone);
        ShareFavors shareFavors = ShareFavors.getInstance();
        // Resumes only for the same phone; for example a code sent 40 s ago gives interval 40 and
        // a 20 s lock.
        if (!SomeLimit.isNull(userPhone) && userPhone.equals(shareFavors.get("PHONE_RESETPWD"))
                && !SomeLimit.isNull(shareFavors.get("DAOJISHI_TIME_RESET"))) {
            int interval = (int) ((System.currentTimeMillis() - Long.parseLong(shareFavors.get("DAOJISHI_TIME_RESET"))) / 1000);
            if (interval < 60) {
                startCountdown(60 - interval);
            }
        }
    }

    public void onClicked(View v) {
        // Read before the switch so the commit, mail and ID-card branches validate the same
        // values; only the code is trimmed, so spaces in the password reach checkInput and are
        // rejected there.
        String code = aQuery.id(R.id.id_et_code_resetpwd).getText().toString().trim();
        String pwd = aQuery.id(R.id.id_et_pwd_resetpwd).getText().toString();
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_btn_getcode_resetpwd:
                loadingDialogShow(false);
                // "2" here versus "1" in RegisterActivity; the lock and the saved keys are set
                // only on success.
                RcxClientProtocol.getCheckCodeTask(aQuery, Object.class, areaCode, userPhone, "2", new HttpCallBackImplement<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        loadingDialogDismiss();
                        Toast.makeText(ResetPwdActivity.this, getString(R.string.ver_code_send), Toast.LENGTH_SHORT).show();
                        startCountdown(60);
                        ShareFavors.getInstance().put("PHONE_RESETPWD", userPhone);
                        ShareFavors.getInstance().put("DAOJISHI_TIME_RESET", System.currentTimeMillis() + "");
                    }

                    @Override
                    public void taskExcept(String errorMessage, int resultCode) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, errorMessage);
                    }

                    @Override
                    public void netExcept(String errorMessage, int errorCode) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.except_notice);
                    }
                });
                break;
            case R.id.id_tv_voice_resetpwd:
                Intent intent = new Intent(this, AnswerCallDialog.class);
                intent.putExtra("phone_click", userPhone);
                intent.putExtra("areacode", areaCode);
                startActivity(intent);
                break;
            case R.id.id_btn_commit_resetpwd:
                // Every submit path runs checkInput first, so a malformed code or password never
                // reaches the server.
                if (!checkInput(code, pwd)) {
                    break;
                }
                if (security != 1) {
                    resetPassword(code, pwd);
                    break;
                }
                // 设有密保：列出可用的找回方式
                loadingDialogShow(false);
                // The code goes with this query too. On success the method container shows, the
                // mail option appears only when getEmail() is 1 and the ID-card fields only when
                // getIdentity() is 1, and the commit button hides so the next step goes through
                // one of those.
                RcxClientProtocol.findPwdMethodTask(aQuery, FindPwdMethodDto.class, areaCode, userPhone, code, new HttpCallBackImplement<FindPwdMethodDto>() {
                    @Override
                    public void onSuccess(FindPwdMethodDto result) {
                        loadingDialogDismiss();
                        aQuery.id(R.id.id_container_method_resetpwd).visibility(View.VISIBLE);
                        aQuery.id(R.id.id_tv_mail_resetpwd).visibility(result.getEmail() == 1 ? View.VISIBLE : View.GONE);
                        aQuery.id(R.id.id_container_idcard_resetpwd).visibility(result.getIdentity() == 1 ? View.VISIBLE : View.GONE);
                        aQuery.id(R.id.id_btn_commit_resetpwd).visibility(View.GONE);
                    }

                    @Override
                    public void taskExcept(String errorMessage, int resultCode) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, errorMessage);
                    }

                    @Override
                    public void netExcept(String errorMessage, int errorCode) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.except_notice);
                    }
                });
                break;
            case R.id.id_tv_mail_resetpwd:
                if (!checkInput(code, pwd)) {
                    break;
                }
                loadingDialogShow(false);
                // ProtectCallBack keeps this code and password and passes them to resetPassword
                // once the mail check succeeds.
                RcxClientProtocol.findPwdMail(aQuery, FindPwdMail.class, userPhone, areaCode, code, new ProtectCallBack<FindPwdMail>(code, pwd));
                break;
            case R.id.id_tv_idcard_resetpwd:
                String name = aQuery.id(R.id.id_et_name_resetpwd).getText().toString().trim();
                String certNo = aQuery.id(R.id.id_et_certno_resetpwd).getText().toString().trim();
                if (!checkInput(code, pwd)) {
                    break;
                }
                // Runs after checkInput, so a bad code is reported before a missing name or
                // number; both were trimmed above, so whitespace-only input reaches isNull as an
                // empty string.
                if (SomeLimit.isNull(name) || SomeLimit.isNull(certNo)) {
                    Toast.makeText(this, getString(R.string.id_card_num_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialogShow(false);
                RcxClientProtocol.findPwdIdCard(aQuery, Object.class, userPhone, areaCode, code, name, certNo, new ProtectCallBack<Object>(code, pwd));
                break;
        }
    }

    /**
     * Returns false at the first failed check after a single toast, in the order digits-only code,
     * no spaces, then Validator.isPassword, the same order RegisterActivity uses inline.
     */
    private boolean checkInput(String code, String pwd) {
        if (!Validator.isNum(code)) {
            Toast.makeText(this, getString(R.string.checkcode_format_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (pwd.contains(" ")) {
            CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
            return false;
        }
        if (!Validator.isPassword(pwd)) {
            Toast.makeText(this, getString(R.string.pwd_style_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 密保验证通过后设置新密码
     */
    private class ProtectCallBack<T> extends HttpCallBackImplement<T> {
        /**
         * Captured when the protected check is sent, so the reset uses the values that passed
         * checkInput even if the fields are edited while the request runs.
         */
        private String code;
        private String pwd;

        ProtectCallBack(String code, String pwd) {
            this.code = code;
            this.pwd = pwd;
        }

        @Override
        public void onSuccess(T result) {
            // Leaves the loading dialog up and starts the reset request, which shows it again and
            // dismisses it when that request ends.
            resetPassword(code, pwd);
        }

        @Override
        public void taskExcept(String errorMessage, int resultCode) {
            loadingDialogDismiss();
            CommonUtil.toast(1, errorMessage);
        }

        @Override
        public void netExcept(String errorMessage, int errorCode) {
            loadingDialogDismiss();
            CommonUtil.toast(1, R.string.except_notice);
        }
    }

    /**
     * 设置成功后以新密码登录
     */
    private void resetPassword(String code, String pwd) {
        loadingDialogShow(false);
        // Subclassed only to replace onSuccess; the inherited error handlers dismiss the dialog
        // and toast, and the code and password given to this instance are not read again.
        RcxClientProtocol.userResetPassword(aQuery, Object.class, areaCode, userPhone, code, pwd, new ProtectCallBack<Object>(code, pwd) {
            @Override
            public void onSuccess(Object result) {
                loadingDialogDismiss();
                Toast.makeText(ResetPwdActivity.this, getString(R.string.reset_pwd_success), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ResetPwdActivity.this, LoginPwdActivity.class);
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                // The security flag is forwarded so the login screen gets the same value this
                // screen received.
                intent.putExtra("security", security);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same tick loop as RegisterActivity: down by one per message, rescheduled every second,
     * button restored at zero.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                aQuery.id(R.id.id_btn_getcode_resetpwd).enabled(true).text(R.string.btn_get_code);
            } else {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                aQuery.id(R.id.id_btn_getcode_resetpwd).enabled(false).text(countdownSeconds + "s");
            }
        }
    };

    /**
     * Stores time + 1 because the first, immediate message decrements before display, so
     * startCountdown(60) shows 60s first.
     */
    private void startCountdown(int time) {
        countdownSeconds = time + 1;
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the loop stops once the screen is destroyed.
        countdownHandler.removeMessages(0);
    }
}
