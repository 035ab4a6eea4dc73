/*
 * Displays the home layout and nothing else: both setup hooks are empty, so everything shown comes
 * from the layout resource.
 */
package com.renvanor.client.common.activities;

import android.os.Bundle;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

public class HomeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_home);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
}
