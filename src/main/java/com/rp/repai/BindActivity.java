/*
 * Binds a phone number to the WeChat account given by the "unionid" extra and, once the binding
 * succeeds, logs the user in. Both buttons read the trimmed phone and code fields and start a
 * background thread for the request. The thread stores the parsed result in a field and posts a
 * message code. The handler turns that code into a toast or, for a bound account, into saveLogin
 * followed by finish.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.LoginBean;
import com.ssgou.xianyu.R;

import java.util.HashMap;

/**
 * 微信账号绑定手机号（WXEntryActivity 在账号未绑定时打开，传 unionid），绑定后即登录
 */
public class BindActivity extends Activity implements View.OnClickListener {
	private EditText phone, code;
	private String unionid;
	private DataParsing dataParsing = new DataParsing();
	private HashMap<String, String> codeMap;
	private LoginBean loginBean;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Toast.makeText(BindActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 1002:// 验证码
				Toast.makeText(BindActivity.this, codeMap.get("reason"), Toast.LENGTH_SHORT).show();
				break;
			case 1003:// 绑定
				// Status "1" is the only success value; any other status shows the reason text
				// from the server.
				if ("1".equals(loginBean.getStatus())) {
					LoginActivity.saveLogin(BindActivity.this, loginBean.getRp_uid(), loginBean.getRp_access_token());
					finish();
				} else {
					Toast.makeText(BindActivity.this, loginBean.getReason(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		unionid = getIntent().getStringExtra("unionid");
		phone = (EditText) findViewById(R.id.bind_phone);
		code = (EditText) findViewById(R.id.bind_code);
		findViewById(R.id.bind_get_code).setOnClickListener(this);
		findViewById(R.id.bind_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String p = phone.getText().toString().trim();
		final String c = code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bind_get_code:
			if (p.length() == 0) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						// The exception is caught so that a failed request becomes message 1001
						// instead of ending the thread with an uncaught error.
						codeMap = dataParsing.getCodeStatus(getApplicationContext(), HttpUrl.codeUrl + "&phone=" + p);
					} catch (Exception e) {
						codeMap = null;
					}
					handler.sendEmptyMessage(codeMap == null ? 1001 : 1002);
				}
			}).start();
			break;
		case R.id.bind_btn:
			if (p.length() == 0 || c.length() == 0) {
				Toast.makeText(this, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						loginBean = dataParsing.getLoginBean(getApplicationContext(),
								HttpUrl.bindUrl + "&unionid=" + unionid + "&phone=" + p + "&code=" + c);
					} catch (Exception e) {
						loginBean = null;
					}
					// Code 1003 is the only path to saveLogin, so the stored login is written only
					// after a parsed response.
					handler.sendEmptyMessage(loginBean == null ? 1001 : 1003);
				}
			}).start();
			break;
		default:
			break;
		}
	}
}
