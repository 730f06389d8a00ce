/*
 * Small shared helpers: a process-wide double-tap guard based on uptime, and a lookup of the app's
 * version name.
 */
package com.rp.repai.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

/**
 * 常用工具
 */
public class SomeUtil {
	private static final long FAST_CLICK_TIME = 500;
	// 第一次调用不算连点
	private static long lastClickTime = -FAST_CLICK_TIME;

	/**
	 * 距上一次调用不到 500 毫秒时为 true（连点）；时钟倒退时不算
	 */
	public static boolean isFastClick() {
		// uptimeMillis counts from boot and does not follow changes to the wall clock.
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// Calls at 1000 and 1400 ms give an interval of 400, so the second counts as fast. The
		// time is stored either way, so a third call at 1800 is also fast.
		boolean fast = interval >= 0 && interval < FAST_CLICK_TIME;
		lastClickTime = time;
		return fast;
	}

	/**
	 * 应用的版本名（versionName）
	 */
	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the app's own package cannot be found.
			return "";
		}
	}
}
