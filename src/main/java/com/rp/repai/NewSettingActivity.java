/*
 * Switches the product list mode stored in SharePreference and logs the user out. Logout calls the
 * server's cancel endpoint on a worker thread. The handler then clears the local session in every
 * case, so the local login ends even when the server cannot be reached.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

/**
 * 设置：商品列表的显示方式（列表/大图），退出登录
 */
public class NewSettingActivity extends Activity implements OnClickListener {
	private DataParsing dataParsing = new DataParsing();
	private SharePreference mSharePreference;
	private TextView modeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_setting);
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		mSharePreference = new SharePreference(this);
		modeText = (TextView) findViewById(R.id.setting_mode_text);
		showMode();
		findViewById(R.id.titleBack).setOnClickListener(this);
		findViewById(R.id.setting_mode).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	private void showMode() {
		// true means list mode and false means large images; CollectActivity reads the same flag.
		modeText.setText(mSharePreference.getImg2list() ? "列表" : "大图");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.out);
			break;
		case R.id.setting_mode:
			// The new value is written first and then read back in showMode to refresh the label.
			mSharePreference.setImg2list(!mSharePreference.getImg2list());
			showMode();
			break;
		case R.id.setting_logout:
			// Disabled so that repeated taps do not send the request again; the screen closes once
			// the handler runs.
			v.setEnabled(false);
			final String url = HttpUrl.cancleUrl + "&access_token=" + AppFlag.getAccess_token();
			new Thread(new Runnable() {
				public void run() {
					try {
						dataParsing.getCancle(NewSettingActivity.this, url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted outside the try block, so the local logout also happens when the
					// request throws.
					handler.sendMessage(handler.obtainMessage(4007));
				}
			}).start();
			break;
		}
	}

	/** 不管后台是否应答，本机都退出登录，回到“我的” */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Clears the whole "login_info" file that LoginActivity.saveLogin writes. It then
			// resets AppFlag and broadcasts "myaction" so that live pages such as the cart reload
			// in the logged-out state.
			getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().clear().commit();
			AppFlag.setAccess_token(null);
			AppFlag.setIsLogin(false);
			sendBroadcast(new Intent("myaction"));
			Toast.makeText(NewSettingActivity.this, "已退出登录", Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.out);
		}
	};
}
