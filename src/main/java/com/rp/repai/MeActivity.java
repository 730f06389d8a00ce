/*
 * Shows the signed-in user's personal page inside a tab host: the profile header, order-status
 * badges, a message-count badge, promo banners and shortcuts to orders, points, favourites,
 * address, footprints, service and settings. onCreate binds views, starts background loads and
 * wires click handlers. Each loader runs on its own thread, stores its result in a field, then
 * posts a numbered message. The handler on the main thread reads that field and updates views.
 * onResume rereads the token from AppFlag and either resets the page to its logged-out look or
 * starts every load again. A broadcast with action "myaction" triggers a refresh of the message
 * count.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.NumBean;
import com.ssgou.xianyu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MeActivity extends Activity {

	/**
	 * Written by the loadNum thread; read only when message 3009 is handled.
	 */
	private NumBean numBean;
	private LinearLayout  ll0, ll1, ll2;
	private RelativeLayout tv1_layout, tv2_layout, tv3_layout;
	private RelativeLayout tv1_1, tv1_2, tv1_3, tv1_4;
	private RelativeLayout tv2_1, tv2_2, tv2_3, tv2_4;
	private RelativeLayout layout1, layout2, layout3, layout4, layout5;
	private TextView tv1_num, tv2_num, tv3_num, tv4_num;
	private RelativeLayout head;
	private LinearLayout llset;
	private ImageView login;
	private InfoBean infoBean;
	private TextView zhanghao;
	private ImageView iv_vip, iv_plus, iv_repai, iv_shangjia;
	private RelativeLayout  set;
	private RelativeLayout  fed_back;
	private LinearLayout llApp;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Null means logged out; it is reread from AppFlag in onCreate and onResume, and every click
	 * handler branches on it.
	 */
	private String access_token;
	/**
	 * The four banner targets below stay null until message 3005 copies them from infoBean.
	 */
	private String repai_url;
	private String shangjia_url;
	private String user_avatar;
	/**
	 * Used only for the avatar in message 3008; the banners go through AppFlag.imageLoader
	 * instead.
	 */
	public ImageLoader imageLoader = new ImageLoader(MeActivity.this);
	private ImageView  portrait;
	private String vip_url;
	private String plus_url;
	private RelativeLayout checkallorder;
	/**
	 * Static, so it is shared by every instance. The avatar and info-row taps set it before
	 * opening NewMyInfoActivity, and the next onResume reloads the avatar and clears it.
	 */
	public static boolean changeTouXiang = false;
	private RelativeLayout mCLayout, rightNumLayout;
	private TextView rightNum;
	/**
	 * Written by the loadPCData thread; handling 4008 shows the badge only when this is non-zero.
	 */
	private int mCNumber = 0;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Start empty and are replaced when user info loads. They are passed as extras to
	 * NewMyInfoActivity, so before the first load that screen gets empty strings.
	 */
	private String birth = "";
	private String sex = "";
	private String phone = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init() must run after this, because findViewById only finds views once the layout is
		// set.
		setContentView(R.layout.fragment_me);

		PushAgent.getInstance(getApplicationContext()).onAppStart();
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		init();
		loadData();
		// The message-count URL needs a token, so this load is skipped when logged out; the loads
		// after it run in both cases.
		if (access_token != null) {
			loadPCData();
		}
		loadHead();
		loadNum();

		listener();
		// Paired with unregisterReceiver in onDestroy; a receiver left registered after the
		// activity is gone would leak it.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("myaction");// 此处为action值
		myBroadcastReceiver = new MyBroadcastReceiver();
		MeActivity.this.registerReceiver(myBroadcastReceiver, intentFilter);
	}

	private void listener() {
		// Tapping the message-count row opens the personal centre when logged in. Otherwise it
		// opens LoginActivity with flag 4006.
		mCLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Every handler wrapped in this check does nothing when SomeUtil.isFastClick()
				// reports a repeat tap, so a double tap cannot start two screens.
				if (!SomeUtil.isFastClick()) {
					if (access_token != null) {
						Intent intent = new Intent(getApplicationContext(),
								PersionCenterActivity.class);
						startActivity(intent);
						// The transition is set on the parent activity, because this activity runs
						// embedded in the tab host that onKeyDown switches.
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						intent.putExtra("flag", 4006);
						startActivity(intent);
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		login.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this,
							LoginActivity.class);
					intent.putExtra("flag", 4);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		});
		iv_vip.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// vip_url holds the address from the last user-info load; before one has finished
				// it is null and the string concatenation writes "null".
				Intent intent = new Intent(MeActivity.this, WebActivity.class);
				intent.putExtra("url", vip_url + "&access_token=" + access_token);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});
		iv_plus.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this, WebActivity.class);
				// Unlike the VIP banner, HttpUrl.mainFix is inserted between the base address and
				// the token.
				intent.putExtra("url", plus_url + HttpUrl.mainFix
						+ "&access_token=" + access_token);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});

		iv_repai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this, WebActivity.class);
				// The two shop banners open their addresses unchanged, with no token added.
				intent.putExtra("url",  repai_url);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});
		iv_shangjia.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MeActivity.this, WebActivity.class);
				intent.putExtra("url",  shangjia_url);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}
		});

		// The five order rows differ only in the type parameter: 0, 3, 4, 6 and 5. The first four
		// match the counts shown in badges tv1 to tv4 in message 3009. Only type 0 also carries
		// the pay and collect_pay parameters.
		layout1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						// Example: with token "abc", this opens HttpUrl.oderstatus +
						// "&access_token=abc&pay=weixin&collect_pay=1&type=0".
						intent.putExtra("url",  HttpUrl.oderstatus+ "&access_token=" + access_token + "&pay=weixin&collect_pay=1"+"&type="+0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						// When logged out, the same page address without the token goes to
						// LoginActivity with isweb 0 instead of opening the web page.
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus+"&pay=weixin&collect_pay=1"+"&type="+0);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus+ "&access_token=" + access_token +"&type="+3);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+3);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus + "&access_token=" + access_token +"&type="+4);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+4);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		layout4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus + "&access_token=" + access_token+"&type="+6);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",HttpUrl.oderstatus+"&type="+6);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		layout5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus+"&access_token=" + access_token+"&type="+5);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.oderstatus+"&type="+5);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});


		// The points, coin, prize and address rows follow one pattern. With a token they open
		// WebActivity with flag 4 and the token appended; without one, LoginActivity gets the bare
		// address and isweb 0.
		tv1_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url",
								HttpUrl.duihuan + "&access_token="
										+ access_token);
						startActivity(intent);
					    getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.duihuan);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		tv1_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url",  HttpUrl.rebi
								+ "&access_token=" + access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.rebi);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		tv1_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						// Only this row adds the "add" extra to WebActivity.
						intent.putExtra("add", "add");
						intent.putExtra("flag", 4);
						intent.putExtra("url",
								HttpUrl.jiangpin + "&access_token=" + access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.jiangpin);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		// Favourites open a native screen, so when logged out LoginActivity gets flag 4001 rather
		// than an address.
		tv1_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, CollectActivity.class);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("flag",4001);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});

		tv2_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url",  HttpUrl.address
								+ "&access_token=" + access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  HttpUrl.address);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		tv2_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, ZuJiActivity.class);
						// This reads the token from AppFlag again rather than the field, and adds
						// the app_oid from AppInfoHelper. The text extra sets the screen's title
						// string.
						intent.putExtra("url",  HttpUrl.zuji+"&access_token="
								+AppFlag.getAccess_token()+"&app_oid="+AppInfoHelper.getAppoid(getApplicationContext()));
						intent.putExtra("text", "足迹");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this,LoginActivity.class);
						// When logged out, LoginActivity gets flag 2 and no address.
						intent.putExtra("flag", 2);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		tv2_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token!=null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", "http://m.shopmall.example/vip?access_token=" + access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url",  "http://m.shopmall.example/vip?");
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
		// Customer service opens with or without a token.
		tv2_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),
							CustomerServiceActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_left_out);
				}
			}
		});
		set.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, NewSettingActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		// The feedback row has no repeat-tap guard and no parent transition, unlike the other
		// rows.
		fed_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MeActivity.this, FedBackActivity.class);
				startActivity(i);
			}
		});
		// The avatar and the info row start the same screen with the same extras. The alias is
		// taken from whatever zhanghao currently shows.
		portrait.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(!SomeUtil.isFastClick()){
					changeTouXiang = true;
					Intent intent=new Intent(MeActivity.this,NewMyInfoActivity.class);
					intent.putExtra("alias", zhanghao.getText().toString());
					intent.putExtra("birth", birth);
					intent.putExtra("sex", sex);
					intent.putExtra("phone", phone);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		llset.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if(!SomeUtil.isFastClick()){
					changeTouXiang = true;
					Intent intent=new Intent(MeActivity.this,NewMyInfoActivity.class);
					intent.putExtra("alias", zhanghao.getText().toString());
					intent.putExtra("birth", birth);
					intent.putExtra("sex", sex);
					intent.putExtra("phone", phone);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		checkallorder.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(!SomeUtil.isFastClick()){
					if(access_token!=null){
						Intent intent=new Intent(MeActivity.this,WebActivity.class);
						// The logged-in and logged-out branches send different shce values, and
						// each adds app_channel and app_oid.
						intent.putExtra("url", HttpUrl.oderstatus + "&access_token="+access_token+"&app_channel=android&shce=zhangsan"+"&app_oid="+AppInfoHelper.getAppoid(MeActivity.this));
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent=new Intent(MeActivity.this,LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&app_channel=android&shce=repaiziying"+"&app_oid="+AppInfoHelper.getAppoid(MeActivity.this));
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
	}

	/**
	 * Builds the user-info URL with the token twice: once appended straight to HttpUrl.infoUrl and
	 * once as a parameter. It also adds the app id, version and channel. When logged out, the
	 * string "null" is placed where the token goes.
	 */
	private void loadData() {
		String infoUrl = HttpUrl.infoUrl + access_token + "&access_token="
				+ access_token + "&app_oid=" + AppInfoHelper.getAppoid(this) + "&app_id=YOUR_APP_ID" + "&app_version="+ SomeUtil.GetVersion(getApplicationContext())+"&app_channel=anzhuorepai&shce=sdsdad&pay=weixin&senddata=20150922&collect_pay=1";
		new Thread(new Runnable() {
			public void run() {
				try {
					// On success, 3005 renders the result. On any exception, 1001 reaches the same
					// rendering code, which then uses whatever infoBean already held.
					infoBean = dataParsing.getInfo(MeActivity.this, infoUrl);
					handler.sendMessage(handler.obtainMessage(3005));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void loadHead(){
		// Uses the same base address as loadData but only the token, and asks DataParsing for just
		// the avatar address.
		String user_avatar_url=HttpUrl.infoUrl + access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					user_avatar = dataParsing.getAvatar(MeActivity.this, user_avatar_url);
					handler.sendMessage(handler.obtainMessage(3008));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loadNum() {
		// Fetches the per-status order counts shown as badges; the token is appended straight to
		// HttpUrl.numUrl.
		String numUrl = HttpUrl.numUrl + access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					numBean = dataParsing.getNum(MeActivity.this, numUrl);
					handler.sendMessage(handler.obtainMessage(3009));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so it is bound to the
	 * main looper. All view updates from the loader threads pass through it. Each worker sets its
	 * field before posting, so the message is handled after the write.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4008:
				// Example: mCNumber 7 shows the badge with "7"; mCNumber 0 hides it.
				if (mCNumber != 0) {
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber + "");
				} else {
					rightNumLayout.setVisibility(View.GONE);
				}
				break;
			case 4009:
				// Sent when the message-count load fails, so a stale badge is hidden.
				rightNumLayout.setVisibility(View.GONE);
				break;

			case 3009: {
				if (numBean != null) {
					// Example: getType0() returning 2 shows tv1_layout with "2"; 0 hides it. The
					// fourth count toggles tv4_num itself, because it has no wrapping layout.
					if (numBean.getType0() != 0) {
						tv1_layout.setVisibility(View.VISIBLE);
						tv1_num.setText("" + numBean.getType0());
					} else {
						tv1_layout.setVisibility(View.GONE);
					}
					if (numBean.getType3() != 0) {
						tv2_layout.setVisibility(View.VISIBLE);
						tv2_num.setText("" + numBean.getType3());
					} else {
						tv2_layout.setVisibility(View.GONE);
					}
					if (numBean.getType4() != 0) {
						tv3_layout.setVisibility(View.VISIBLE);
						tv3_num.setText("" + numBean.getType4());
					} else {
						tv3_layout.setVisibility(View.GONE);
					}
					if (numBean.getType6() != 0) {
						tv4_num.setVisibility(View.VISIBLE);
						tv4_num.setText("" + numBean.getType6());
					} else {
						tv4_num.setVisibility(View.GONE);
					}
				}
			}
			break;
			case 1025:
				try {
					// json is written by the catInfo thread just before it posts 1025. A bad reply
					// makes the JSONObject calls throw JSONException, which is logged, and the
					// cart state is left as it was.
					JSONObject js = new JSONObject(json);
					if (js.getBoolean("is_login")) {
						MyApplication.getInstance().cat_num = js
								.getInt("selected_quantity");
						MyApplication.getInstance().cat_price = js
								.getDouble("total_price");
						// Cart status: not logged in gives 0, a total under 29 gives 1, and 29 or
						// more gives 2. For example, a total of 35.0 sets 2 and 10.5 sets 1.
						// catstatus() is called only after the new status is stored.
						if (js.getDouble("total_price") >= 29) {
							MyApplication.getInstance().cat_status = 2;
						}else{
							MyApplication.getInstance().cat_status = 1;
						}
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(MeActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
						MyApplication.getInstance().cat_status = 0;
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			// a failed load still shows whatever user info is already present
			case 1001:
			case 3005:
				// Getting here means a token was present at load time, so the login button is
				// swapped for the profile header.
				if (infoBean != null) {
					login.setVisibility(View.GONE);
					head.setVisibility(View.VISIBLE);
					// The nickname is used only when it is non-null, non-empty and not the literal
					// text "null"; otherwise the phone number is shown. Example: a nick of "null"
					// shows the phone.
					if (infoBean.getRp_nick() != null && !"".equals(infoBean.getRp_nick()) && !"null".equals(infoBean.getRp_nick())) {
						zhanghao.setText(infoBean.getRp_nick());
					} else {
						zhanghao.setText(infoBean.getRp_phone());
					}
					// The shop-banner row is shown only when the first icon address is non-empty.
					if (infoBean.getIcon().equalsIgnoreCase("")) {
						llApp.setVisibility(View.GONE);
					} else {
						llApp.setVisibility(View.VISIBLE);
					}
					// The banner addresses are stored here, so the banner click handlers use the
					// values from the most recent successful render.
					vip_url = infoBean.getGrowth_url().toString();
					plus_url=infoBean.getGrowth_purl().toString();
					repai_url = infoBean.getUrl().toString();
					shangjia_url = infoBean.getUrl1().toString();
					birth = infoBean.getRp_birthday();
					sex = infoBean.getRp_sex();
					phone = infoBean.getRp_phone();
					AppFlag.imageLoader.displayImage(infoBean.getGrowth_pic()
							.toString(), iv_vip, AppFlag.options);
					AppFlag.imageLoader.displayImage(infoBean.getGrowth_opic()
							.toString(), iv_plus, AppFlag.options);
					AppFlag.imageLoader.displayImage(infoBean.getIcon()
							.toString(), iv_repai, AppFlag.options);
					AppFlag.imageLoader.displayImage(infoBean.getIcon1()
							.toString(), iv_shangjia, AppFlag.options);
				}
				break;
			case 3008:
				// A null avatar address falls back to the bundled default picture; "2" and 0 are
				// passed through to ImageLoader as given.
				if (user_avatar != null) {
					imageLoader.DisplayImage(user_avatar, MeActivity.this,
							portrait, 0, R.drawable.touxiang, "2");
				} else {
					portrait.setImageResource(R.drawable.touxiang);
				}
				break;
			}
		}
	};

	/**
	 * Casts must match the widget types in fragment_me; a mismatch throws ClassCastException at
	 * startup.
	 */
	private void init() {
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		login = (ImageView) findViewById(R.id.login);
		head = (RelativeLayout) findViewById(R.id.head);
		checkallorder=(RelativeLayout) findViewById(R.id.checkallorder);
		portrait = (ImageView) findViewById(R.id.portrait);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		iv_vip = (ImageView) findViewById(R.id.iv_vip);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		iv_repai = (ImageView) findViewById(R.id.iv_repai);
		iv_shangjia = (ImageView) findViewById(R.id.iv_shangjia);
		llset = (LinearLayout) findViewById(R.id.llset);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		layout5 = (RelativeLayout) findViewById(R.id.layout5);
		tv1_1 = (RelativeLayout ) findViewById(R.id.tv1_1);
		tv1_2 = (RelativeLayout ) findViewById(R.id.tv1_2);
		tv1_3 = (RelativeLayout ) findViewById(R.id.tv1_3);
		tv1_4 = (RelativeLayout ) findViewById(R.id.tv1_4);
		tv2_1 = (RelativeLayout ) findViewById(R.id.tv2_1);
		tv2_2 = (RelativeLayout ) findViewById(R.id.tv2_2);
		tv2_3 = (RelativeLayout ) findViewById(R.id.tv2_3);
		tv2_4 = (RelativeLayout ) findViewById(R.id.tv2_4);
		set = (RelativeLayout ) findViewById(R.id.set);
		fed_back=(RelativeLayout )findViewById(R.id.fed_back);
		llApp=(LinearLayout) findViewById(R.id.llApp);
		tv1_num = (TextView) findViewById(R.id.tv1_num);
		tv2_num = (TextView) findViewById(R.id.tv2_num);
		tv3_num = (TextView) findViewById(R.id.tv3_num);
		tv4_num = (TextView) findViewById(R.id.tv4_num);
		tv1_layout = (RelativeLayout) findViewById(R.id.tv1_layout);
		tv2_layout = (RelativeLayout) findViewById(R.id.tv2_layout);
		tv3_layout = (RelativeLayout) findViewById(R.id.tv3_layout);
		mCLayout = (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout = (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum = (TextView) findViewById(R.id.rightNum);
	}

	private void loadPCData() {
		// The token is read from AppFlag at call time, so calls from the broadcast receiver use
		// the current login.
		String headUrl = HttpUrl.PCALLNUMBER + "&access_token=" + AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					// The count is written to the field before 4008 is posted. Any exception posts
					// 4009 instead, which hides the badge.
					mCNumber = dataParsing.getPCAllNunber(headUrl, MeActivity.this);
					handler.sendMessage(handler.obtainMessage(4008));
				} catch (Exception e) {
					System.out.println("***************加载头部出错");
					handler.sendMessage(handler.obtainMessage(4009));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Back does not close this screen. It clicks the main radio button and switches the tab host
	 * to "main", and returning true consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// The token is reread on every resume, so a login or logout made on another screen is
		// picked up here. On first display this runs right after onCreate, so with a token the
		// loads start again.
		access_token = AppFlag.getAccess_token();
		// Logged out: hides every personal part and badge, sets the cart status to 0, and shows
		// the shared fl view. The analytics page start is recorded only in the logged-in branch.
		if (null == access_token) {
			login.setVisibility(View.VISIBLE);
			head.setVisibility(View.GONE);
			llApp.setVisibility(View.GONE);
			tv1_layout.setVisibility(View.GONE);
			tv2_layout.setVisibility(View.GONE);
			tv3_layout.setVisibility(View.GONE);
			tv4_num.setVisibility(View.GONE);
			rightNumLayout.setVisibility(View.GONE);
			MyApplication.getInstance().cat_status = 0;
			MyApplication.getInstance().catstatus();
			// fl is shown in both branches of onResume and hidden again in onStop.
			MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		} else {
			loadPCData();
			loadData();
			loadNum();
			catInfo();
			MobclickAgent.onPageStart("我的");
			MobclickAgent.onResume(this);
			StatService.onResume(this);
		}
		// This runs whatever the login state, so a picture change made on NewMyInfoActivity shows
		// on return.
		if (changeTouXiang) {
			loadHead();
			changeTouXiang = false;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		MyApplication.getInstance().fl.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(myBroadcastReceiver);
	}

	public void catInfo() {
		// Cart data is fetched with the token as a path segment, not a query parameter.
		final String owUrl = "https://m.shopmall.example/bcart/view_cart_data/access_token/"+ AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					json = dataParsing.getjson(getApplicationContext(), owUrl);
					// 1025 is posted only for a non-null reply; a null reply leaves the cart state
					// as it was.
					if (json != null) {
						handler.sendMessage(handler.obtainMessage(1025));
					}
				} catch (Exception e) {
					// A failed cart load posts 1001, so the user-info rendering runs again with
					// the current infoBean.
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A sender broadcasting "myaction" makes the page refresh the message count, but only while a
	 * token is held.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppFlag.getAccess_token() != null) {
				loadPCData();
			}
		}
	}

	/**
	 * Shared between the catInfo thread, which writes it, and the handling of message 1025, which
	 * parses it.
	 */
	private String json;
}
