/*
 * Starts a UnionPay payment from a payload string. When the payload is missing, or startPay
 * returns 2 or -1, it shows a dialog through BangcleViewHelper instead.
 */
package com.renvanor.client.user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.R;
import com.renvanor.client.utils.ApkInstaller;
import com.renvanor.client.utils.SomeLimit;
import com.unionpay.UPPayAssistEx;

public class UnionPayUtil {
	/**
	 * Passed unchanged as the mode argument of startPay.
	 */
	private static String payMode = "00";

	public static void PayUnionpay(final Activity activity, final String payData) {
		// A payload that SomeLimit.isNull rejects gets the net_error dialog, and startPay is never
		// called.
		if (SomeLimit.isNull(payData)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.error_message));
			builder.setMessage(activity.getString(R.string.net_error));
			builder.setNegativeButton(activity.getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			BangcleViewHelper.show(builder.create());
		} else {
			// result is final so that the button listener below can read it when the user
			// confirms.
			final int result = UPPayAssistEx.startPay(activity, null, null, payData,
					payMode);
			// Only these two results prompt the user; any other return value shows nothing here.
			if (result == 2 || result == -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(R.string.action_prompt));
				builder.setMessage(activity.getString(R.string.yin_lian_app));
				builder.setNegativeButton(activity.getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// For -1, the bundled UPPayPluginEx.apk is installed from assets
								// first, and the download page opens only if installFromAssets
								// returns false. For 2, the page opens directly.
								if (result == -1) {
									if (!ApkInstaller.installFromAssets(activity, "UPPayPluginEx.apk")) {
										ApkInstaller
												.openDownloadWeb(
														activity,
														"https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
									}
								} else if (result == 2) {
									ApkInstaller
											.openDownloadWeb(
													activity,
													"https://mobile.unionpay.com/getclient?platform=android&type=securepayplugin");
								}
								dialog.dismiss();
							}
						});
				builder.setPositiveButton(activity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				BangcleViewHelper.show(builder.create());
			}
		}
	}
}
