/*
 * Static holder for process-wide state: the login token and profile fields, the main RadioGroup
 * and TabHost, a network-connected flag, and a shared image loader with its display options. Any
 * class reads and writes these fields directly. Values last only as long as the process, and
 * nothing here persists them.
 */
package com.rp.repai.util;

import android.content.res.Resources;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ssgou.xianyu.R;

/**
 * 全局状态
 */
public class AppFlag {
	/**
	 * Null means not logged in, and CatPopupWindow sends the user to login in that case.
	 */
	private static String access_token;
	private static boolean isLogin;
	private static String portrait_url;
	private static RadioGroup radioGroup;
	private static TabHost tabHost;
	// 由 NetBroadcastReceiver 在网络变化时更新
	private static boolean isConnectInternet = true;

	/**
	 * Universal Image Loader's singleton, which must be initialised with a configuration before it
	 * displays images.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The stub drawable shows while an image loads, for an empty URI and on failure; images are
	 * cached both in memory and on disk.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.stub)
			.showImageForEmptyUri(R.drawable.stub)
			.showImageOnFail(R.drawable.stub)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static String getAccess_token() {
		return access_token;
	}

	public static void setAccess_token(String access_token) {
		AppFlag.access_token = access_token;
	}

	public static void setIsLogin(boolean isLogin) {
		AppFlag.isLogin = isLogin;
	}

	public static void setPortrait_url(String portrait_url) {
		AppFlag.portrait_url = portrait_url;
	}

	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public static void setRadioGroup(RadioGroup radioGroup) {
		AppFlag.radioGroup = radioGroup;
	}

	public static TabHost getTabHost() {
		return tabHost;
	}

	public static void setTabHost(TabHost tabHost) {
		AppFlag.tabHost = tabHost;
	}

	/**
	 * 屏幕宽度（像素）。不需要 Context，所以在界面的成员初始化时也能用。
	 */
	public static int getPhoneWidth() {
		// Reads the system display metrics, so a 1080-pixel-wide portrait screen gives 1080.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Starts true, so code assumes a connection until a change is reported.
	 */
	public static boolean getIsConnectInternet() {
		return isConnectInternet;
	}

	public static void setIsConnectInternet(boolean isConnectInternet) {
		AppFlag.isConnectInternet = isConnectInternet;
	}
}
