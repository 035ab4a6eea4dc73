/*
 * Changes the account password. The commit button stays disabled until both the old and new
 * password fields have input, and onClicked validates the pair before calling
 * RcxClientProtocol.userChangePwd. initView reads the phone and area code from ShareFavors, and
 * initData replaces them with intent extras. After a successful change they are passed on to
 * SetUserPhoneActivity, and the activity posts AccountSecurityCloseEvent, logs out through
 * SomeLimit and finishes.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.os.Bundle;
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
import com.renvanor.client.user.event.AccountSecurityCloseEvent;
import com.renvanor.client.user.utils.Validator;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

public class ChangePasswordActivity extends BaseActivity {

	private String phone;
	private ShareFavors shareFavors;
	/**
	 * Set to 1 when the field has text according to SomeLimit.isNull and to 0 otherwise; it is
	 * read together with newPwdFilled to toggle the commit button.
	 */
	private int oldPwdFilled;
	private int newPwdFilled;
	private String areaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
	}

	@Override
	protected void initView() {
		shareFavors = ShareFavors.getInstance();
		phone = shareFavors.getDecrypt("phone");
		areaCode = shareFavors.get("area");

		// AQuery calls onClicked by name through reflection, so that method must stay public and
		// take a single View.
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
		aQuery.id(R.id.common_text_title).text(getResources().getString(
				R.string.reset_pwd));

		aQuery.id(R.id.id_btn_commit_resetpassword).clicked(this,
				"onClicked");

		// The button starts disabled and dimmed until both watchers report input.
		aQuery.id(R.id.id_btn_commit_resetpassword).enabled(false).textColorId(R.color.white_40);

		aQuery.id(R.id.id_et_oldpwd_resetpassword).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!SomeLimit.isNull(s.toString()))
					oldPwdFilled = 1 ;
				else
					oldPwdFilled = 0 ;
				releaseLoadingDialog();
			}
		});
		aQuery.id(R.id.id_et_newpwd_resetpassword).getEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!SomeLimit.isNull(s.toString()))
					newPwdFilled = 1 ;
				else
					newPwdFilled = 0 ;
				releaseLoadingDialog();
			}
		});
	}

	@Override
	protected void initData() {
		Intent i = getIntent();
		// getStringExtra returns null when an extra is absent, so these lines replace the
		// ShareFavors values either way.
		phone = i.getStringExtra("user_phone");
		areaCode = i.getStringExtra("area_code");
	}

	public void onClicked(View v) {
		String oldPwdStr = aQuery.id(R.id.id_et_oldpwd_resetpassword)
				.getTextView().getText().toString();
		String passwordStr = aQuery.id(R.id.id_et_newpwd_resetpassword)
				.getTextView().getText().toString();
		int vid = v.getId();
		switch (vid) {
		case R.id.common_btn_exit:
			this.finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.id_btn_commit_resetpassword:
			// The checks run in order and stop at the first failure: spaces in either field, then
			// Validator.isPassword on the old and then the new password, then the old and new
			// being equal. The request is sent only after all of them pass.
			if (oldPwdStr.contains(" ")){
				CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
				return;
			}
			if (passwordStr.contains(" ")){
				CommonUtil.toast(1, getString(R.string.psw_no_blank_error));
				return;
			}
			if (!Validator.isPassword(oldPwdStr)){
				CommonUtil.toast(1, getString(R.string.old_psw_style_error));
			}
			else if (!Validator.isPassword(passwordStr)) {
				CommonUtil.toast(1, getString(R.string.new_psw_style_error));
			} else {
				if (oldPwdStr.equals(passwordStr)) {
					Toast.makeText(this,getString(R.string.et_error_pswd_same), Toast.LENGTH_SHORT).show();
				}else {
					// The loading dialog is dismissed in onSuccess, netExcept and taskExcept;
					// netStatus leaves it showing.
					loadingDialogShow(false);
					RcxClientProtocol.userChangePwd(aQuery, Object.class,
							oldPwdStr, passwordStr,
							new HttpCallBack<Object>() {
								@Override
								public void onSuccess(Object t) {
									loadingDialogDismiss();
									CommonUtil.toast(1,
											"密码修改成功");
									// The phone and areaCode set in initView and initData are
									// forwarded so the next screen receives them.
									Intent intent = new Intent(ChangePasswordActivity.this,SetUserPhoneActivity.class);
									intent.putExtra("user_phone",phone);
									intent.putExtra("area_code",areaCode);
									startActivity(intent);
									// Posted so that listeners for AccountSecurityCloseEvent can
									// react, before SomeLimit.logout runs and this screen
									// finishes.
									EventBus.getDefault().post(new AccountSecurityCloseEvent());
									SomeLimit.logout();
									finish();
								}

								@Override
								public void netStatus(boolean connected,
										boolean connecting) {

								}

								@Override
								public void netExcept(String message, int status) {
									CommonUtil.toast(1,
											R.string.except_notice);
									loadingDialogDismiss();
								}

								@Override
								public void taskExcept(String message, int status) {
									loadingDialogDismiss();
									// Shows the failure message passed to taskExcept.
									CommonUtil.toast(1,
											message);
									loadingDialogDismiss();
								}
							});
				}
			}
		default:
			break;
		}
	}
	// Enables the commit button only when both password fields have input
	private void releaseLoadingDialog(){
		if(newPwdFilled == 1 && oldPwdFilled == 1){
			aQuery.id(R.id.id_btn_commit_resetpassword)
					.enabled(true).textColorId(R.color.white);
		}else {
			aQuery.id(R.id.id_btn_commit_resetpassword)
					.enabled(false).textColorId(R.color.white_40);
		}
	}
}
