/*
 * Shows the current user's cart page in the inherited web view. Whenever a "myaction" broadcast
 * arrives, it reloads the page with the current access token, so this long-lived tab follows
 * login, logout and add-to-cart.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.rp.repai.myview.X5WebView;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

/**
 * 购物车（底部标签"car"）：当前用户的购物车网页，用网页界面显示。
 * 标签页一直活着，所以像其它标签一样收 myaction（登录、退出、加购），用当前 token 重新加载。
 */
public class CarActivity extends WebActivity {
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			((X5WebView) findViewById(R.id.webView)).loadUrl(cartUrl());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the extra is already on the intent while
		// WebActivity's onCreate executes.
		getIntent().putExtra("url", cartUrl());
		super.onCreate(savedInstanceState);
		registerReceiver(myBroadcastReceiver, new IntentFilter("myaction"));
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	private static String cartUrl() {
		return HttpUrl.carUrl + "&access_token=" + AppFlag.getAccess_token();
	}
}
