/*
 * Shows a pull-to-refresh list of themed categories with a ViewPager header, plus a cart-item
 * count badge in the top bar. loadData fetches a list of two lists on a worker thread. Handler
 * code 4012 splits it into categoryList, used by the header fragment, and market_campList, used by
 * the list adapter. The cart count is loaded whenever a token exists: on creation, on each resume
 * and on every "myaction" broadcast. Each load writes mCNumber from a worker thread, and the
 * handler reads it under code 4008 to show or hide the badge. The worker threads and the handler
 * share mlist and mCNumber with no other synchronization.
 */
package com.rp.repai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.adapter.MyViewPagerAdapter;
import com.rp.repai.adapter.ReXunListviewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myfragment.RexunFenLeiFragment;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ZhutiBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热寻（原）、分类（新）
 */
public class ReXunActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private RelativeLayout mCLayout;//右上角个人中心
	private RelativeLayout rightNumLayout;//右上角商品数量
	private TextView rightNum;//右上角商品数量
	private PullToRefreshListView mPullToRefreshListView;//上拉加载、下拉刷新控件
	private ReXunListviewAdapter mAdapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; those two calls must stay paired or
	 * the receiver leaks past the activity.
	 */
	private MyBroadcastReceiver myBroadcastReceiver;
	
	//热寻，分类
	private ViewPager mViewPager;
	/**
	 * Its height is set in setParams in proportion to the screen width.
	 */
	private LinearLayout viewPageLayout;
	private ImageView viewPageTop;
	private ImageView viewPageBottom;
	private TextView titleText;//标头
	
	
	private DataParsing dataParsing = new DataParsing();
	private ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Expected to hold exactly two inner lists: index 0 is the categories and index 1 the market
	 * camp items.
	 */
	private List<List<ZhutiBean>> mlist = new ArrayList<List<ZhutiBean>>();
	//分类
	private List<ZhutiBean> market_campList = new ArrayList<ZhutiBean>();
	private List<ZhutiBean> categoryList = new ArrayList<ZhutiBean>();
	/**
	 * Written by the cart-count worker thread; 0 hides the badge.
	 */
	private int mCNumber = 0;
	private boolean isFirst = false;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_rexun);
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		
		init();
		//加载数据
		loadData();
		if (AppFlag.getAccess_token()!=null) {
			//获取购物车内“商品”数量
			loadPCData();
		}
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Any broadcast with this action, sent from anywhere in the app, triggers a fresh
		// cart-count request.
		intentFilter.addAction("myaction");
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(myBroadcastReceiver, intentFilter);
		
	}
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (AppFlag.getAccess_token()!=null) {
			//获取购物车内“商品”数量
			loadPCData();
		}else {
			// With no token there is no cart, so the badge is hidden instead of showing a stale
			// count.
			rightNumLayout.setVisibility(View.GONE);
		}
		
	}
	
	private void init() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
		// Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("热寻");
		
		mCLayout = (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout = (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum = (TextView) findViewById(R.id.rightNum);
		
		// Must follow the lookup of mPullToRefreshListView, because initHead adds a header to its
		// inner list.
		initHead();

		mCLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// When SomeUtil.isFastClick reports true, the tap is dropped so that repeated
					// taps do not stack up several screens.
					if (SomeUtil.isFastClick()) 
						return;
					
				if (AppFlag.getAccess_token()!= null) {
					Intent intent = new Intent(getApplicationContext(), PersionCenterActivity.class);
					startActivity(intent);
					// getParent returns null unless this activity is embedded in a parent
					// activity, so this line assumes it is hosted that way.
					ReXunActivity.this.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
				else {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					// LoginActivity receives flag 4006 in its intent extras.
					intent.putExtra("flag", 4006);
					startActivity(intent);
					ReXunActivity.this.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
	}
	
	//获取购物车内“商品”数量
	private void loadPCData() {
		// The token is read at call time, so a login that happens after onCreate is used on the
		// next resume or broadcast.
		final String headUrl = HttpUrl.PCALLNUMBER + "&access_token=" + AppFlag.getAccess_token();
		 new Thread(new Runnable() {
				
			 @Override
			 public void run() {
			 	try {
			 		mCNumber = dataParsing.getPCAllNunber(headUrl,ReXunActivity.this);
			 		handler.sendMessage(handler.obtainMessage(4008));
			 	} catch (Exception e) {
			 		// Failure posts 4009, which the handler does not handle, so the badge keeps
			 		// its last state.
			 		System.out.println("***************加载头部出错");
			 		handler.sendMessage(handler.obtainMessage(4009));
			 		e.printStackTrace();
			 	}
			 }
				
		}).start();
		
	}
	
	//广播接收者
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AppFlag.getAccess_token()!=null) {
				//获取购物车内“商品”数量
				loadPCData();
			}
		}
	}
	
	private void initHead() {
		View headView  =  getLayoutInflater().inflate(R.layout.rexun_head, null);
		// The header is added before any adapter is set, since loadData attaches one only later;
		// older ListView versions refuse addHeaderView after setAdapter.
		mPullToRefreshListView.mRefreshableView.addHeaderView(headView);
		mPullToRefreshListView.mRefreshableView.setHeaderDividersEnabled(false);
		
		mViewPager = (ViewPager) headView.findViewById(R.id.mViewPager);
		viewPageLayout = (LinearLayout) findViewById(R.id.viewPageLayout);
		
		viewPageTop = (ImageView) headView.findViewById(R.id.viewPageTop);
		viewPageBottom = (ImageView) headView.findViewById(R.id.viewPageBottom);
		
		setParams();
	}

	//改变图片显示
	@SuppressWarnings("deprecation")
	private void setParams() {
		// Height is 81 percent of the screen width. Multiplying before dividing keeps integer
		// precision: a width of 1080 gives 87480 / 100 = 874 pixels.
		LinearLayout.LayoutParams viewPageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,AppFlag.getPhoneWidth() * 81 / 100);
		viewPageLayout.setLayoutParams(viewPageParams);
	}
	
	/**
	 * Called on each successful load, so every refresh builds a new adapter and a new fragment for
	 * categoryList.
	 */
	private void initvp() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new RexunFenLeiFragment(categoryList,this));
		
		MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter( 
								getSupportFragmentManager(), fragments);
		
		mViewPager.setAdapter(myViewPagerAdapter);
		mViewPager.setCurrentItem(0);
	}
	
	private void loadData() {
		final String urlString = HttpUrl.REHUN;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mlist = dataParsing.getReXun(urlString,ReXunActivity.this);
					handler.sendMessage(handler.obtainMessage(4012));
				} catch (Exception e) {
					// Any failure posts 1001, which shows a short "request failed" toast.
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4012:
				if (mlist!=null) {
					// If the response does not have exactly two parts, both lists keep their
					// earlier contents (empty on the first load), but the list adapter below is
					// still rebuilt.
					if (mlist.size() == 2) {
						categoryList = mlist.get(0);
						market_campList = mlist.get(1);
						initvp();
						// setImageView calls get(0) on both lists, so it assumes each part holds
						// at least one item.
						setImageView();
					}
					mAdapter = new ReXunListviewAdapter(market_campList,ReXunActivity.this);
					mPullToRefreshListView.setAdapter(mAdapter);
					isFirst = true;
				}
				break;
			case 1001:
				Toast.makeText(ReXunActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4008:
				// For example a count of 3 shows "3", while 0 hides the badge entirely.
				if (mCNumber!= 0) {
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber+"");//购物车商品数量
				}else {
					rightNumLayout.setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Each header image comes from the pic base of the first item in its list, with a fixed file
	 * name appended.
	 */
	public void setImageView() {
		imageLoader.DisplayImage(categoryList.get(0).getPic() + "414_remenfenlei.png",
					       this, viewPageTop,0,0 ,"0");
		imageLoader.DisplayImage(market_campList.get(0).getPic() + "414_xiaobianjingxuan.png",
			       this, viewPageBottom,0,0 ,"0");
	}

	/**
	 * After a fixed 2 second wait, onPostExecute runs on the main thread, starts loadData and ends
	 * the refresh spinner at once, without waiting for the new data.
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
						Thread.sleep(2000);
				} catch (Exception e) {
						e.printStackTrace();
				}
				
					return null;
			}
			@Override
			protected void onPostExecute(Void result) {
					loadData();
					mPullToRefreshListView.onRefreshComplete();
			}
		}.execute(null, null, null);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		
	}
}
