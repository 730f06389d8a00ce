/*
 * Shows the invitation page through WebActivity.
 */
package com.rp.repai;

import android.os.Bundle;

import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

/**
 * 邀请好友：当前用户的邀请网页，用网页界面显示。
 */
public class YaoQingActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which reads url from the intent.
		getIntent().putExtra("url", HttpUrl.yaoqing + "&access_token=" + AppFlag.getAccess_token());
		super.onCreate(savedInstanceState);
	}
}
