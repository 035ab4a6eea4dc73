/*
 * Binds an identity document to the account as a security check. initData reads the phone and area
 * code extras and loads the document types, and the type row opens a picker over those types. The
 * commit button validates name, type, number and password before sending everything to
 * userBindIdCardVerifivation. On success it toasts, posts VerifyEvent(1) and finishes; server and
 * network errors are toasted and leave the screen open.
 */
package com.renvanor.client.user.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.user.beans.CertificatesTypeListDto;
import com.renvanor.client.user.beans.UserIdCardNumber;
import com.renvanor.client.user.event.VerifyEvent;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.user.widget.DialogList;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份证密保：证件类型取自 getCertificationList，提交后通知 VerifyEvent(1)
 */
public class IdCardVerificationActivity extends BaseActivity {
    private String userPhone;
    private String areaCode;
    /**
     * Currently chosen document type; it stays empty until the list loads and setCertType picks
     * the first entry.
     */
    private String certType = "";
    /**
     * Starts as an empty list rather than null, so the size check and the picker work before a
     * load succeeds, or when it never does.
     */
    private List<String> certTypes = new ArrayList<>();
    /**
     * Kept in a field so the item listener, which is created before the dialog exists, can dismiss
     * it.
     */
    private DialogList typeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_verification);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getString(R.string.id_card_verification));
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        aQuery.id(R.id.id_tv_type_idcard).clicked(this, "onClicked");
        aQuery.id(R.id.id_btn_commit_idcard).clicked(this, "onClicked");
    }

    @Override
    protected void initData() {
        userPhone = getIntent().getStringExtra("user_phone");
        areaCode = getIntent().getStringExtra("area_code");
        RcxClientProtocol.getCertificationList(aQuery, CertificatesTypeListDto.class, new HttpCallBackImplement<CertificatesTypeListDto>() {
            @Override
            public void onSuccess(CertificatesTypeListDto result) {
                // A missing or empty list changes nothing: no type is chosen, and tapping the type
                // row stays a no-op.
                if (result.getCertificate_type_list() != null && result.getCertificate_type_list().size() > 0) {
                    certTypes = result.getCertificate_type_list();
                    setCertType(certTypes.get(0));
                }
            }

            @Override
            public void taskExcept(String errorMessage, int resultCode) {
                CommonUtil.toast(1, errorMessage);
            }

            @Override
            public void netExcept(String errorMessage, int errorCode) {
                CommonUtil.toast(1, R.string.except_notice);
            }
        });
    }

    private void setCertType(String type) {
        certType = type;
        aQuery.id(R.id.id_tv_type_idcard).text(type);
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
                break;
            case R.id.id_tv_type_idcard:
                // With no loaded types there is nothing to pick, so the tap is ignored and no
                // empty dialog opens.
                if (certTypes.size() == 0) {
                    break;
                }
                typeDialog = new DialogList(this, certTypes, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes certTypes directly, which holds because the dialog was
                        // built from that same list.
                        setCertType(certTypes.get(position));
                        typeDialog.dismiss();
                    }
                });
                BangcleViewHelper.show(typeDialog);
                break;
            case R.id.id_btn_commit_idcard:
                String name = aQuery.id(R.id.id_et_name_idcard).getText().toString().trim();
                String certNo = aQuery.id(R.id.id_et_number_idcard).getText().toString().trim();
                // The password is not trimmed, so surrounding spaces reach the blank check below
                // and are not dropped.
                String pwd = aQuery.id(R.id.id_et_pwd_idcard).getText().toString();
                // The first checks share one error toast; the number is matched as an ID card only
                // when the type is exactly 身份证, so other document types skip the format check.
                if (SomeLimit.isNull(name) || SomeLimit.isNull(certType) || SomeLimit.isNull(certNo)
                        || ("身份证".equals(certType) && !Validator.isIdCard(certNo))) {
                    Toast.makeText(this, getString(R.string.id_card_num_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // The blank check runs before the pattern check, so a password with spaces gets
                // its own message and not the generic style error.
                if (pwd.contains(" ")) {
                    CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
                    break;
                }
                if (!Validator.isPassword(pwd)) {
                    Toast.makeText(this, getString(R.string.pwd_style_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialogShow(false);
                // The phone and area code come from the intent extras read in initData, not from
                // the form.
                RcxClientProtocol.userBindIdCardVerifivation(aQuery, UserIdCardNumber.class, userPhone, areaCode, pwd, name, certType, certNo,
                        new HttpCallBackImplement<UserIdCardNumber>() {
                            @Override
                            public void onSuccess(UserIdCardNumber result) {
                                loadingDialogDismiss();
                                Toast.makeText(IdCardVerificationActivity.this, getString(R.string.already_verification), Toast.LENGTH_SHORT).show();
                                // Posted before finish, so the subscriber waiting for VerifyEvent
                                // learns of the binding while this screen closes.
                                EventBus.getDefault().post(new VerifyEvent(1));
                                finish();
                            }

                            @Override
                            public void taskExcept(String errorMessage, int resultCode) {
                                loadingDialogDismiss();
                                // A server refusal shows the server's own message; only network
                                // failures use the generic notice.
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
}
