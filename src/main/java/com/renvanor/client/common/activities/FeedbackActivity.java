/*
 * Collects free-text feedback, checks that it has at least five non-blank characters, and posts it
 * to the server, closing the screen with a slide animation on success. The title bar's back and
 * submit views call onClick by name, and it routes them to finish or to commitAdvices.
 */
package com.renvanor.client.common.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.umeng.analytics.MobclickAgent;

public class FeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_feedback);
	}

	@Override
	protected void initView() {
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
		aQuery.id(R.id.common_text_title).text("问题反馈").textColorId(R.color.text_black);
		aQuery.find(R.id.common_text_right).text("提交").clicked(this ,"onClick").textColorId(R.color.text_green);
	}

	@Override
	protected void initData() {
	}

	/**
	 * Bound by name through the AQuery clicked calls, so its name and public signature must stay
	 * as they are.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.common_text_right:
			String content = aQuery.id(R.id.edit_content).getText().toString();

			// Length is measured after trimming, so "  abc  " counts as 3 and only shows the count
			// error.
			if( content.toString().trim().length() >= 5 ){

				commitAdvices(content);
			}else {
				Toast.makeText(this, getResources().getText(R.string.edit_error_message_count), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	public void commitAdvices(String _Adv){

		loadingDialogShow(false);
		RcxClientProtocol.feedback(aQuery,Object.class,_Adv, new HttpCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				// Records an analytics event before closing; the toast and finish follow only on
				// success.
				MobclickAgent.onEvent(FeedbackActivity.this , "0136");
				loadingDialogDismiss();
				Toast.makeText(FeedbackActivity.this, getResources().getText(R.string.feedback_success), Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}

			@Override
			public void taskExcept(String err, int code) {
				loadingDialogDismiss();
				// Server-side failures show the server's own message, while network failures below
				// show a fixed notice; both keep the screen open so the text can be sent again.
				Toast.makeText(FeedbackActivity.this, err, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void netExcept(String err, int code) {
				loadingDialogDismiss();
				Toast.makeText(FeedbackActivity.this,
						getResources().getString(R.string.except_notice),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void netStatus(boolean netSuc, boolean cacheSuc) {
			}
		});
	}

}
