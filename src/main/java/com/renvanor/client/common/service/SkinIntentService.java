package com.renvanor.client.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SkinIntentService extends IntentService {

	/**
	 * The same action is set in startActionDown and checked in onHandleIntent. Intents with any
	 * other action are ignored.
	 */
	private static final String ACTION_DONW = "com.renvanor.client.common.service.action.DOWN";

	private static final String DOWN_LOAD_URL = "DOWN_LOAD_URL";
	private static final String OUT_FILE_NAME = "OUT_FILE_NAME";

	/**
	 * Starts this service to download a skin from the given URL and store it
	 * under the given file name. If the service is already performing a task
	 * this action will be queued.
	 * 
	 * @see IntentService
	 */
	public static void startActionDown(Context context, String param1,
			String param2) {
		// param1 is the download URL and param2 is the final file name inside the external files
		// directory.
		Intent intent = new Intent(context, SkinIntentService.class);
		intent.setAction(ACTION_DONW);
		intent.putExtra(DOWN_LOAD_URL, param1);
		intent.putExtra(OUT_FILE_NAME, param2);
		context.startService(intent);
	}

	public SkinIntentService() {
		super("SkinIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_DONW.equals(action)) {
				final String param1 = intent.getStringExtra(DOWN_LOAD_URL);
				final String fileName = intent.getStringExtra(OUT_FILE_NAME);
				// downloadSkin takes the file name first and the URL second.
				downloadSkin(fileName,param1);
			}
		}
	}

	private void downloadSkin(final String fileName,String url) {
		// getExternalFilesDir returns null when external storage is unavailable. The download is
		// then skipped without any error.
		if (getExternalFilesDir(null) != null) {
			// Every download first writes to this fixed name and overwrites the previous one. It
			// is renamed to the requested name afterwards.
			final File skinFile = new File(getExternalFilesDir(null)
					.getAbsolutePath() + File.separator
					+ "RcxClientSkin.skin");
			InputStream in = null;
			FileOutputStream out = null;
			try {
				HttpURLConnection connection = null;
				URL mURL = new URL(url);
				connection = (HttpURLConnection) mURL.openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// Only 404 is checked here. Other error codes make getInputStream throw, and the
				// catch below swallows that.
				if (connection.getResponseCode() == 404) {
					connection.disconnect();
					throw new Exception("fail!");
				}
				in = connection.getInputStream();
				out = new FileOutputStream(skinFile, false);
				BufferedInputStream bis = new BufferedInputStream(in);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = bis.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.flush();
				// The rename runs on this worker thread before the next queued download starts.
				File baseDir = getApplicationContext()
						.getExternalFilesDir(null);
				File target = new File(baseDir.getAbsolutePath()
						+ File.separator + fileName);
				// The rename happens only when the target resolves inside baseDir. A name
				// containing ".." or a path leading out is ignored, and renameTo's result
				// is not checked.
				if (isInsideDir(baseDir, target)) {
					skinFile.renameTo(target);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (in != null) {
						in.close();
					}
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks. Appending the separator stops "/x/files2" from
	 * matching "/x/files", and baseDir itself does not count as inside. An IOException returns
	 * false.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

}
