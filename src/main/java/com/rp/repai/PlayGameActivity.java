/*
 * Shows the games page, where each icon opens a web page or the invite screen, and keeps the
 * user's coin balance label up to date. onCreate reads the access token once, looks up the views
 * in init and then wires the clicks in click. Every onResume starts a worker thread that fetches
 * the user info and stores it in infoBean. The thread then posts 3005 to the handler, which writes
 * the coin count on the main thread. Most web links get the same token appended as a query
 * parameter.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.InfoBean;
import com.ssgou.xianyu.R;

/**
 * 互动游戏页面
 */
public class PlayGameActivity extends Activity {
	private ImageView titleBack;//返回按钮

	private TextView rebi;//刷新热币数
	/**
	 * Tapping this label opens the coin details page in WebActivity.
	 */
	private TextView shouzhi;
	private ImageView yaoqing;
	private ImageView guagua;
	private ImageView zhuangpan;
	private ImageView bangding;
	private ImageView fenxiang;
	
	//保存用户信息
	private InfoBean infoBean;
	
	private DataParsing dataParsing = new DataParsing(); //数据解析
	/**
	 * Read only once in onCreate and reused in every URL built here, so a token that changes later
	 * is not picked up until the activity is recreated.
	 */
	private String access_token;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper; that
	 * makes handleMessage the safe place to touch views after the worker thread finishes.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3005:
				// infoBean is written by the worker thread in loadLoginData; the check guards
				// against showing a value before any load has succeeded.
				if (infoBean!=null) {
					//热币
					rebi.setText(infoBean.getRp_coin());
				}
					
				break;

			// Code 1001, sent on a failed load, lands here and is ignored, so the label keeps its
			// previous text.
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_game);
		access_token = AppFlag.getAccess_token();
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		
		// init must run before click, because click attaches listeners to the views that init
		// looks up; in the other order those fields would still be null.
		init();
		click();
	}

	private void init() {
		titleBack = (ImageView) findViewById(R.id.titleBack);
		rebi = (TextView) findViewById(R.id.rebi);
		shouzhi = (TextView) findViewById(R.id.shouzhi);
		yaoqing = (ImageView) findViewById(R.id.yaoqing);
		guagua = (ImageView) findViewById(R.id.guagua);
		zhuangpan = (ImageView) findViewById(R.id.zhuangpan);
		bangding = (ImageView) findViewById(R.id.bangding);
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
	}

	private void click() {
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		shouzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayGameActivity.this, WebActivity.class);
				// The token is added as an extra query parameter after the base address, which
				// HttpUrl.rebi supplies.
				intent.putExtra("url", HttpUrl.rebi + "&access_token=" + access_token);
				startActivity(intent);
				// Called right after startActivity so the slide-in animation replaces the default
				// transition for this launch.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		yaoqing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other entries this one opens a native screen, and no token is passed
				// in the intent.
				Intent intent = new Intent(PlayGameActivity.this, YaoQingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		guagua.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Log.i("url", "http://m.shop.example/bank/guagualehtml/access_token/");
				Intent intent = new Intent(PlayGameActivity.this, WebActivity.class);
				intent.putExtra("url", HttpUrl.guaka + "&access_token=" + access_token);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		zhuangpan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayGameActivity.this, WebActivity.class);
				intent.putExtra("url", "https://app.api.shop.example/download/wy/turntable/index.php?&access_token=" + access_token);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		bangding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayGameActivity.this, WebActivity.class);
				intent.putExtra("url", "https://app.api.shop.example/download/wy/weixin/index.php?&access_token=" + access_token);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
		fenxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayGameActivity.this, WebActivity.class);
				// Two HttpUrl parts are joined before the token is appended.
				intent.putExtra("url", HttpUrl.fenxiangzhaun + HttpUrl.mainFix +"&access_token=" + access_token);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
		});
	}
	/**
	 * Runs after onCreate and again on every return to this page, so the balance is fetched again
	 * after the user comes back from a game page.
	 */
	protected void onResume() {
		super.onResume();
		loadLoginData();
	};
	
	
		/**
		 * The token appears twice in the request: once right after the base infoUrl and once as
		 * the access_token parameter, followed by fixed app and channel values.
		 */
		private void loadLoginData() {
			//用户信息接口地址
			String infoUrl = 
					HttpUrl.infoUrl + access_token + "&access_token="	+ access_token 
					+ "&app_oid="+ AppInfoHelper.getAppoid(this) 
					+ "&app_id=" + "YOUR_APP_ID"
					+ "&app_version=" + SomeUtil.GetVersion(getApplicationContext())
					+ "&app_channel=anzhuorepai&shce=sdsdad&pay=weixin&senddata=20150922&collect_pay=1";
					
				Log.i("infourl", HttpUrl.infoUrl);
			// The request runs off the main thread because Android rejects network calls on the UI
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						infoBean = dataParsing.getInfo(PlayGameActivity.this,infoUrl);
						handler.sendMessage(handler.obtainMessage(3005));
					} catch (Exception e) {
						// On any exception only the stack trace is printed; infoBean keeps
						// whatever an earlier successful load stored.
						handler.sendMessage(handler.obtainMessage(1001));
						e.printStackTrace();
					}
				}
			}).start();
		}
		
}
