/*
 * Collects a phone number and an area code, saves them in shared preferences, asks the server
 * whether the number is registered and has a password, and opens the registration, password-login
 * or password-reset screen to match. The area code starts as "086" and changes only when the user
 * picks an entry in the area-code dialog. That dialog is filled from a cached "service" object. If
 * that cache is empty, an event is posted and the dialog opens later, when a PhoneAreaEvent
 * reports success. A number remembered at commit time fills the field on the next start, and a
 * WritePhoneCloseEvent closes the screen.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.PhoneAreaEvent;
import com.renvanor.client.common.beans.PhoneDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.EareCodeEvent;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.user.beans.WritePhoneCloseEvent;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.user.widget.SelectAreaCodeDialog;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class SetUserPhoneActivity extends BaseActivity {
    /**
     * Sent with the status check and passed to the next screen; it is replaced only in the
     * item-click handler of showAreaCodeDialog.
     */
    private String areaCode = "086";

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set_user_phone);
        setExitAnim(0, R.anim.slide_out_to_bottom);
        setTag(1);
    }

    protected void initView() {
        this.aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").getImageView().setImageResource(R.mipmap.common_icon_exit);
        this.aQuery.find(R.id.common_layout_title).background(R.color.bg_usermain);
        this.aQuery.find(R.id.common_title_bottom_line).visibility(View.GONE);
        this.aQuery.find(R.id.bt_commit).clicked(this, "onClick");
        // Re-evaluated after every edit, so the commit button is enabled exactly while the field
        // holds text; clearing the field disables it again.
        this.aQuery.id(R.id.et_set_phone_num).getEditText().addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                if (TextUtil.isEmpty(editable.toString())) {
                    SetUserPhoneActivity.this.aQuery.id(R.id.bt_commit).enabled(false);
                } else {
                    SetUserPhoneActivity.this.aQuery.id(R.id.bt_commit).enabled(true);
                }
            }
        });
    }

    /**
     * A remembered number ticks the checkbox and fills the field; with none, the box is unticked
     * and the field is left as it is.
     */
    protected void initData() {
        String str = ShareFavors.getInstance().get("remember_phone");
        if (TextUtil.isEmpty(str)) {
            this.aQuery.id(R.id.cb_set_phone).checked(false);
            return;
        }
        this.aQuery.id(R.id.cb_set_phone).checked(true);
        this.aQuery.id(R.id.et_set_phone_num).getEditText().setText(str);
    }

    /**
     * When this screen is destroyed, the listed per-flow phone keys are overwritten with empty
     * strings.
     */
    protected void onDestroy() {
        super.onDestroy();
        ShareFavors.getInstance().put("PHONE_LOGINPWD", "");
        ShareFavors.getInstance().put("PHONE_CODE_RESETPWD", "");
        ShareFavors.getInstance().put("PHONE_FORGRTPED", "");
        ShareFavors.getInstance().put("PHONE_CODE_FORGRTPED", "");
        ShareFavors.getInstance().put("PHONE_REGISTER", "");
        ShareFavors.getInstance().put("PHONE_CODE_REGISTER", "");
        ShareFavors.getInstance().put("PHONE_RESETPWD", "");
        ShareFavors.getInstance().put("PHONE_CODE_RESETPWD", "");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                // Turns the no_double_wrapper view off, and the posted runnable turns it back on
                // 500 ms later.
                this.aQuery.id(R.id.no_double_wrapper).enabled(false);
                AQUtility.postDelayed(new Runnable() {
                    public void run() {
                        SetUserPhoneActivity.this.aQuery.id(R.id.no_double_wrapper).enabled(true);
                    }
                }, 500);
                String obj = this.aQuery.id(R.id.et_set_phone_num).getEditText().getEditableText().toString();
                if (!SomeLimit.isNull(obj)) {
                    // A ticked box stores the number under remember_phone for initData to read
                    // next time; an unticked box blanks it, so the next start leaves the box
                    // unticked.
                    if (this.aQuery.id(R.id.cb_set_phone).isChecked()) {
                        ShareFavors.getInstance().put("remember_phone", obj);
                    } else {
                        ShareFavors.getInstance().put("remember_phone", "");
                    }
                    // The encrypted number and the current area code are written before the
                    // network check, so they are stored even if the check fails.
                    ShareFavors.getInstance().putEncrypt("phone", obj);
                    ShareFavors.getInstance().put("user_eare_code", this.areaCode);
                    checkPhoneStatus(obj);
                    return;
                }
                CommonUtil.toast(1, getString(R.string.phone_num_validate_error));
                return;
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                return;
            case R.id.container_areacode:
                // With no cached list, or an empty one, an EareCodeEvent(0) is posted and the
                // loading dialog shown; onEventMainThread(PhoneAreaEvent) later dismisses it and
                // opens the picker.
                ServiceAllDto serviceAllDto = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
                if (serviceAllDto == null || serviceAllDto.getTel_area_code() == null || serviceAllDto.getTel_area_code().size() <= 0) {
                    EventBus.getDefault().post(new EareCodeEvent(0));
                    loadingDialogShow(false);
                    return;
                }
                showAreaCodeDialog(serviceAllDto.getTel_area_code());
                return;
            default:
                return;
        }
    }

    /**
     * Shows the loading dialog before the request; every callback except netStatus dismisses it.
     */
    private void checkPhoneStatus(final String str) {
        loadingDialogShow(false);
        RcxClientProtocol.getUserCheckStatue(this.aQuery, UserCheckDto.class, str, this.areaCode, new HttpCallBack() {
            public void onSuccess(Object obj) {
                handleUserCheck((UserCheckDto) obj);
            }

            public void handleUserCheck(UserCheckDto userCheckDto) {
                SetUserPhoneActivity.this.loadingDialogDismiss();
                // register == 0 leads to RegisterActivity; otherwise password == 1 leads to
                // LoginPwdActivity, and any other password value leads to ResetPwdActivity. The
                // security value is passed on in each case.
                if (userCheckDto.getRegister() == 0) {
                    SetUserPhoneActivity.this.jumpToNextActivity(str, SetUserPhoneActivity.this.areaCode, userCheckDto.getSecurity(), RegisterActivity.class);
                } else if (userCheckDto.getPassword() == 1) {
                    SetUserPhoneActivity.this.jumpToNextActivity(str, SetUserPhoneActivity.this.areaCode, userCheckDto.getSecurity(), LoginPwdActivity.class);
                } else {
                    SetUserPhoneActivity.this.jumpToNextActivity(str, SetUserPhoneActivity.this.areaCode, userCheckDto.getSecurity(), ResetPwdActivity.class);
                }
            }

            public void netStatus(boolean z, boolean z2) {
            }

            // A server-reported failure toasts the server's own message, while netExcept below
            // shows the generic net_error string instead.
            public void taskExcept(String str, int i) {
                SetUserPhoneActivity.this.loadingDialogDismiss();
                CommonUtil.toast(1, str);
            }

            public void netExcept(String str, int i) {
                SetUserPhoneActivity.this.loadingDialogDismiss();
                CommonUtil.toast(1, SetUserPhoneActivity.this.getString(R.string.net_error));
            }
        });
    }

    /**
     * The target reads the extras user_phone, area_code and security. This screen is not finished,
     * so it stays in the back stack until the exit button or a WritePhoneCloseEvent closes it.
     */
    private void jumpToNextActivity(String str, String str2, int i, Class cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("user_phone", str);
        intent.putExtra("area_code", str2);
        intent.putExtra("security", i);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * The loading dialog is dismissed on both branches. The picker opens only if the event reports
     * success and the cache now holds a non-empty list; otherwise an error toast is shown.
     */
    public void onEventMainThread(PhoneAreaEvent phoneAreaEvent) {
        ServiceAllDto serviceAllDto = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (phoneAreaEvent.isGetPhoneArea() && serviceAllDto != null && serviceAllDto.getTel_area_code() != null && serviceAllDto.getTel_area_code().size() > 0) {
            loadingDialogDismiss();
            showAreaCodeDialog(serviceAllDto.getTel_area_code());
        } else {
            loadingDialogDismiss();
            Toast.makeText(this, getString(R.string.phone_earecode_geterror), 0).show();
        }
    }

    /**
     * Closes this screen whenever a WritePhoneCloseEvent is posted on the event bus.
     */
    public void onEventMainThread(WritePhoneCloseEvent writePhoneCloseEvent) {
        finish();
    }

    /**
     * Window feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar; a touch outside
     * it cancels it.
     */
    private void showAreaCodeDialog(final List<PhoneDto> list) {
        final SelectAreaCodeDialog selectAreaCodeDialog = new SelectAreaCodeDialog(this, list);
        selectAreaCodeDialog.requestWindowFeature(1);
        selectAreaCodeDialog.setCanceledOnTouchOutside(true);
        BangcleViewHelper.show(selectAreaCodeDialog);
        selectAreaCodeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // With an empty list, the label is reset to the tv_code string and areaCode keeps
                // its previous value.
                if (list == null || list.size() <= 0) {
                    SetUserPhoneActivity.this.aQuery.id(R.id.tv_choose_area_code).text((int) R.string.tv_code);
                    selectAreaCodeDialog.dismiss();
                    return;
                }
                // Position i indexes the list. The raw code is saved under eare_code and the
                // stripped code under eare_code_; the label shows "+" plus the stripped code, so
                // "086" is shown as "+86".
                SetUserPhoneActivity.this.areaCode = ((PhoneDto) list.get(i)).getCode();
                String strippedCode = SetUserPhoneActivity.this.stripLeadingZeros(SetUserPhoneActivity.this.areaCode);
                SetUserPhoneActivity.this.aQuery.id(R.id.tv_choose_area_code).text("+" + strippedCode).visibility(View.VISIBLE);
                ShareFavors.getInstance().put("eare_code", SetUserPhoneActivity.this.areaCode);
                ShareFavors.getInstance().put("eare_code_", strippedCode);
                selectAreaCodeDialog.dismiss();
            }
        });
    }

    /**
     * Counts leading '0' characters only when the first character is '0', then returns the
     * remainder. For example, "086" gives i2=1 and "86", "0086" gives "86", "44" is returned
     * unchanged, and "000" gives "".
     */
    private String stripLeadingZeros(String str) {
        int i = 0;
        char[] charArray = str.toCharArray();
        int i2 = 0;
        if ("0".equals(String.valueOf(charArray[0]))) {
            while (i < charArray.length && "0".equals(String.valueOf(charArray[i]))) {
                i2++;
                i++;
            }
        }
        return str.substring(i2);
    }
}
