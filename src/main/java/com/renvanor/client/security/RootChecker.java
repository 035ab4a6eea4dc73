/*
 * Reports true only when an su binary exists in /system/bin or /system/xbin and launching su and
 * sending exit ends with status 0. The file test runs first, so su is executed only after a binary
 * is found.
 */
package com.renvanor.client.security;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;

public class RootChecker extends Checker {

	@Override
	protected boolean doCheck() {
		return hasSuBinary() && getRootAhth1();
	}

	private boolean hasSuBinary() {
		boolean flag = false;
		try {
			if (!new File("/system/bin/su").exists()) {
				if (!new File("/system/xbin/su").exists()) {
					flag = false;
				} else
					flag = true;
			} else
				flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public synchronized boolean getRootAhth1() {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");

			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int exitValue = process.waitFor();
			if (exitValue == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.d("*** DEBUG ***", "Unexpected error - Here is what I know: " + e.getMessage());
			// Any failure to start su or talk to it counts as not rooted.
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
