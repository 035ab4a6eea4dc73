/*
 * Registers a new account for the phone number and area code handed in through the intent. The
 * user asks for a text code, or opens AnswerCallDialog for a voice one, then submits the code and
 * a password. On success the passenger info goes to LoginPwdActivity.loginSuccess and the screen
 * closes. A successful code request saves the phone and send time in ShareFavors, and initData
 * reads them back to resume the 60-second lock on the get-code button, which countdownHandler and
 * startCountdown run through the shared countdownSeconds.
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
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.user.widget.AnswerCallDialog;
import com.renvanor.client.utils.SomeLimit;

/**
 * 注册：短信或语音验证码加密码，成功后即为登录状态
 */
public class RegisterActivity extends BaseActivity {
    private String userPhone;
    private String areaCode;
    /**
     * Seconds left on the get-code lock; startCountdown sets it to one more than the first value
     * shown, because the handler decrements before displaying.
     */
    private int countdownSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getString(R.string.register_title));
        // Handlers are bound by the method name string, so onClicked must stay public, take a View
        // and keep this exact name.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_getcode_register).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_voice_register).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_commit_register).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        userPhone = getIntent().getStringExtra("user_phone");
        areaCode = getIntent().getStringExtra("area_code");
        aQuery.id(R.id.id_tv_phone_register).text(userPhone);
        // 重新打开时，若验证码发往同一号码且未满 60 秒，继续倒计时
        ShareFavors shareFavors = ShareFavors.getInstance();
        // The null check on userPhone runs first so equals is never called on null, and the saved
        // phone must match, so a code sent to another number does not lock this one.
        if (!SomeLimit.isNull(userPhone) && userPhone.equals(shareFavors.get("PHONE_REGISTER"))
                && !SomeLimit.isNull(shareFavors.get("DAOJISHI_TIME_REGISTER"))) {
            // Whole seconds since the saved send time; for example a time saved 25,400 ms ago
            // gives 25, so the lock resumes at 35 s, while 60 or more leaves the button enabled.
            int interval = (int) ((System.currentTimeMillis() - Long.parseLong(shareFavors.get("DAOJISHI_TIME_REGISTER"))) / 1000);
            if (interval < 60) {
                startCountdown(60 - interval);
            }
        }
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_btn_getcode_register:
                loadingDialogShow(false);
                // "1" here differs from the "2" ResetPwdActivity sends for the same request; the
                // lock starts and the phone and time are saved only on success, so a failed
                // request leaves the button usable at once.
                RcxClientProtocol.getCheckCodeTask(aQuery, Object.class, areaCode, userPhone, "1", new HttpCallBackImplement<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        loadingDialogDismiss();
                        Toast.makeText(RegisterActivity.this, getString(R.string.ver_code_send), Toast.LENGTH_SHORT).show();
                        startCountdown(60);
                        ShareFavors.getInstance().put("PHONE_REGISTER", userPhone);
                        ShareFavors.getInstance().put("DAOJISHI_TIME_REGISTER", System.currentTimeMillis() + "");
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
            case R.id.id_tv_voice_register:
                Intent intent = new Intent(this, AnswerCallDialog.class);
                intent.putExtra("phone_click", userPhone);
                intent.putExtra("areacode", areaCode);
                startActivity(intent);
                break;
            case R.id.id_btn_commit_register:
                // Only the code is trimmed; the password keeps its spaces so the check below can
                // reject them with its own message, and the first failed check stops the request.
                String code = aQuery.id(R.id.id_et_code_register).getText().toString().trim();
                String pwd = aQuery.id(R.id.id_et_pwd_register).getText().toString();
                if (!Validator.isNum(code)) {
                    Toast.makeText(this, getString(R.string.checkcode_format_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (pwd.contains(" ")) {
                    CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
                    break;
                }
                if (!Validator.isPassword(pwd)) {
                    Toast.makeText(this, getString(R.string.pwd_style_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialogShow(false);
                // 应答为 passenger_info，按 UserInfoDto 解析
                RcxClientProtocol.userRegister(aQuery, (Class) UserInfoDto.class, areaCode, userPhone, code, pwd, LoginPwdActivity.deviceId(this),
                        ShareFavors.getInstance().get("city_name"), GlobalConstants.IpAddress, GlobalConstants.Mac,
                        ShareFavors.getInstance().get("lat"), ShareFavors.getInstance().get("lng"),
                        new HttpCallBackImplement<Object>() {
                            @Override
                            public void onSuccess(Object result) {
                                loadingDialogDismiss();
                                // The cast matches the class passed to userRegister; the phone and
                                // passenger info are handed over before this screen finishes,
                                // without the exit animation the back button uses.
                                LoginPwdActivity.loginSuccess(userPhone, ((UserInfoDto) result).getPassenger_info());
                                finish();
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
        }
    }

    /**
     * Each message lowers countdownSeconds by one and, while it is above zero, shows it and
     * schedules the next message one second later; at zero it re-enables the button and schedules
     * nothing, ending the loop.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                aQuery.id(R.id.id_btn_getcode_register).enabled(true).text(R.string.btn_get_code);
            } else {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                aQuery.id(R.id.id_btn_getcode_register).enabled(false).text(countdownSeconds + "s");
            }
        }
    };

    /**
     * Example: startCountdown(60) sets 61, the immediate message shows 60s, then 59s down to 1s
     * once a second, and the message after 60 s restores the button; removing pending messages
     * first keeps two loops from ticking the same counter.
     */
    private void startCountdown(int time) {
        countdownSeconds = time + 1;
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the loop stops with the screen.
        countdownHandler.removeMessages(0);
    }
}
