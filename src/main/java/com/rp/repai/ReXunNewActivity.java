/*
 * Hosts a two-page ViewPager (ChangjingFragment, FenleiFragment) under two title tabs, and keeps
 * the tab colours and marker views in step whether the user taps a tab or swipes. On each resume
 * it re-reads the stored access token. With a token, it starts two background threads: one fetches
 * a count for the badge and one fetches cart data. Each thread reports by posting a message code
 * to the shared handler, which updates views on the main thread. Without a token, it hides the
 * badge and sets the application-wide cart status to 0. A "myaction" broadcast refetches the badge
 * count, and the back key switches the host tab bar to "main".
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.adapter.MyViewPagerAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.myfragment.ChangjingFragment;
import com.rp.repai.myfragment.FenleiFragment;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReXunNewActivity extends FragmentActivity {

	
	private ViewPager viewPager;
	
	private View view1,view2;
	
	private List<Fragment> fragments = null;
	private MyViewPagerAdapter myViewPagerAdapter = null;
	
	// 标志哪一个页卡为显示的
	private int nFlag = 0;
	
	private TextView title_tv0 = null,title_tv1 = null;
	
	private TextView titleText,rightNum;
	private RelativeLayout mCLayout,rightNumLayout;
	
	private MyBroadcastReceiver myBroadcastReceiver;
	
	private DataParsing dataParsing = new DataParsing();
	private String access_token ;
	/**
	 * Written by the loadPCData worker thread before it posts 4008; the handler shows the badge
	 * only when this is nonzero.
	 */
	private int mCNumber = 0;
	/**
	 * Raw cart response, set by the catInfo thread before it posts 1025, so the handler parses the
	 * value just fetched.
	 */
	private String json ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_re_xun_new);
		initView();
		// Must follow initView, because setPagerAdapter uses viewPager.
		setFragments();
		alllistener();
		
		// Cached copy of the token. The mCLayout click checks this field, so a login or logout
		// elsewhere takes effect once onResume refreshes it.
		access_token = AppFlag.getAccess_token();
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("myaction");
        myBroadcastReceiver = new MyBroadcastReceiver();
         
        // Stays registered until onDestroy, so broadcasts are still handled while the activity is
        // stopped.
        registerReceiver(myBroadcastReceiver, intentFilter);
		
	}
	
	private void alllistener() {
		title_tv0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Changing the page also fires onPageSelected, which applies the same colours and
				// visibility a second time.
				viewPager.setCurrentItem(0, true);
				title_tv0.setTextColor(Color.parseColor("#bf4042"));
				title_tv1.setTextColor(Color.parseColor("#878787"));

				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.GONE);
			}
		});

		title_tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				viewPager.setCurrentItem(1, true);

				title_tv0.setTextColor(Color.parseColor("#878787"));
				title_tv1.setTextColor(Color.parseColor("#bf4042"));

				view1.setVisibility(View.GONE);
				view2.setVisibility(View.VISIBLE);

			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Only positions 0 and 1 are styled, matching the two fragments added in
				// setFragments.
				if (position == 0) {
					title_tv0.setTextColor(Color.parseColor("#bf4042"));
					title_tv1.setTextColor(Color.parseColor("#878787"));

					view1.setVisibility(View.VISIBLE);
					view2.setVisibility(View.GONE);

				} else if (position == 1) {

					title_tv0.setTextColor(Color.parseColor("#878787"));
					title_tv1.setTextColor(Color.parseColor("#bf4042"));

					view1.setVisibility(View.GONE);
					view2.setVisibility(View.VISIBLE);

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		mCLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The tap is dropped whenever SomeUtil.isFastClick() returns true.
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(getApplicationContext(), PersionCenterActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}else{
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						// Passes flag 4006 to LoginActivity.
						intent.putExtra("flag", 4006);
						startActivity(intent);
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_left_out);
					}
				}
			}
		});
	}
	
	private void loadPCData() {
		final String headUrl = HttpUrl.PCALLNUMBER + "&access_token=" + AppFlag.getAccess_token();
 
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Runs off the main thread. The result goes into a field, and any exception
					// posts 4009, which hides the badge.
					mCNumber = dataParsing.getPCAllNunber(headUrl, ReXunNewActivity.this);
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1025:
				try {
					JSONObject js = new JSONObject(json);
					// With is_login true, the quantity and total price are copied into
					// MyApplication. Status is 1 when the total is below 29 and 2 otherwise, so
					// 28.5 gives 1 and 29 gives 2. With is_login false, the reason is toasted and
					// status becomes 0. Both paths call catstatus() and show fl.
					if (js.getBoolean("is_login")) {
						MyApplication.getInstance().cat_num=js.getInt("selected_quantity");

						MyApplication.getInstance().cat_price=js.getDouble("total_price");
						if (js.getDouble("total_price") < 29) {
							MyApplication.getInstance().cat_status = 1;
						}else{
							MyApplication.getInstance().cat_status = 2;
						}
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(ReXunNewActivity.this,js.getString("reason"), Toast.LENGTH_SHORT).show();
						MyApplication.getInstance().cat_status = 0;
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4008:
				// A count of 0 is treated like no data, and the badge is hidden.
				if(mCNumber != 0){
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber+"");
				}else{
					rightNumLayout.setVisibility(View.GONE);
				}
				break;
			case 4009:
				rightNumLayout.setVisibility(View.GONE);
				break;
			// Code 1001, posted when catInfo fails, lands here and changes nothing.
			default:
				break;
			}
		};
	};
	
	private void initView(){

		viewPager = (ViewPager)findViewById(R.id.viewPager);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		title_tv0 = (TextView)findViewById(R.id.title_tv0);
		title_tv1 = (TextView)findViewById(R.id.title_tv1);
		mCLayout = (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout = (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum = (TextView) findViewById(R.id.rightNum);
	}
	
	// 设置fragments
	private void setFragments(){
		fragments = new ArrayList<Fragment>();
		
		Fragment changjingFragment = new ChangjingFragment();
		Fragment fenleiFragment = new FenleiFragment();
		
		fragments.add(changjingFragment);		
		fragments.add(fenleiFragment);		
		setPagerAdapter();
	}

	// 设置ViewPager的Adapter
	private void setPagerAdapter(){
		myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);		
		viewPager.setAdapter(myViewPagerAdapter);
		// 设置初始界面（第一个页卡）
		viewPager.setCurrentItem(nFlag);
	}
	
	public void catInfo() {
		final String owUrl = "https://m.shop.example/bcart/view_cart_data/access_token/"
				+ AppFlag.getAccess_token();
		// the access token is kept out of the log
		Log.i("titleheheheheheeh","https://m.shop.example/bcart/view_cart_data/access_token/***");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A null response posts no message, so the cart state stays as it was.
					json = dataParsing.getjson(getApplicationContext(), owUrl);
					if (json != null) {
						handler.sendMessage(handler.obtainMessage(1025));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
		access_token = AppFlag.getAccess_token();
		// Both fetches repeat on every resume, so the badge and cart reflect changes made in other
		// screens.
		if(access_token != null){
			loadPCData();
			catInfo();
		}else{
			rightNumLayout.setVisibility(View.GONE);
			MyApplication.getInstance().cat_status=0;
			MyApplication.getInstance().catstatus();
			MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onStop() {
		// Hides the application-wide fl while this screen is not visible; onResume makes it
		// visible again in both branches.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished. Instead, the home
		// radio button is clicked and the "main" tab is selected.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View tab_btn_Home = AppFlag.getRadioGroup()
					.findViewById(R.id.radio_main);
			tab_btn_Home.performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the token from AppFlag rather than the cached field, so a login made since the
			// last resume is honoured.
			if(AppFlag.getAccess_token() !=null){
				loadPCData();
			}
		}

	}
}
