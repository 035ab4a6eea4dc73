/*
 * Flags a likely emulator: doCheck returns true as soon as a build property matches a known
 * emulator value or one of the listed qemu paths exists, and it checks the properties first.
 */
package com.renvanor.client.security;

import android.os.Build;

import java.io.File;

public class SimulatorChecker extends Checker {

	private static final String[] QEMU_FILES = { "/dev/socket/qemud", "/dev/qemu_pipe",
			"/system/lib/libc_malloc_debug_qemu.so", "/sys/qemu_trace", "/system/bin/qemu-props" };

	@Override
	protected boolean doCheck() {
		// Either the build properties name an emulator image, or a qemu file is present.
		return hasEmulatorBuild() || hasQemuFile();
	}

	private boolean hasEmulatorBuild() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("unknown")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.contains("sdk") || Build.MANUFACTURER.contains("Genymotion");
	}

	private boolean hasQemuFile() {
		for (String path : QEMU_FILES) {
			// A failed probe is printed and treated as absent, so the loop moves on to the next
			// path.
			try {
				if (new File(path).exists()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
