/*
 * Reports facts about this installation and about other packages: a per-install identifier kept in
 * SharedPreferences, and whether a given package is installed.
 */
package com.rp.repai.myhelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * 本机和已安装应用的信息
 */
public class AppInfoHelper {

	/** 本次安装的标识（app_oid）：第一次用时生成，存在 SharedPreferences 里 */
	public static String getAppoid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		String appoid = sp.getString("app_oid", null);
		// Absent on first use, so a random UUID with the dashes removed (32 hex characters) is
		// generated and committed synchronously; later calls then return the same value.
		if (appoid == null) {
			appoid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("app_oid", appoid).commit();
		}
		return appoid;
	}

	public boolean isInstalledOfApp(Context context, String packageName) {
		try {
			// The lookup throws NameNotFoundException when the package is not installed, and that
			// case is returned as false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
