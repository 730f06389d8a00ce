/*
 * Shows a category's product list in a pull-to-refresh list, loaded on a background thread from
 * the url and flag Intent extras, and brings the application-wide cart indicator up to date on
 * each resume. Background threads write productBeans or json and post a code to the handler, which
 * hides pbLayout first and then fills or refreshes the adapter (4007) or applies cart totals to
 * MyApplication (1025); any other code only hides the progress view. The first 4007 builds the
 * adapter and later ones reuse it, and the Ilbtn toggle, saved through SharePreference, switches
 * the adapter between two square cell sizes.
 */
package com.rp.repai;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FenleiItemActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView pcListView;
	private ImageView top, titleLeftImage,Ilbtn;
	private String titlestr, urlString;
	private TextView title;
	private DataParsing dataParsing = new DataParsing();
	private List<ProductBean> productBeans;
	private MainContentListViewAdapter mainContentListViewAdapter;
	int imgIndex;
	private LinearLayout pbLayout;

	/**
	 * First visible position from the previous onScroll call, compared with the new one to tell
	 * scroll direction.
	 */
	int lastVisibleItemPosition = 0;
	private boolean isScroolUp = false,img2list;
	private boolean isFirst = true;
	/**
	 * Square cell sides from the phone width with integer division: at 1080 this one is 1080*5/16
	 * = 337 and paramsImg below is 1080*15/32 = 506.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 5 / 16,
		AppFlag.getPhoneWidth() * 5 / 16);
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 15 / 32,
		AppFlag.getPhoneWidth() * 15 / 32);
	/**
	 * Passed unchanged to getFenleiItemData; defaults to 0 when the Intent has no flag extra.
	 */
	private int flag = 0;
	/**
	 * Last cart response, written by catInfo's thread and read by the 1025 case.
	 */
	private String json;
	SharePreference mSharePreference;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Hiding here, before the switch, means any message code ends the loading state,
			// including 1001, which has no case.
			pbLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1025:
				try {
					JSONObject js = new JSONObject(json);
				// A logged-in answer copies quantity and total price into MyApplication; otherwise
				// the reason is toasted and status becomes 0.
				if (js.getBoolean("is_login")) {
					MyApplication.getInstance().cat_num = js
							.getInt("selected_quantity");
					MyApplication.getInstance().cat_price = js
							.getDouble("total_price");
					// The threshold picks the status: a total of 35.0 sets 2, while 28.5 sets 1;
					// catstatus then redraws from these fields.
					if (js.getDouble("total_price")>=29) {
						MyApplication.getInstance().cat_status = 2;
					} else {
						MyApplication.getInstance().cat_status = 1;
					}
					MyApplication.getInstance().catstatus();
					MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					
				} else {
					Toast.makeText(FenleiItemActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
					MyApplication.getInstance().cat_status = 0;
					MyApplication.getInstance().catstatus();
					MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
				}
				
					
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				break;
			case 4007:
				// An empty result leaves the adapter and Ilbtn as they were.
				if (productBeans.size() > 0) {
					// isFirst makes the adapter be built once; later loads hand the new list to it
					// and redraw.
					if (isFirst) {
						if (img2list) {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									FenleiItemActivity.this, productBeans, paramsList, false, img2list, 1);
									
						}else {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									FenleiItemActivity.this, productBeans, paramsImg, false, img2list, 1);
									
						}
						
						pcListView.setAdapter(mainContentListViewAdapter);
						isFirst = false;
					} else {
						mainContentListViewAdapter.setFresh(productBeans);
						mainContentListViewAdapter.notifyDataSetChanged();
					}
					Ilbtn.setVisibility(View.VISIBLE);
					// The button icon reflects the current mode: img_btn when img2list is true,
					// list_btn otherwise.
					if (img2list) {
						Ilbtn.setBackgroundResource(R.drawable.img_btn);
					}else {
						Ilbtn.setBackgroundResource(R.drawable.list_btn);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fenlei_item);

		pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
		// Only the pull-down gesture is enabled.
		pcListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);
		mSharePreference = new SharePreference(this);
		// The saved mode is read before loadData so the first adapter uses it.
		img2list = mSharePreference.getImg2list();
		View headView = getLayoutInflater().inflate(R.layout.item_imageview, null);
		pcListView.mRefreshableView.addHeaderView(headView);
		pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
		top = (ImageView) findViewById(R.id.top);
		Ilbtn=(ImageView) findViewById(R.id.Ilbtn);
		titleLeftImage = (ImageView) findViewById(R.id.titleLeftImage);
		title = (TextView) findViewById(R.id.title);
		titlestr = getIntent().getStringExtra("title");
		urlString = getIntent().getStringExtra("url");
		flag = getIntent().getIntExtra("flag", 0);
		title.setText(titlestr);

		loadData();

		titleLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		pcListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The button changes only when the list stops past position 1; nearer the top
					// it keeps its previous state.
					if (view.getFirstVisiblePosition() > 1) {
						if (isScroolUp) {
							top.setVisibility(View.VISIBLE);
						} else {
							top.setVisibility(View.INVISIBLE);
						}
					}

					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					System.out.println("正在滑动...");
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					System.out.println("开始滚动...");
					top.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Equal positions leave isScroolUp unchanged, so a stop inside one row keeps the
				// last direction.
				if (firstVisibleItem > lastVisibleItemPosition) {
					isScroolUp = false;
				}
				if (firstVisibleItem < lastVisibleItemPosition) {
					isScroolUp = true;
				}
				lastVisibleItemPosition = firstVisibleItem;
			}
		});

		top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to position 0, the top of the list.
				pcListView.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);
			}
		});
		
		Ilbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs the adapter built by the first 4007 message; each tap flips the mode,
				// saves it and swaps the cell size.
				if (img2list) {
					img2list=false;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					Ilbtn.setBackgroundResource(R.drawable.list_btn);
				}else {
					img2list=true;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsList);
					Ilbtn.setBackgroundResource(R.drawable.img_btn);
				}
				mainContentListViewAdapter.notifyDataSetChanged();
			}
		});

	}

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Each load replaces productBeans; a null result posts 1001, which only hides
					// the progress view.
					productBeans = dataParsing.getFenleiItemData(urlString, FenleiItemActivity.this, flag);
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
		// Waits two seconds off the UI thread, then starts a reload; onRefreshComplete runs at
		// once, so the pull indicator closes before the new data arrives.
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
		// Only waits two seconds and closes the indicator; nothing is loaded.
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
	 * 查看购物车
	 */
	public void catInfo() {
		// The access token is the last path segment of the cart request.
		final String owUrl = "https://m.cart.example/bcart/view_cart_data/access_token/"
				+ AppFlag.getAccess_token();
		
		Log.i("titleheheheheheeh", "view_cart_data");
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					json = dataParsing.getjson(getApplicationContext(),
							owUrl);				
					// A null response sends no message, so the cart fields and pbLayout stay as
					// they were.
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
	protected void onResume() {
		super.onResume();
		// Without a token the cart is shown as status 0 without any request; with one, catInfo
		// fetches the current totals.
		if (AppFlag.getAccess_token() != null) {
			catInfo();
		}else {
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
