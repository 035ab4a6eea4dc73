/*
 * Shows the user message list layout; both init hooks are empty, so nothing else is loaded or
 * wired here.
 */
package com.renvanor.client.user.activities;

import android.os.Bundle;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

public class UserMessageListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_message_list);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}
}
