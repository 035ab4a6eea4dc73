/*
 * Shows the about screen: a title bar with a back button, a version label and three tappable rows.
 * Clicks on all four views go to onClicked. It either closes the screen, opens one of two web
 * pages through an ACTION_VIEW intent, or asks for confirmation before a phone call. The
 * confirmation dialog is kept in a field so that a repeated tap replaces it. When calling is not
 * permitted, a second dialog follows that leads to this app's system settings page.
 */
package com.renvanor.client.seting.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.view.MainAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class AboutMeActivity extends BaseActivity {
	/**
	 * The call confirmation dialog currently shown, or null before the first tap on the hotline
	 * row. showCallDialog dismisses it before replacing it.
	 */
	private MainAlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_act_about_us);
	}

	@Override
	protected void initView() {
		// AQuery binds clicks by method name, so every view registered with "onClicked" needs the
		// public onClicked(View) method below. Renaming that method breaks all four handlers
		// without a compile error.
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked").getImageView()
				.setImageResource(R.mipmap.back_icon);
		aQuery.id(R.id.common_text_title).text(R.string.about_us);
		aQuery.id(R.id.container_gfwz_Url).clicked(this, "onClicked");//官方网址链接
		aQuery.id(R.id.container_gfwb_Url).clicked(this, "onClicked");//官方微博
		aQuery.id(R.id.container_kfdh).clicked(this, "onClicked");//客户热线	
		// 版本号信息
		aQuery.id(R.id.tv_version).text(getResources().getText(R.string.version_name));
	}

	@Override
	protected void initData() {

	}

	public void onClicked(View v) {
		// One Intent is created up front, but only the two browser cases fill it in and start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case R.id.container_gfwz_Url:
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.company.example");//系统根据手机上安装的浏览器打开应用此网址的页面
			intent.setData(content_url);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.container_gfwb_Url:
			intent.setAction("android.intent.action.VIEW");
			Uri content_url1 = Uri.parse("http://weibo.com/example");
			intent.setData(content_url1);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.container_kfdh:
			// An empty title is passed, and the message asks the user to confirm calling customer
			// service.
			showCallDialog("", getResources().getString(R.string.sure_call_customer_service));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}

	}
	private void showCallDialog(String title, String msg) {
		// setCancelable(false) keeps the back key and outside taps from closing the dialog, so the
		// user has to pick one of the two buttons.
		MainAlertDialog.Builder builder = new MainAlertDialog.Builder(this).setMessage(msg)
					.setTitle(title).setCancelable(false)
					.setPositiveButton(R.string.confirm_call, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MobclickAgent.onEvent(AboutMeActivity.this, "0010");
							int permission = AboutMeActivity.this.getPackageManager().checkPermission(
									Manifest.permission.CALL_PHONE,
									AboutMeActivity.this.getPackageName());
							if (permission == PackageManager.PERMISSION_GRANTED) {
							}
							// ACTION_CALL dials straight away and needs CALL_PHONE granted at run
							// time, otherwise startActivity throws a SecurityException. That is
							// why the denied case shows the settings dialog instead of starting
							// the call.
							if (ActivityCompat.checkSelfPermission(AboutMeActivity.this, Manifest.permission.CALL_PHONE) ==
									PackageManager.PERMISSION_GRANTED) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
								startActivity(intent);
							}else {
								showSettingsDialog(AboutMeActivity.this.getString
										(R.string.no_call_permission), AboutMeActivity.this.getString(R.string.open_miss));
							}
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		// Dismissing the old dialog before the field is reassigned means a second tap does not
		// leave an earlier dialog on screen with nothing referring to it.
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = builder.create(R.layout.call_customer_dialog);
		BangcleViewHelper.show(dialog);

	}
	/**
	 * 提示并跳转到应用详情设置页面以开启拨号权限
	 */
	private void showSettingsDialog(String title, String msg){
		BangcleViewHelper.show(new MainAlertDialog.Builder(this).setMessage(msg)
				.setTitle(title).setCancelable(false)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The "package:" URI picks this app's own details page, where the user can
						// grant the call permission by hand.
						Uri packageURI = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AboutMeActivity.this.startActivity(intent);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create());
	}
}
