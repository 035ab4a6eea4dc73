/*
 * Runs a screen where the user enters an email, requests a verification code for it, then submits
 * that code with a new password to bind the email. The "from" intent extra picks a reset mode,
 * which uses its own title and its own set of ShareFavors keys (those ending in _RESET) so the two
 * modes never share saved values. After a code is sent, the address, send time and a "1" flag are
 * persisted, so reopening the screen within 600 seconds resumes the get-code countdown instead of
 * re-enabling the button. Three text watchers keep 0/1 flags that together decide whether the
 * submit button is enabled.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.event.VerifyEvent;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.util.Date;

public class MailVerificationActivity extends BaseActivity {
    /**
     * boolean 是否未登录
     */
    private boolean notLoggedIn;
    /**
     * Taken from intent extras when present and otherwise left null; both are sent in the bind
     * request and forwarded to LoginPwdActivity.
     */
    private String userPhone;
    private String areaCode;

    /**
     * Each holds 0 or 1; the commit button is enabled only while all three are 1, as checked in
     * releaseLoadingDialog.
     */
    private int pwdEntered, emailValid, codeEntered;
    private ShareFavors shareFavors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_verification);
    }

    @Override
    protected void initView() {
        shareFavors = ShareFavors.getInstance();
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        //设置按钮的初始样式
        aQuery.id(R.id.id_btn_getcode_mailverification).enabled(false).textColorId(R.color.white_40);
        aQuery.id(R.id.id_btn_commit_mailverification).enabled(false).textColorId(R.color.white_40);

        aQuery.id(R.id.id_btn_getcode_mailverification).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_commit_mailverification).clicked(this, "onClicked");

        // The two branches below mirror each other and differ only in the ShareFavors keys and the
        // strings they use.
        if (getIntent().hasExtra("from")) {
            if (!SomeLimit.isNull(shareFavors.get("MAIL_NUMBER_RESET"))) {//有缓存值
                String mail = shareFavors.get("MAIL_NUMBER_RESET");
                aQuery.id(R.id.id_et_mail_mailverification).getEditText().setText(mail);
                // The text watchers are only attached further down, so setting the text here fires
                // none of them; updateEmailState is called directly to set emailValid and the
                // get-code button.
                updateEmailState(mail);
            } else {
                aQuery.id(R.id.id_et_mail_mailverification).getEditText().setHint(getResources().getString(R.string.write_new_mailnumber));
            }
            aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.reset_secutity));

            // The countdown resumes only if the field holds the same address the last code went to
            // and the flag is still "1"; editing the email resets the flag to "0".
            String mailNumber = aQuery.id(R.id.id_et_mail_mailverification).getEditText().getText().toString();
            if (!TextUtil.isEmpty(mailNumber) && mailNumber.equals(shareFavors.get("MAIL_NUMBER_RESET_DAOJISHI"))
                    && shareFavors.get("MAIL_VER_RESET").equals("1")) {
                Long currentTime = new Date(System.currentTimeMillis()).getTime();
                // This timestamp is written in the same onSuccess that sets the flag to "1", so it
                // is present whenever this branch runs.
                Long userLoginTime = Long.parseLong(shareFavors.get("USER_DAOJISHI_MAILVERIFICATION_RESET"));
                // Milliseconds are divided by 1000 and truncated to whole seconds; for example, a
                // code sent 250.7 s ago gives interval 250 and a resumed countdown of 350. At 600
                // or more, no countdown is started.
                int interval = (int) ((currentTime - userLoginTime) / 1000);// 获取时间差
                if (interval < 600) {
                    startCountdown(600 - interval);
                }
            }
        } else {
            if (!SomeLimit.isNull(shareFavors.get("MAIL_NUMBER"))) {//有缓存值
                aQuery.id(R.id.id_et_mail_mailverification).getEditText().setText(shareFavors.get("MAIL_NUMBER"));
                updateEmailState(shareFavors.get("MAIL_NUMBER"));
            } else {
                aQuery.id(R.id.id_et_mail_mailverification).getEditText().setHint(getResources().getString(R.string.write_mail));
            }
            aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.mail_verification));

            String mailNumber = aQuery.id(R.id.id_et_mail_mailverification).getEditText().getText().toString();
            if (!TextUtil.isEmpty(mailNumber) && mailNumber.equals(shareFavors.get("MAIL_NUMBER_DAOJISHI"))
                    && shareFavors.get("MAIL_VER").equals("1")) {
                Long currentTime = new Date(System.currentTimeMillis()).getTime();
                Long userLoginTime = Long.parseLong(shareFavors.get("USER_DAOJISHI_MAILVERIFICATION"));
                int interval = (int) ((currentTime - userLoginTime) / 1000);// 获取时间差
                if (interval < 600) {
                    startCountdown(600 - interval);
                }
            }
        }

        //是否未登陆
        notLoggedIn = getIntent().getBooleanExtra("not_login", false);

        if (getIntent().hasExtra("user_phone")) {
            userPhone = getIntent().getStringExtra("user_phone");
        }
        if (getIntent().hasExtra("area_code")) {
            areaCode = getIntent().getStringExtra("area_code");
        }

        //监听输入内容,记录各项输入是否填写，以改变提交按钮颜色及状态
        aQuery.id(R.id.id_et_pwd_mailverification).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!SomeLimit.isNull(s.toString())) {
                    pwdEntered = 1;
                } else {
                    pwdEntered = 0;
                }
                releaseLoadingDialog();
            }
        });
        aQuery.id(R.id.id_et_mail_mailverification).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //TODO 正则判断邮箱号 error提示
                countdownHandler.removeCallbacksAndMessages(null);
                countdownSeconds = 0;
                if (getIntent().hasExtra("from")) {
                    shareFavors.put("MAIL_VER_RESET", "0");
                } else {
                    shareFavors.put("MAIL_VER", "0");
                }
                // Restores the get-code label that the countdown had replaced with "Ns".
                aQuery.id(R.id.id_btn_getcode_mailverification).text(R.string.btn_get_code);//按钮初始化值
                if (!SomeLimit.isNull(s.toString())) {
                    //TODO 更改获取验证码按钮click可使用

                    updateEmailState(s.toString());
                } else {
                    // Emptying the field only clears the flag here; it does not change the
                    // get-code button.
                    emailValid = 0;
                }
                releaseLoadingDialog();
            }
        });
        aQuery.id(R.id.id_et_code_mailverification).getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!SomeLimit.isNull(s.toString())) {
                    codeEntered = 1;
                } else {
                    codeEntered = 0;
                }
                releaseLoadingDialog();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending ticks stops the handler from updating views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        // The current text is saved untrimmed under the mode's key, and initView restores it on
        // the next open.
        String mail = aQuery.id(R.id.id_et_mail_mailverification).getEditText().getText().toString();
        if (getIntent().hasExtra("from")) {
            shareFavors.put("MAIL_NUMBER_RESET", mail);
        } else {
            shareFavors.put("MAIL_NUMBER", mail);
        }
    }

    /**
     * Registered by name through AQuery's clicked(this, "onClicked"), so the name, public
     * visibility and View parameter must stay as they are. All three fields are read before the
     * switch, and only the email is trimmed.
     */
    public void onClicked(View v) {
        String mail = aQuery.id(R.id.id_et_mail_mailverification).getEditText().getText().toString().trim();
        String checkCode = aQuery.id(R.id.id_et_code_mailverification).getEditText().getText().toString();
        String newPwd = aQuery.id(R.id.id_et_pwd_mailverification).getEditText().getText().toString();
        switch (v.getId()) {
            case R.id.common_btn_exit:
                this.finish();
                this.overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_btn_getcode_mailverification:
                // Validator checks the trimmed field text. The request below sends `mail`, the
                // same trimmed text.
                if (!Validator.isEmail(aQuery.id(R.id.id_et_mail_mailverification).getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialogShow(false);
                // The trimmed mail is captured by the callback and persisted on success, so the
                // resume check in initView compares against this exact string.
                RcxClientProtocol.getMailCode(aQuery, Object.class, mail, "15",
                        new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object resultModel) {
                                loadingDialogDismiss();
                                //倒计时开始
                                Toast.makeText(MailVerificationActivity.this, getString(R.string.mail_code_have_send), Toast.LENGTH_SHORT).show();
                                // The countdown runs before the values are stored. Both happen
                                // only on success, so a failed request leaves the button usable.
                                startCountdown(600);
                                // The send time is stored as a millisecond string, and initView
                                // parses it back with Long.parseLong.
                                Date userLoginTime = new Date(System.currentTimeMillis());
                                if (getIntent().hasExtra("from")) {
                                    //存储值
                                    shareFavors.put("MAIL_NUMBER_RESET_DAOJISHI", mail);
                                    shareFavors.put("USER_DAOJISHI_MAILVERIFICATION_RESET", userLoginTime.getTime() + "");
                                    shareFavors.put("MAIL_VER_RESET", "1");
                                } else {
                                    //存储值
                                    shareFavors.put("MAIL_NUMBER_DAOJISHI", mail);
                                    shareFavors.put("USER_DAOJISHI_MAILVERIFICATION", userLoginTime.getTime() + "");
                                    shareFavors.put("MAIL_VER", "1");
                                }

                            }

                            @Override
                            public void taskExcept(String errorMessage, int resultCode) {
                                loadingDialogDismiss();
                                // Server-side failures show the returned message, while network
                                // failures at 250 show a fixed notice; both dismiss the loading
                                // dialog first.
                                CommonUtil.toast(1, errorMessage);
                            }

                            @Override
                            public void netExcept(String errorMessage, int errorCode) {
                                loadingDialogDismiss();
                                CommonUtil.toast(1, R.string.except_notice);
                            }

                            @Override
                            public void netStatus(boolean needLogout, boolean msloginOut) {

                            }
                        });

                break;
            case R.id.id_btn_commit_mailverification:
                // The checks run in order: no space in the password, password format, email
                // format, code length of at least 6, then code content. The first failure shows
                // its message and sends nothing. Using return here instead of break has the same
                // effect because nothing follows the switch.
                if (newPwd.contains(" ")) {
                    CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
                    return;
                }
                if (!Validator.isPassword(newPwd)) {
                    Toast.makeText(this, getString(R.string.pwd_style_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!Validator.isEmail(aQuery.id(R.id.id_et_mail_mailverification).getText().toString().trim())) {
                    Toast.makeText(this, getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (checkCode.length() < 6) {
                    Toast.makeText(this, getString(R.string.checkcode_format_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code must not repeat a single character and must pass Validator.isNum. For
                // example, "111111" is rejected here, while "123456" passes hasDifferentChars.
                if (hasDifferentChars(checkCode) && Validator.isNum(checkCode)) {
                    //验证通过
                } else {
                    Toast.makeText(this, getString(R.string.checkcode_format_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                ;
                loadingDialogShow(false);
                // userPhone and areaCode may be null if the launching intent lacked those extras.
                RcxClientProtocol.userBindMailVerifivation(aQuery, Object.class, userPhone, areaCode, checkCode, newPwd, mail,
                        new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object resultModel) {
                                loadingDialogDismiss();
                                Toast.makeText(MailVerificationActivity.this, getString(R.string.mail_check_success), Toast.LENGTH_SHORT).show();
                                //成功后跳转
                                ShareFavors.getInstance().putEncrypt("email", mail);
                                if (notLoggedIn) {//未登陆
                                    // The not-logged-in caller is told through a VerifyEvent(0)
                                    // posted on the default EventBus; this screen then closes.
                                    EventBus.getDefault().post(new VerifyEvent(0));
                                    finish();
                                } else {
                                    // Logged-in users go on to LoginPwdActivity with the same
                                    // phone and area code, and this screen is finished so Back
                                    // does not return to it.
                                    Intent intent = new Intent(MailVerificationActivity.this, LoginPwdActivity.class);
                                    intent.putExtra("user_phone", userPhone);
                                    intent.putExtra("area_code", areaCode);
                                    startActivity(intent);
                                    finish();
                                }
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

                            @Override
                            public void netStatus(boolean needLogout, boolean msloginOut) {

                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Despite its name, it only sets the commit button's enabled state and colour from the three
     * input flags.
     */
    private void releaseLoadingDialog() {
        if (pwdEntered == 1 && emailValid == 1 && codeEntered == 1) {
            aQuery.id(R.id.id_btn_commit_mailverification).enabled(true).textColorId(R.color.white);
        } else {
            aQuery.id(R.id.id_btn_commit_mailverification).enabled(false).textColorId(R.color.white_40);
        }
    }

    /**
     * Created without a Looper argument during field initialisation, so it runs on the thread that
     * builds the activity. Each message lowers countdownSeconds by one. While the value stays
     * positive, it shows "Ns" and schedules the next tick 1000 ms later; at 0 or below, it
     * re-enables the button. For example, startCountdown(3) shows "2s", then "1s", then restores
     * the label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                aQuery.id(R.id.id_btn_getcode_mailverification).enabled(true);
                aQuery.id(R.id.id_btn_getcode_mailverification).text(R.string.btn_get_code).textColorId(R.color.white);
            } else if (countdownSeconds < 0) {
                aQuery.id(R.id.id_btn_getcode_mailverification).enabled(true).text(R.string.btn_get_code).textColorId(R.color.white);
            } else {
                Message message = new Message();
                countdownHandler.sendMessageDelayed(message, 1000);
                aQuery.id(R.id.id_btn_getcode_mailverification).enabled(false).text(countdownSeconds + "s").textColorId(R.color.white_40);
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Shared by startCountdown, the tick handler and the email watcher, which zeroes it to cancel
     * a running countdown.
     */
    private int countdownSeconds;

    /**
     * The first tick is sent immediately, so the label first shows time-1. The handler does not
     * read arg1 or what; it uses countdownSeconds instead.
     */
    private void startCountdown(int time) {
        countdownSeconds = time;
        Message message = new Message();
        message.arg1 = countdownSeconds;
        message.what = 1;
        countdownHandler.sendMessage(message);
    }

    /**
     * 检查 包含不同的字符
     */
    private boolean hasDifferentChars(String content) {
        // Returns true as soon as any character differs from the first. For example, "121" gives
        // true and "777777" gives false. An empty string would make substring(0, 1) throw, which
        // the length check before the call prevents.
        boolean hasDifferentChars = false;
        String first = content.substring(0, 1);
        for (int i = 0; i < content.length(); i++) {
            String item = content.substring(i, i + 1);
            if (!first.equals(item)) {//输入的字符不连续相同
                hasDifferentChars = true;
                break;
            }
        }
        return hasDifferentChars;
    }

    private void updateEmailState(String s){//Todo 正则判断邮箱号
        // indexOf("@") > 0 requires an '@' that is not the first character: "a@b" passes, while
        // "@b" and "ab" fail. This only sets emailValid and the get-code button; the commit button
        // is recomputed by whichever watcher calls releaseLoadingDialog afterward.
        if (s.toString().indexOf("@") > 0) {
            //可使用
            emailValid = 1;
            aQuery.id(R.id.id_btn_getcode_mailverification).enabled(true)
                    .textColorId(R.color.white);//更改获取验证码按钮click可使用
        } else {
            emailValid = 0;
            aQuery.id(R.id.id_btn_getcode_mailverification).enabled(false)
                    .textColorId(R.color.white_40);
        }
    }
}
