/*
 * Signs in with phone and password. initData takes the phone, area code and security value from
 * the intent. The commit button checks the password and sends it to startLoginPwdTask with the
 * device id, IP, MAC and the last stored location, and on success it passes the returned passenger
 * info to loginSuccess and finishes. The static deviceId and loginSuccess helpers are
 * package-visible and hold no activity state; loginSuccess saves the session into ShareFavors,
 * posts the login events and starts push binding.
 */
package com.renvanor.client.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.promotion.event.LoginSuccessEvent;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.WritePhoneCloseEvent;
import com.renvanor.client.user.event.LoginOtherAddressHint;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

/**
 * 密码登录：由 SetUserPhoneActivity（user_phone、area_code、security）或 MailVerificationActivity 打开
 */
public class LoginPwdActivity extends BaseActivity {
    private String userPhone;
    private String areaCode;
    /**
     * Passed through unchanged to the reset-password screen; it defaults to 0 when the extra is
     * missing.
     */
    private int security;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getString(R.string.login_pwd_title));
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_commit_loginpwd).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_forget_loginpwd).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        userPhone = getIntent().getStringExtra("user_phone");
        areaCode = getIntent().getStringExtra("area_code");
        security = getIntent().getIntExtra("security", 0);
        aQuery.id(R.id.id_tv_phone_loginpwd).text(userPhone);
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_tv_forget_loginpwd:
                // 忘记密码：以验证码重设，重设成功后回到本页登录
                Intent intent = new Intent(this, ResetPwdActivity.class);
                // The phone, area code and security value are forwarded so the reset screen works
                // on the same account.
                intent.putExtra("user_phone", userPhone);
                intent.putExtra("area_code", areaCode);
                intent.putExtra("security", security);
                startActivity(intent);
                // This screen finishes as the reset screen starts, so the login form is not left
                // beneath it.
                finish();
                break;
            case R.id.id_btn_commit_loginpwd:
                // Not trimmed, so a password with spaces reaches the blank check and gets its own
                // message before the pattern check runs.
                String pwd = aQuery.id(R.id.id_edt_pwd_loginpwd).getText().toString();
                if (pwd.contains(" ")) {
                    CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
                    break;
                }
                if (!Validator.isPassword(pwd)) {
                    Toast.makeText(this, getString(R.string.pwd_style_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialogShow(false);
                // The location comes from values stored earlier under lat and lng, not from a
                // fresh fix; deviceId may compute and cache the id on this first use.
                RcxClientProtocol.startLoginPwdTask(aQuery, UserInfoDto.class, areaCode, userPhone, "", pwd, deviceId(this),
                        GlobalConstants.IpAddress, GlobalConstants.Mac, ShareFavors.getInstance().get("lat"), ShareFavors.getInstance().get("lng"),
                        new HttpCallBackImplement<UserInfoDto>() {
                            @Override
                            public void onSuccess(UserInfoDto result) {
                                loadingDialogDismiss();
                                // The phone typed on this screen, not one taken from the reply, is
                                // what loginSuccess stores.
                                loginSuccess(userPhone, result.getPassenger_info());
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
     * 设备号作为 imei 上传；存于 DEVICE_ID，下次启动由 RcxApplication 读入 GlobalConstants.Iemi
     */
    static String deviceId(Context context) {
        // Computed once per process: an empty cached id is filled from ANDROID_ID and saved under
        // DEVICE_ID, and later calls return the cached value.
        if (SomeLimit.isNull(GlobalConstants.Iemi)) {
            GlobalConstants.Iemi = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            ShareFavors.getInstance().put("DEVICE_ID", GlobalConstants.Iemi);
        }
        return GlobalConstants.Iemi;
    }

    /**
     * 登录或注册成功：保存 token 与个人信息（与 UserMainActivity 缓存的键相同），通知等待登录的页面
     */
    static void loginSuccess(String phone, Dlogin info) {
        // Token, phone, amount, real name, sex, email and birthday go through putEncrypt; every
        // other field is stored plain.
        ShareFavors shareFavors = ShareFavors.getInstance();
        shareFavors.putEncrypt("user_token", info.getToken());
        shareFavors.putEncrypt("phone", phone);
        shareFavors.put("area", info.getArea());
        shareFavors.put("user_type", info.getUser_type());
        shareFavors.put("order_count", info.getOrder_count());
        shareFavors.putEncrypt("amount", info.getAmount());
        shareFavors.put("is_bind_no", info.getCredit_card_no());
        shareFavors.put("pay_method", info.getPay_method());
        // Only the company's first group is saved as the payment group; with no company or an
        // empty group list these two keys are not written at all.
        if (info.getCompany() != null && info.getCompany().getGroup_list() != null && info.getCompany().getGroup_list().size() != 0) {
            shareFavors.put("pay_group_id", ((DGroupList) info.getCompany().getGroup_list().get(0)).getId());
            shareFavors.put("pay_groupe_name", ((DGroupList) info.getCompany().getGroup_list().get(0)).getName());
        }
        // The recharge status goes into the global field for the running process and into
        // preferences for later reads.
        GlobalConstants.recharge_status = info.getRecharge_status();
        shareFavors.put("recharge_status", GlobalConstants.recharge_status);
        shareFavors.put("avatar", info.getAvatar());
        shareFavors.put("count_bonus", info.getCount_bonus());
        shareFavors.saveObjBySharedPreferences(info.getCompany(), "compony");
        shareFavors.putEncrypt("real_name", info.getReal_name());
        shareFavors.putEncrypt("sex", info.getSex());
        shareFavors.putEncrypt("email", info.getEmail());
        shareFavors.putEncrypt("birthday", info.getBirthday());
        shareFavors.put("USER_JOINTLY", info.getJointly_card());
        shareFavors.put("preference", info.getPreference());
        shareFavors.put("ONE_KEY_FAST_ORDER", info.getFast_order());
        shareFavors.put("collect_driver_number", info.getCollect_number());
        // Appending "" turns the int certification status into a String before it is stored.
        shareFavors.put("CERT_STATUS", info.getCert_status() + "");
        shareFavors.put("CERT_REALNAME", info.getCert_real_name());
        shareFavors.put("CERT_NO", info.getCert_no());
        // WritePhoneCloseEvent goes out before LoginSuccessEvent, and both follow all the writes
        // above, so subscribers already find the new session stored.
        EventBus.getDefault().post(new WritePhoneCloseEvent());
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        // The hint is posted sticky, so a screen that registers after this call still receives the
        // login tip.
        if (!SomeLimit.isNull(info.getLogin_tips())) {
            EventBus.getDefault().postSticky(new LoginOtherAddressHint(phone, info.getArea(), info.getLogin_tips()));
        }
        // 登录后绑定推送，绑定结果由 RcxPushReceiver.onBind 上传
        PushManager.startWork(RcxApplication.getApplication(), PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_PUSH_API_KEY");
    }
}
