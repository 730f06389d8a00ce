/*
 * Shows a product list loaded from the URL passed in the launching intent, in a pull-to-refresh
 * list with a header image, and updates the app-wide cart indicator on every resume. Worker
 * threads store their results in fields (productBeans, json) and post a code to the handler, which
 * changes the views on the main thread. The first successful product load builds the adapter and
 * later loads refill it. A button switches item layouts and saves the choice in SharePreference. A
 * back-to-top button appears after the user scrolls back up.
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

public class ZuJiActivity extends SwipeBackActivity implements
		OnRefreshListener2<ListView> {

	/**
	 * Layout choice read from preferences in onCreate; true pairs the adapter with paramsList,
	 * false with paramsImg, and the toggle button writes each change back.
	 */
	private boolean img2list;

	private ImageView titleLeftImage, Ilbtn;

	private PullToRefreshListView pcListView;

	private DataParsing dataParsing = new DataParsing();

	private List<ProductBean> productBeans;

	ImageLoader imageLoader;

	private MainContentListViewAdapter mainContentListViewAdapter;

	private LinearLayout pbLayout;

	private ImageView top;

	/**
	 * Holds the first visible position from the previous onScroll call, so the next call can tell
	 * which way the list moved.
	 */
	int lastVisibleItemPosition = 0;

	private boolean isScroolUp = false;

	private ImageView titleImage;

	/**
	 * Stays true until the first non-empty product load creates and attaches the adapter.
	 */
	private boolean isFirst = true;

	SharePreference mSharePreference;

	LinearLayout imageLayout;

	ImageView headImageView;

	/**
	 * Square item size of 5/16 of the phone width with integer division, e.g. 1080 * 5 / 16 = 337
	 * pixels.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);

	/**
	 * Larger square of 15/32 of the width, e.g. 1080 * 15 / 32 = 506 pixels.
	 */
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);

	/**
	 * Header band spans the full width and is 7/32 of it high, e.g. 1080 * 7 / 32 = 236 pixels.
	 */
	AbsListView.LayoutParams paramsHeadImg = new AbsListView.LayoutParams(
			AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth() * 7 / 32);

	String cid = "";

	int imgIndex;

	private String urlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zuji);

		imageLoader = new ImageLoader(getApplicationContext());

		pcListView = (PullToRefreshListView) this.findViewById(R.id.pcListView);
		pcListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);

		mSharePreference = new SharePreference(this);
		// Read before any load starts, so the handler's first 4007 builds the adapter with the
		// saved layout.
		img2list = mSharePreference.getImg2list();

		View headView = getLayoutInflater().inflate(R.layout.item_imageview,
				null);
		// The header is added here, before the handler calls setAdapter on the first load.
		pcListView.mRefreshableView.addHeaderView(headView);
		imageLayout = (LinearLayout) headView.findViewById(R.id.imageLayout);
		headImageView = (ImageView) headView.findViewById(R.id.imageView1);

		pbLayout = (LinearLayout) this.findViewById(R.id.pbLayout);
		top = (ImageView) this.findViewById(R.id.top);
		Ilbtn = (ImageView) this.findViewById(R.id.Ilbtn);

		urlString = getIntent().getStringExtra("url");
		cid = getIntent().getStringExtra("cid");
		titleImage = (ImageView) this.findViewById(R.id.title);
		titleLeftImage = (ImageView) this.findViewById(R.id.titleLeftImage);
		titleLeftImage.setBackgroundResource(R.drawable.back_iv);
		// The load starts before the listeners are attached. The adapter stays null until the
		// first 4007 message, which is also where Ilbtn is made visible.
		loadData();

		pcListView.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// The button's visibility is only changed once the list rests past position 1;
					// nearer the top it is left as it was.
					if (view.getFirstVisiblePosition() > 1) {
						if (isScroolUp) {
							top.setVisibility(View.VISIBLE);
						} else {
							top.setVisibility(View.INVISIBLE);
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					System.out.println("正在滑动...");
					break;

				case OnScrollListener.SCROLL_STATE_FLING:
					System.out.println("开始滚动...");
					top.setVisibility(View.INVISIBLE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A larger first visible index means the content moved toward the end, e.g. 5 then
				// 8 leaves isScroolUp false, and 8 then 5 sets it true.
				if (firstVisibleItem > lastVisibleItemPosition) {
					isScroolUp = false;
				}

				if (firstVisibleItem < lastVisibleItemPosition) {
					isScroolUp = true;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});

		top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to position 0, which is the header row added in onCreate.
				pcListView.mRefreshableView
						.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);
			}
		});

		Ilbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each click flips the flag, saves it, hands the adapter the matching item size
				// and swaps the button icon, then redraws the list.
				if (img2list == true) {
					img2list = false;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					Ilbtn.setBackgroundResource(R.drawable.list_btn);
				} else {
					img2list = true;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsList);
					Ilbtn.setBackgroundResource(R.drawable.img_btn);
				}

				mainContentListViewAdapter.notifyDataSetChanged();
			}
		});

		titleLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				// Runs after finish() so the closing uses these animations.
				overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});

		imageLayout.setLayoutParams(paramsHeadImg);
	}

	private void loadData() {
		// The progress panel stays shown until the handler receives 4007 or 1001.
		pbLayout.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// productBeans is written on the worker thread and read by the handler after
					// 4007. A null result (no answer and no cache) sends 1001.
					productBeans = dataParsing.getZuJiInfo(urlString,
							ZuJiActivity.this);
					if (productBeans != null) {
						handler.sendMessage(handler.obtainMessage(4007));
					} else {
						handler.sendMessage(handler.obtainMessage(1001));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Waits two seconds off the main thread, then starts a reload and closes the refresh
		// indicator at once. The new rows arrive later through the 4007 message.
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
				pcListView.onRefreshComplete();
			}

		}.execute(null, null, null);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only waits two seconds and closes the indicator; nothing is reloaded.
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
				pcListView.onRefreshComplete();
			}

		}.execute(null, null, null);
	}

	/**
	 * Runs on the main thread. Code 4007 means the product list loaded and 1025 means the cart
	 * JSON loaded; 1001 from a failed load hides the progress panel and says the request failed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// cart info loaded
			case 1025:
				JSONObject js;
				try {
					js = new JSONObject(json);
					if (js.getBoolean("is_login")) {
						MyApplication.getInstance().cat_num = js
								.getInt("selected_quantity");
						MyApplication.getInstance().cat_price = js
								.getDouble("total_price");
						// The cart state is set from the total: e.g. 30.5 gives 2, and 20 gives 1.
						// When not logged in the state is 0 and the server's reason is shown.
						if (js.getDouble("total_price") >= 29) {
							MyApplication.getInstance().cat_status = 2;
						} else {
							MyApplication.getInstance().cat_status = 1;
						}
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(ZuJiActivity.this,
								js.getString("reason"), Toast.LENGTH_SHORT)
								.show();
						MyApplication.getInstance().cat_status = 0;
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// product list loaded
			case 4007:
				pbLayout.setVisibility(View.GONE);
				// An empty list only hides the progress panel; the adapter, the images and the
				// toggle button stay as they were.
				if (productBeans.size() > 0) {
					if (isFirst) {
						if (img2list == true) {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									ZuJiActivity.this, productBeans, paramsList,
									false, img2list);
						} else {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									ZuJiActivity.this, productBeans, paramsImg,
									false, img2list);
						}
						pcListView.setAdapter(mainContentListViewAdapter);
						isFirst = false;
						// The title image and the header image are both taken from the first
						// product's category fields.
						imageLoader.DisplayImage(productBeans.get(0)
								.getCategory_t(), ZuJiActivity.this, titleImage,
								0, 0, false);
						imageLoader.DisplayImage(productBeans.get(0)
								.getCategory_b(), ZuJiActivity.this,
								headImageView, 0, 0, false);
					} else {
						// Later loads hand the new list to the existing adapter instead of
						// building another one.
						mainContentListViewAdapter.setFresh(productBeans);
						mainContentListViewAdapter.notifyDataSetChanged();
					}
					Ilbtn.setVisibility(View.VISIBLE);
					if (img2list == true) {
						Ilbtn.setBackgroundResource(R.drawable.img_btn);
					} else {
						Ilbtn.setBackgroundResource(R.drawable.list_btn);
					}
				}
				break;
			case 1001:
				pbLayout.setVisibility(View.GONE);
				Toast.makeText(ZuJiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Written by the catInfo thread and read by the handler on 1025.
	 */
	private String json;

	public void catInfo() {
		String cartUrl = "https://m.shop.example/bcart/view_cart_data/access_token/";
		// The access token is appended to the cart path. The log line below prints only the path
		// without it.
		String owUrl = cartUrl + AppFlag.getAccess_token();
		Log.i("titleheheheheheeh", cartUrl);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					json = dataParsing.getjson(getApplicationContext(), owUrl);
					// A null answer sends no message, so the cart indicator keeps its previous
					// state.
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

	// 用於傳遞購物按鈕狀態
	@Override
	protected void onResume() {
		super.onResume();
		// With a token the cart state is fetched. Without one the indicator is shown right away
		// with state 0.
		if (AppFlag.getAccess_token() != null) {
			catInfo();
		} else {
			MyApplication.getInstance().cat_status = 0;
			MyApplication.getInstance().catstatus();
			MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
