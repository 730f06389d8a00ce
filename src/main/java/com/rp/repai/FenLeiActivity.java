/*
 * Shows a product list fetched from the URL passed in the launching intent, in a pull-to-refresh
 * list with a header image, a scroll-to-top button and a toggle between two item sizes that is
 * saved in preferences. Background threads store results in fields and post message codes to one
 * main-thread Handler, which builds the adapter on the first successful load and refreshes it on
 * later ones. On every resume, if an access token exists, a JSON summary is fetched and copied
 * into shared MyApplication fields. Otherwise those fields are reset to status 0.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshBase.Mode;
import com.rp.repai.view.PullToRefreshBase.OnRefreshListener2;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull listener; only the pull-down callback triggers a reload.
 */
public class FenLeiActivity extends SwipeBackActivity implements OnRefreshListener2<ListView>{

	private ImageView titleImage,titleLeftImage,top;
	private PullToRefreshListView pcListView;
	private LinearLayout pbLayout;
	private DataParsing dataParsing = new DataParsing();
	private List<ProductBean> productBeans;
	private MainContentListViewAdapter mainContentListViewAdapter;
	/**
	 * True selects paramsList and the img_btn icon, false selects paramsImg and list_btn; the
	 * value is read from SharePreference on create and written back on every toggle.
	 */
	private boolean img2list;
	SharePreference mSharePreference;
	private String urlString,json;
	private ImageView listModeButton;
	int imgIndex;
	int lastVisibleItemPosition = 0;// 标记上次滑动位置
	ImageLoader imageLoader;
	private boolean isScroolUp = false;
	/**
	 * Cleared after the first non-empty load, so later loads reuse the adapter through setFresh
	 * instead of replacing it.
	 */
	private boolean isFirst = true;
	ImageView headImageView;
	LinearLayout imageLayout;
	/**
	 * Integer math multiplies before dividing; for a width of 1080 this gives 5400/16 = 337 pixels
	 * square.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth()*5/16, AppFlag.getPhoneWidth() *5/16);
	/**
	 * For a width of 1080, 16200/32 gives 506 pixels square.
	 */
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth()*15/32, AppFlag.getPhoneWidth()*15/32);
	/**
	 * For a width of 1080 the header is 1080 wide and 7560/32 = 236 high.
	 */
	AbsListView.LayoutParams paramsHeadImg = new AbsListView.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth()*7/32);
	String cid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei);

		imageLoader=new ImageLoader(getApplicationContext());
		pcListView = (PullToRefreshListView)findViewById(R.id.pcListView);
		pcListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);
		mSharePreference = new SharePreference(this);
		img2list = mSharePreference.getImg2list();

		View headView = this.getLayoutInflater().inflate(R.layout.item_imageview, null);
		// The header is added here, before setAdapter is called in the handler, because older
		// ListView versions reject headers added after an adapter is set.
		pcListView.mRefreshableView.addHeaderView(headView);
		imageLayout = (LinearLayout)headView.findViewById(R.id.imageLayout);
		headImageView = (ImageView)headView.findViewById(R.id.imageView1);

		pbLayout = (LinearLayout)findViewById(R.id.pbLayout);
		top = (ImageView) findViewById(R.id.top);
		listModeButton = (ImageView)findViewById(R.id.Ilbtn);

		urlString = getIntent().getStringExtra("url");
		cid = getIntent().getStringExtra("cid");
		titleImage = (ImageView)findViewById(R.id.title);
		titleLeftImage = (ImageView)findViewById(R.id.titleLeftImage);
		titleLeftImage.setBackgroundResource(R.drawable.back_iv);
		// The thread's result is delivered through the main-thread queue, so handleMessage runs
		// only after onCreate returns and the listeners below are in place.
		loadData();

		pcListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 当不滚动时
					if(view.getFirstVisiblePosition() > 1)
					{
						if(isScroolUp)
						{
							top.setVisibility(View.VISIBLE);
						}
						else
						{
							top.setVisibility(View.INVISIBLE);
						}
					}
					break;

				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 正在滚动时
					System.out.println("正在滑动...");
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					// 惯性滑动时
					System.out.println("开始滚动...");
					// A fling always hides the button; it can reappear only when scrolling stops
					// after upward movement.
					top.setVisibility(View.INVISIBLE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 当滑动时如果上滑则设置标识为false 反之为true
				if(firstVisibleItem > lastVisibleItemPosition)
				{
					isScroolUp = false;
				}
				if(firstVisibleItem < lastVisibleItemPosition)
				{
					isScroolUp = true;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});

		top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 includes the header, so the list jumps fully to the top.
				pcListView.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);
			}
		});
		listModeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the new mode, hands the adapter the flag with its matching size, and swaps
				// the icon; notifyDataSetChanged below redraws rows in the new size.
				if(img2list){
					img2list = false;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					listModeButton.setBackgroundResource(R.drawable.list_btn);
				}else{
					img2list = true;
					mSharePreference.setImg2list(img2list);

					mainContentListViewAdapter.setFlag(img2list, paramsList);
					listModeButton.setBackgroundResource(R.drawable.img_btn);
				}
				mainContentListViewAdapter.notifyDataSetChanged();
			}
		});
		titleLeftImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FenLeiActivity.this.finish();
				FenLeiActivity.this
						.overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});
		imageLayout.setLayoutParams(paramsHeadImg);
	}
	
	private void loadData(){	
		pbLayout.setVisibility(View.VISIBLE);
		// productBeans is written on this thread and read in the handler only after the message is
		// sent; a null result and any exception both map to code 1001.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					productBeans = dataParsing.getProductBeanSingle(urlString,FenLeiActivity.this);
					if(productBeans != null){
						handler.sendMessage(handler.obtainMessage(4007));
					}else{
						handler.sendMessage(handler.obtainMessage(1001));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper;
	 * every message hides the progress layout before its code is handled.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			pbLayout.setVisibility(View.GONE);
			switch(msg.what){

			case 1001:
				Toast.makeText(FenLeiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			// With is_login true, the count and total are copied; status is 2 when total_price is
			// at least 29.0 and 1 otherwise, e.g. 28.5 gives 1. Without login the reason is shown
			// and status is 0. Both paths call catstatus() and then show fl.
			case 1025:
				try {
					JSONObject js = new JSONObject(json);
					if(js.getBoolean("is_login")){
						MyApplication.getInstance().cat_num = js.getInt("selected_quantity");
						MyApplication.getInstance().cat_price = js.getDouble("total_price");
						if(js.getDouble("total_price") >= 29.0){
							MyApplication.getInstance().cat_status = 2;
						}else{
							MyApplication.getInstance().cat_status = 1;
						}
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(FenLeiActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
						MyApplication.getInstance().cat_status = 0;
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 4007:
				// An empty list changes nothing beyond hiding the progress layout, so the mode
				// button keeps its earlier visibility.
				if(productBeans.size() > 0){
					if(isFirst){
						if(img2list){
							mainContentListViewAdapter = new MainContentListViewAdapter(FenLeiActivity.this, productBeans,paramsList, false,img2list);		  
						}else{
							mainContentListViewAdapter = new MainContentListViewAdapter(FenLeiActivity.this, productBeans,paramsImg, false,img2list);
						}
						pcListView.setAdapter(mainContentListViewAdapter);
						isFirst = false;
						// The title and header images come from the first product and are set only
						// on the first load.
						imageLoader.DisplayImage(productBeans.get(0).getCategory_t(),FenLeiActivity.this, titleImage, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(0).getCategory_b(),FenLeiActivity.this, headImageView, 0, 0, false);
					}else{
						mainContentListViewAdapter.setFresh(productBeans);
						mainContentListViewAdapter.notifyDataSetChanged();
					}
					
					listModeButton.setVisibility(View.VISIBLE);
					if(img2list){
						listModeButton.setBackgroundResource(R.drawable.img_btn);
					}else{
						listModeButton.setBackgroundResource(R.drawable.list_btn);
					}
				}
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Waits 2 seconds off the main thread; onPostExecute then runs on the main thread, starts
		// loadData and ends the refresh indicator at once, while pbLayout stays visible until data
		// arrives.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				loadData();
				pcListView.onRefreshComplete();
			}

		};
		task.execute(null, null, null);
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {

		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				// Only ends the refresh indicator; nothing is reloaded.
				pcListView.onRefreshComplete();
			}

		};
		task.execute(null, null, null);
	}

	public void catInfo() {
		String cartUrl = "https://m.shop.example/bcart/view_cart_data";
		// The token is appended as a path segment after the fixed base.
		String owUrl = cartUrl+"/access_token/"+AppFlag.getAccess_token();
		// the access token is kept out of the log
		Log.i("titleheheheheheeh", cartUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json = dataParsing.getjson(getApplicationContext(), owUrl);
					// A null result posts no message, so the shared fields keep their previous
					// values.
					if(json!=null)
					{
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
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the shared status is refreshed each time;
		// without a token it is forced to 0 and fl is shown.
		if(AppFlag.getAccess_token()!=null)
		{
			catInfo();
		}else{
			MyApplication.getInstance().cat_status = 0;
			MyApplication.getInstance().catstatus();
			MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onStop() {
		// Only delegates; no thread started here is stopped.
		super.onStop();
	}
}
