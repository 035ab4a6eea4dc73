/*
 * Static helpers that report connectivity and external-storage state and return storage paths,
 * using the platform Environment and the context registered with AQUtility.
 */
package client.rcx.com.freamworklibs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.androidquery.util.AQUtility;

/**
 * 系统信息：网络状态与存储目录
 * */
public class SystemInfoUtil
{
	/**
	 * 当前是否有可用网络
	 * */
	public static boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) AQUtility.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no ConnectivityManager, no active network, or an active network that
		// is not yet connected.
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSdCardDirectory()
	{
		// Returns the same path as getExternalStorageDirectory.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getExternalStorageDirectory()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getDataDirectory()
	{
		return Environment.getDataDirectory().getAbsolutePath();
	}

	/**
	 * 应用私有目录（/data/data/包名）
	 * */
	public static String getAppDirectory()
	{
		return AQUtility.getContext().getApplicationInfo().dataDir;
	}
}
