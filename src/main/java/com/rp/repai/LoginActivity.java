/*
 * Logs in with phone and password, or starts WeChat authorization. A password login runs on a
 * worker thread, leaves its result in loginBean and posts 1001 or 1002. On status "1", loggedIn
 * saves the session through saveLogin, opens the destination chosen from WelcomeActivity's static
 * fields, and finishes.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.LoginBean;
import com.ssgou.xianyu.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

/**
 * 登录。调用方用 flag、url、isweb 说明登录后去哪里（规则同 WXEntryActivity.returnAfterLogin()），
 * 这里把它们记到 WelcomeActivity 的静态字段里，微信登录回调也从那里读。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText phone, password;
	private DataParsing dataParsing = new DataParsing();
	private LoginBean loginBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registers this activity with MyApplication as its temp activity.
		MyApplication.getInstance().setTempActivity(this);
		// The defaults are isweb 1 and flag 0. An intent without extras therefore matches no route
		// in loggedIn, which then only finishes.
		WelcomeActivity.isweb = getIntent().getIntExtra("isweb", 1);
		WelcomeActivity.chose = 0;
		WelcomeActivity.newurl = getIntent().getStringExtra("url");
		WelcomeActivity.flag = getIntent().getIntExtra("flag", 0);

		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.weixin_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			final String p = phone.getText().toString().trim();
			// The password is not trimmed, unlike the phone, so leading or trailing spaces stay
			// part of it.
			final String pwd = password.getText().toString();
			if (p.length() == 0 || pwd.length() == 0) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						loginBean = dataParsing.getLoginBean(getApplicationContext(),
								HttpUrl.loginUrl + "&phone=" + URLEncoder.encode(p, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8"));
					} catch (Exception e) {
						loginBean = null;
					}
					handler.sendEmptyMessage(loginBean == null ? 1001 : 1002);
				}
			}).start();
			break;
		case R.id.weixin_login:
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "login";
			// A false result from sendReq is reported as WeChat not being installed. The
			// authorization result is not handled in this activity.
			if (!api.sendReq(req)) {
				Toast.makeText(this, "微信未安装！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 1002:
				if ("1".equals(loginBean.getStatus())) {
					loggedIn(loginBean.getRp_access_token(), loginBean.getRp_uid());
				} else {
					Toast.makeText(LoginActivity.this, loginBean.getReason(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/** 记下登录（同 WXEntryActivity.saveInfo），通知各界面刷新 */
	static void saveLogin(Context context, String uid, String access_token) {
		// Stored under "rp_uid" and "rp_access_token" in the private "login_info" preferences.
		// commit writes synchronously, before AppFlag is updated and before the broadcast makes
		// receivers such as CarActivity reload. NewSettingActivity clears this same file on
		// logout.
		SharedPreferences.Editor editor = context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit();
		editor.putString("rp_uid", uid);
		editor.putString("rp_access_token", access_token);
		editor.commit();
		AppFlag.setAccess_token(access_token);
		AppFlag.setIsLogin(true);
		context.sendBroadcast(new Intent("myaction"));
	}

	private void loggedIn(String access_token, String uid) {
		saveLogin(this, uid, access_token);

		Intent intent = null;
		// The first match wins. isweb 0 opens the saved url in WebActivity with the token
		// appended. Flags 1, 3 and 4 return to TabbarActivity with that flag. Flags 4001, 4003 and
		// 4006 open favourites, points exchange and the message centre. For example, isweb 1 with
		// flag 4003 opens JiFenActivity.
		if (WelcomeActivity.isweb == 0) {
			intent = new Intent(this, WebActivity.class);
			// The token is added with "&", so the saved url is expected to already contain a query
			// string.
			intent.putExtra("url", WelcomeActivity.newurl + "&access_token=" + access_token);
		} else if (WelcomeActivity.flag == 1 || WelcomeActivity.flag == 3 || WelcomeActivity.flag == 4) {
			intent = new Intent(this, TabbarActivity.class);
			intent.putExtra("flag", WelcomeActivity.flag);
		} else if (WelcomeActivity.flag == 4001) {
			intent = new Intent(this, CollectActivity.class);
		} else if (WelcomeActivity.flag == 4003) {
			intent = new Intent(this, JiFenActivity.class);
		} else if (WelcomeActivity.flag == 4006) {
			intent = new Intent(this, PersionCenterActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.out);
	}
}
