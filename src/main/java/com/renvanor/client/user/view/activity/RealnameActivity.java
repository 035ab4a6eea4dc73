/*
 * Collects a real name, ID number and password for real-name certification and submits them
 * through RealnamePresenter. Text watchers on the three inputs call checkInfo, which enables the
 * confirm button, with a green background, only when all three are non-empty. confirm validates
 * the password and ID number locally and shows a toast on the first failure. Otherwise it sends
 * the stored phone and area code together with the inputs and an ID-type label. The presenter
 * reports back through the IRealnameView methods: success opens CertificationSuccessActivity and
 * closes this screen, and errors show toasts.
 */
package com.renvanor.client.user.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.presenter.RealnamePresenter;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.user.view.NoMenuEditText;
import com.renvanor.client.user.view.iactivityview.IRealnameView;

import java.util.List;

/**
 * 实名认证页面
 */
public class RealnameActivity extends BaseActivity implements IRealnameView {

    @Bind(R.id.common_text_title)
    TextView titleView;
    @Bind(R.id.ed_realname)
    NoMenuEditText realNameEdit;
    @Bind(R.id.ed_number)
    NoMenuEditText idNumberEdit;
    @Bind(R.id.id_edt_pwd_loginpwd)
    NoMenuEditText passwordEdit;
    @Bind(R.id.btn_confirm)
    RelativeLayout confirmButton;
    /**
     * Assigned only in initData; confirm calls it, so it is null until initData has run.
     */
    RealnamePresenter presenter;

    private Boolean confirmEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_realname);

    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Runs once before any typing, so the button starts in the state that matches the current
        // text, disabled and gray on an empty form.
        checkInfo();
        titleView.setText("实名认证");
        // Each watcher rechecks all three fields after every edit, including deletions, so
        // clearing any one field greys the button again.
        realNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });

        idNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInfo();
            }
        });



    }

    @Override
    protected void initData() {
        // The returned presenter is kept, with this activity registered as its IRealnameView.
        // getCertificateType then requests ID types, which come back through
        // certificationTypeSuccess.
        presenter = new RealnamePresenter().addTaskListener(this);
        presenter.getCertificateType();
    }


    @OnClick(R.id.common_btn_exit)
    public void exit() {
        this.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @OnClick(R.id.btn_confirm)
    public void confirm() {
         // Checks run in order and stop at the first failure: a space in the password, then
         // Validator.isPassword, then an ID number shorter than 18 characters, then
         // Validator.isIdCard. For example, a 17-character number fails the length check and shows
         // the ID error before isIdCard runs.
         if(aQuery.id(R.id.id_edt_pwd_loginpwd).getText().toString().contains(" ")){
                CommonUtil.toast(1,getString(R.string.psw_no_blank_error));
        }else if(!Validator.isPassword(aQuery.id(R.id.id_edt_pwd_loginpwd).getText().toString())){
                 Toast.makeText(this, getString(R.string.pwd_style_error),Toast.LENGTH_SHORT).show();
        }else if(aQuery.id(R.id.ed_number).getText().toString().length()<18){
             Toast.makeText(this, getString(R.string.id_card_num_error),Toast.LENGTH_SHORT).show();
         }else if(!Validator.isIdCard(aQuery.id(R.id.ed_number).getText().toString())){
             Toast.makeText(this, getString(R.string.id_card_num_error),Toast.LENGTH_SHORT).show();
         }else {
             // The presenter is reached only when every check passes. The phone is read decrypted
             // from ShareFavors and the area code as stored. The arguments follow in this order:
             // password, name, the fixed ID-type label, then the number.
             presenter.confirm(ShareFavors.getInstance().getDecrypt("phone"), ShareFavors.getInstance().get("user_eare_code"), passwordEdit.getText().toString(), realNameEdit.getText().toString(), "身份证", idNumberEdit.getText().toString());
         }
    }

    @Override
    public void certificationSuccess() {
        // Starts the success screen before finishing this one, so Back does not return here.
        startActivity(new Intent(this, CertificationSuccessActivity.class));
        finish();
    }

    @Override
    public void certificationTypeSuccess(List<String> _types) {
        if (_types.size() != 0 && _types == null) {
        }
    }


    @Override
    public void businessError(int code, String msg) {
        // Business errors show the server's message as given, whereas netError ignores msg and
        // shows a fixed string.
        Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void netError(int code, String msg) {
        Toast.makeText(this, getString(R.string.net_error),Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showIdType(String type) {

    }


    /**
     * Only emptiness is checked here; format checks wait until confirm. setEnabled(false) stops
     * touches from reaching confirm, and the background swap shows the disabled state.
     */
    public void checkInfo() {
        if (TextUtil.isEmpty(passwordEdit.getText().toString())
                || TextUtil.isEmpty(realNameEdit.getText().toString())
                || TextUtil.isEmpty(idNumberEdit.getText().toString())) {
            confirmEnabled = false;
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.btn_gray);

        } else {
            confirmEnabled = true;
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.btn_green);
        }
    }

}
