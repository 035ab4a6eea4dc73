/*
 * WeChat's pay result arrives as intent extras, on first start through onCreate or on a later one
 * through onNewIntent; both go to handleIntent, which builds a PayResp from the extras and passes
 * it to onResp. onResp posts the errCode on the default EventBus and finishes, and an intent
 * without extras just finishes.
 */
package com.renvanor.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvanor.client.user.beans.WeiXinPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ypy.eventbus.EventBus;

/**
 * WeChat starts this screen with the pay result; it hands errCode (0 paid, -1 failed, -2
 * cancelled) to the waiting screens as a WeiXinPayEvent and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so a later getIntent() returns it rather than the one the
		// screen was created with.
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (intent.getExtras() != null) {
			onResp(new PayResp(intent.getExtras()));
		} else {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WeiXinPayEvent event = new WeiXinPayEvent();
		event.setErrCode(resp.errCode);
		EventBus.getDefault().post(event);
		finish();
	}
}
