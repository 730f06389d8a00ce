/*
 * Start-up screen with no layout: it creates the application's floating window if fl is still
 * null, opens TabbarActivity and finishes so Back does not return here.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rp.repai.application.MyApplication;

/**
 * 启动界面：建立悬浮购物车，进入主界面。
 * 静态字段记录登录后要回到哪里（LoginActivity 写入，WXEntryActivity 读取）。
 */
public class WelcomeActivity extends Activity {
	/** 0：登录后打开 newurl */
	public static int isweb = 1;
	public static int chose = 0;
	public static String newurl;
	public static int tag = 0;
	/** 登录后回到哪个界面，见 WXEntryActivity.returnAfterLogin() */
	public static int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getInstance().fl == null) {
			MyApplication.getInstance().window();
		}
		startActivity(new Intent(this, TabbarActivity.class));
		finish();
	}
}
