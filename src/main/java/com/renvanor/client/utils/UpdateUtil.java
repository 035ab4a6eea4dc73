/*
 * checkData sends the version request through RcxClientProtocol; onSuccess hands app_info to
 * showUpdate, which either shows a toast or opens the update dialog. Its confirm button hides the
 * dialog and starts UpdateService with the app name and download URL as extras. checkType controls
 * whether the toasts for no update and for errors are shown, so a check with any other value stays
 * silent unless an update is offered.
 */
package com.renvanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.UpdateService;
import com.renvanor.client.common.beans.UpdateDto;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;

/**
 * Asks the server for the current version and offers the download when need_update is "1"; with
 * is_focus "1" the update is forced (no cancel button). The download runs in UpdateService.
 */
public class UpdateUtil {

	private Context context;
	/**
	 * 1: the user asked, so "no update" and errors are told as well.
	 */
	private int checkType;
	private AQuery aQuery;

	public UpdateUtil(Context context, int checkType, AQuery aQuery) {
		this.context = context;
		this.checkType = checkType;
		this.aQuery = aQuery;
	}

	public void checkData() {
		RcxClientProtocol.getUpdataVersionTask(aQuery, UpdateDto.class, new HttpCallBackImplement<UpdateDto>() {
			@Override
			public void onSuccess(UpdateDto result) {
				showUpdate(result.getApp_info());
			}

			@Override
			public void taskExcept(String response, int statusCode) {
				// A task error shows the server's response text; a network error below shows a
				// fixed string instead.
				if (checkType == 1) {
					Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void netExcept(String response, int statusCode) {
				if (checkType == 1) {
					Toast.makeText(context, R.string.except_notice, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showUpdate(final UpdateDto.UpdateContentDto appInfo) {
		// A missing app_info counts as no update, as does any need_update other than "1", such as
		// "0" or null.
		if (appInfo == null || !"1".equals(appInfo.getNeed_update())) {
			if (checkType == 1) {
				Toast.makeText(context, R.string.version_latest, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// The fourth argument is true only when is_focus equals "1"; the title is filled with the
		// offered version.
		UiUtil.showAlertDialog(context, context.getString(R.string.cancel),
				context.getString(R.string.update_now), "1".equals(appInfo.getIs_focus()),
				context.getString(R.string.update_title, appInfo.getVersion()), appInfo.getContent(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiUtil.hideAlertDialog();
						Intent intent = new Intent(context, UpdateService.class);
						intent.putExtra("app_name", context.getString(R.string.app_name));
						intent.putExtra("url", appInfo.getDownload_url());
						context.startService(intent);
					}
				});
	}
}
