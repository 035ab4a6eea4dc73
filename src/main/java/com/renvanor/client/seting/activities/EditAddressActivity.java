/*
 * Screen that only inflates the setting_act_edit layout; initView and initData do nothing, so it
 * sets up no handlers and no data.
 */
package com.renvanor.client.seting.activities;

import android.os.Bundle;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

public class EditAddressActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_act_edit);
		
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}
}
