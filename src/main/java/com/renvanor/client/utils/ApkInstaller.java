package com.renvanor.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Installs an apk bundled in assets, or opens a download page for it.
 */
public class ApkInstaller {

	/**
	 * Copies the asset to the app's files and opens the package installer on it. Returns false when
	 * the asset is missing or the copy or the installer fails.
	 */
	public static boolean installFromAssets(Activity activity, String assetName) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = activity.getAssets().open(assetName);
			File file = new File(activity.getExternalFilesDir("download"), assetName);
			fos = new FileOutputStream(file, false);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			fos = null;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			activity.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	public static void openDownloadWeb(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
