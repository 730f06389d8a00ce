package com.rp.repai;

import android.os.Bundle;

import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;

/**
 * 购物车（底部标签"car"）：当前用户的购物车网页，用网页界面显示。
 */
public class CarActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", HttpUrl.carUrl + "&access_token=" + AppFlag.getAccess_token());
		super.onCreate(savedInstanceState);
	}
}
