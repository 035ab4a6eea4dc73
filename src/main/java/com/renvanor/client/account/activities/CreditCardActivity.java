/*
 * Shows whether the user has a credit card bound and lets them bind one, open the rules page, or
 * unbind by long-pressing the card. On each resume getUserInfo fetches the user record, and its
 * success path hands the card number to showLayout, which switches between the no-card and
 * have-card layouts and fills in the masked number. The unbind listener built in initData is
 * offered through a confirm dialog. When the server accepts the unbind, the screen fetches user
 * info again instead of changing the layout itself, so the view follows server state.
 */
package com.renvanor.client.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.activities.BindCreditPhotoActivity;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定信用卡主页面
 */
public class CreditCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_creditcard);
	}

	@Override
	protected void initView() {
		// The handler is named by the string "onClick", so renaming the public onClick(View)
		// method below would silently break these three click bindings.
		aQuery.find(R.id.layout_bind).clicked(this, "onClick");
		aQuery.find(R.id.tv_rule).clicked(this, "onClick");
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
		aQuery.id(R.id.common_text_title).text(R.string.credit_title).textColorId(R.color.text_black);
		((RelativeLayout)aQuery.id(R.id.layout_card).getView()).setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				 // The dialog gets a cancel label, an unbind label and a notice title, plus
				 // unbindListener as read at press time, so it is whatever initData assigned.
				 UiUtil.showAlertDialog(CreditCardActivity.this, getResources().getString(R.string.cancel), getResources().getString(R.string.credit_unbind), false, "",
					getResources().getString(R.string.credit_dialog_notice_title), unbindListener);
				// Returning true consumes the long press, so no ordinary click is also delivered
				// to the card layout.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume means returning from BindCreditPhotoActivity shows the newly
		// bound card without any result callback.
		getUserInfo();
	}
	
	@Override
	protected void initData() {
		
		// Runs when the user confirms the unbind dialog; each callback path hides the dialog, and
		// only success triggers a refresh of the card state.
		unbindListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//下面是请求解绑接口数据
				RcxClientProtocol.unbindCreditAll(aQuery, Object.class, new HttpCallBack<Object>() {

					@Override
					public void onSuccess(Object result) {
						// The layout is not changed here; getUserInfo reloads the record and
						// showLayout then shows the no-card view once the server reports "0".
						getUserInfo();
						UiUtil.hideAlertDialog();
					}
					
					@Override
					public void taskExcept(String reason, int requstCode) {
						UiUtil.hideAlertDialog();
						Toast.makeText(CreditCardActivity.this, reason, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void netExcept(String reason, int requstCode) {
						UiUtil.hideAlertDialog();
						Toast.makeText(CreditCardActivity.this, getResources().getString(R.string.net_error_click_again), Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void netStatus(boolean showLoading, boolean isOk) {
						
					}
				});
				
			}
		};
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.layout_bind:
			// Analytics event recorded before opening the bind flow.
			MobclickAgent.onEvent(this, "0112");
			Intent intent=new Intent(this,BindCreditPhotoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, 0);
			break;
		case R.id.tv_rule:
			Intent intent3=new Intent(this,MoWebActivity.class);
			intent3.putExtra("webTag", 2);
			startActivity(intent3);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set in initData and passed to the confirm dialog on each long press of the card layout.
	 */
	private View.OnClickListener unbindListener;

	
	/**
	 * 从服务器获取用户信息
	 */
	public void getUserInfo() {
		// Every callback below dismisses this loading dialog, and netStatus dismisses it too, so
		// it cannot stay open whichever path the request ends on.
		loadingDialogShow(false);
		RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class,
				new HttpCallBack<UserInfoDto>() {

					@Override
					public void onSuccess(UserInfoDto result) {
						handleUserInfo(result);
					}

					// Expects the record to carry passenger info; its credit_card_no alone decides
					// which layout is shown.
					public void handleUserInfo(UserInfoDto userInfo) {
						loadingDialogDismiss();
						Dlogin mdl = userInfo.getPassenger_info();
						showLayout(mdl.getCredit_card_no());
					}

					@Override
					public void taskExcept(String reason, int requstCode) {
						loadingDialogDismiss();
						Toast.makeText(CreditCardActivity.this, reason, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String reason, int requstCode) {
						loadingDialogDismiss();
						// Network failures show a generic long toast instead of the reason text.
						CommonUtil.toast(Toast.LENGTH_LONG,R.string.except_notice);
					}

					@Override
					public void netStatus(boolean showLoading, boolean isOk) {
						loadingDialogDismiss();
					}

				});
	}
	
	
	/**
	 * 动态展示布局
	 * @param Card_NO 信用卡号，"0" 表示未绑卡
	 */
	public void showLayout(String Card_NO)
	{
		// Only the exact string "0" counts as no card; any other value shows the card view with
		// masked digits.
		if("0".equals(Card_NO))
		{
			aQuery.id(R.id.layout_no_card).visibility(View.VISIBLE);
			aQuery.id(R.id.layout_have_card).visibility(View.GONE);
		}else
		{
			// When the USER_JOINTLY preference is "1" the iv_lmk image replaces the card type
			// text; any other value shows the text.
			if(ShareFavors.getInstance().get("USER_JOINTLY").equals("1"))
			{
				aQuery.id(R.id.iv_lmk).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_type).visibility(View.GONE);
			}else
			{
				aQuery.id(R.id.iv_lmk).visibility(View.GONE);
				aQuery.id(R.id.tv_type).visibility(View.VISIBLE);
			}
			
			aQuery.id(R.id.layout_no_card).visibility(View.GONE);
			aQuery.id(R.id.layout_have_card).visibility(View.VISIBLE);
			// Shorter card numbers are clamped to the string bounds.
			// For "1234567812345678" this shows " 5678".
			aQuery.id(R.id.card_end).text(" " +Card_NO.substring(Math.max(0, Card_NO.length() - 4), Card_NO.length())) ;
			// Takes characters length-16 to length-12 (clamped to the string), so "1234567812345678" shows "1234 ".
			int start = Math.max(0, Card_NO.length() - 16);
			aQuery.id(R.id.card_start).text(Card_NO.substring(start, Math.min(Card_NO.length(), start + 4)) + " ");
		}
		
	}
	
}
