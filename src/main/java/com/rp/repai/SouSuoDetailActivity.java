/*
 * Shows product search results for a keyword taken from the launching intent, in a pull-to-refresh
 * list. Each fetch runs on a plain thread and posts a Message to the handler, which updates views
 * on the main thread. loadData stamps every request with a new loadId, and the handler drops any
 * product list that carries an older stamp. The sort buttons rewrite the sortData query suffix and
 * refetch. The grid or list layout is switched through a popup and saved in SharePreference.
 * onResume fetches cart data when an access token exists and copies it into shared MyApplication
 * fields through message 1025.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshBase.Mode;
import com.rp.repai.view.PullToRefreshBase.OnRefreshListener2;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the sort buttons, liebiao, beijing and the popup's datu and xiaotu views, and
 * both refresh callbacks come through OnRefreshListener2.
 */
public class SouSuoDetailActivity extends SwipeBackActivity implements
		OnRefreshListener2<ListView>, OnClickListener {
	/**
	 * Read in init to restore the layout choice, and written whenever datu or xiaotu is picked.
	 */
	SharePreference mSharePreference;
	private DataParsing dataParsing = new DataParsing();
	private PullToRefreshListView pcListView;
	private MainContentListViewAdapter mainContentListViewAdapter;
	/**
	 * Holds the last accepted result list and is replaced whole by each current 4014 message.
	 */
	private List<ProductBean> productBeans;
	/**
	 * Incremented only in loadData, which is always called on the main thread, where the handler
	 * also compares against it.
	 */
	private int loadId; // the newest loadData; an older answer is dropped
	private LinearLayout pbLayout, noResult;
	private ImageView top, liebiao, datu, xiaotu, cancle, searchCancle;
	private ImageView renqi, xiaoliang, jiage, beijing;
	private TextView searchEdit;
	private String text,json;

	int imgIndex;

	private PopupWindow popupWindow;

	/**
	 * First visible row from the previous onScroll call, compared against the new one to set
	 * isScroolUp.
	 */
	int lastVisibleItemPosition = 0;
	private boolean isScroolUp = false;
	/**
	 * Stays true until the first non-empty result builds the adapter; after that, results reuse it
	 * through setFresh.
	 */
	private boolean isFirst = true;
	/**
	 * Query suffix appended to urlString on every load, and kept across pull-to-refresh so a
	 * refresh repeats the current sort.
	 */
	private String sortData = "&sort=1";

	/**
	 * Square thumbnail side of 5/16 of screen width, using integer division: a width of 1080 gives
	 * 5400/16 = 337.
	 */
	LayoutParams paramsList = new LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);

	/**
	 * Larger square of 15/32 of screen width: a width of 1080 gives 16200/32 = 506.
	 */
	LayoutParams paramsImg = new LayoutParams(
			AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);

	/**
	 * True selects paramsList and the type_bt icons, and false selects paramsImg and the type2_bt
	 * icons.
	 */
	private boolean img2list;
	/**
	 * jiageFlag alternates the price sort direction on each jiage tap. liebiaoFlag is true while
	 * the popup is closed, so the next liebiao tap opens it.
	 */
	private boolean jiageFlag = true,liebiaoFlag = true;
	/**
	 * The keyword URL set in init, which the handler replaces with the top-list URL once a search
	 * comes back empty.
	 */
	private String urlString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo_detail);
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		// init must run first: initSort reads img2list, and loadData needs urlString and pbLayout
		// set there.
		init();
		initSort();
		loadData(sortData);
		listener();
		// One-shot timer that cancels itself after its single run one second later, which happens
		// on the timer thread rather than the main thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if (getIntent().getIntExtra("flag", 0) == 1) {
					MyApplication.getInstance().finishLastActivity(1);
				}
				timer.cancel();
			}
		}, 1000);
	}

	private void listener() {
		pcListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					System.out.println("开始滚动...");
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					// On settling, the back-to-top button shows only from first visible position 3
					// onward, so position 2 keeps it hidden.
					if (view.getFirstVisiblePosition() > 2) {
						top.setVisibility(View.VISIBLE);
					} else {
						top.setVisibility(View.INVISIBLE);
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					System.out.println("正在滑动...");
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An equal position leaves isScroolUp unchanged, so the flag flips only when the
				// first visible row actually moves.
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
				// mRefreshableView is the inner ListView; jumping to row 0 also hides the button,
				// because no scroll-idle event follows.
				pcListView.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);
			}
		});
		searchEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the current keyword back to the search screen with flag 1, the same extra
				// this activity checks in onCreate.
				Intent intent = new Intent(getApplicationContext(),
						SouSuoActivity.class);
				intent.putExtra("data", text);
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
		searchCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps that SomeUtil.isFastClick reports as too fast are ignored here and in the
				// other guarded handlers.
				if (!SomeUtil.isFastClick()) {
					searchEdit.setText("");
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick())
					finish();
			}
		});

	}

	private void init() {
		pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
		pcListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		pcListView.setOnRefreshListener(this);
		mSharePreference = new SharePreference(this);
		// Loaded before initSort and the first result, because both the liebiao icon and the
		// adapter's layout params depend on it.
		img2list = mSharePreference.getImg2list();
		pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
		top = (ImageView) findViewById(R.id.top);
		text = getIntent().getStringExtra("data");
		// Uri.encode percent-escapes the keyword so spaces and non-ASCII text survive in the
		// query, for example "a b" becomes "a%20b".
		urlString = HttpUrl.SOUSUODATA + "&keywords=" + Uri.encode(text);
		cancle = (ImageView) findViewById(R.id.cancle);
		searchCancle = (ImageView) findViewById(R.id.searchCancle);
		searchEdit = (TextView) findViewById(R.id.searchEdit);
		searchEdit.setText(text);
		noResult = (LinearLayout) findViewById(R.id.noResult);
	}

	private void initSort() {
		renqi = (ImageView) findViewById(R.id.renqi);
		jiage = (ImageView) findViewById(R.id.jiage);
		xiaoliang = (ImageView) findViewById(R.id.xiaoliang);
		liebiao = (ImageView) findViewById(R.id.liebiao);
		if (img2list) {
			liebiao.setImageResource(R.drawable.type_bt_normal);
		} else {
			liebiao.setImageResource(R.drawable.type2_bt_normal);
		}
		beijing = (ImageView) findViewById(R.id.beijing);
		renqi.setOnClickListener(this);
		jiage.setOnClickListener(this);
		liebiao.setOnClickListener(this);
		xiaoliang.setOnClickListener(this);
		beijing.setOnClickListener(this);
	}

	private void loadData(final String data) {
		Log.i("message", "url->>>" + urlString + data);
		// The stamp is taken on the main thread before the worker starts, so each request keeps
		// its own value even if more loads follow.
		final int load = ++loadId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<ProductBean> beans = dataParsing.getProductBeanSingle(
							urlString + data, SouSuoDetailActivity.this);
					if (beans != null) {
						// Message 4014 carries the load stamp in arg1 and the list in obj.
						handler.sendMessage(handler
								.obtainMessage(4014, load, 0, beans));
					} else {
						// A null result and any exception both become 1001, which carries no stamp
						// and so is never filtered as stale.
						handler.sendMessage(handler.obtainMessage(1001));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, including the cart reply 1025, hides the progress layout before
			// dispatch.
			pbLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1001:
				Toast.makeText(SouSuoDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4014:
				// Example: a renqi tap starts load 2 and a xiaoliang tap starts load 3; if the
				// answer to load 2 arrives last, 2 != 3 and it is dropped.
				if (msg.arg1 != loadId) {
					break;
				}
				productBeans = (List<ProductBean>) msg.obj;
				if (productBeans.size() == 0) {
					// no search results: fall back to the top list
					noResult.setVisibility(View.VISIBLE);
					// The URL switch persists, so later sort taps and refreshes query the top list
					// rather than the keyword.
					urlString = HttpUrl.RPTOP30;
					loadData(sortData);
				} else {
					// The first list picks layout params matching img2list; later lists refresh
					// the existing adapter in place and scroll back to row 0.
					if (isFirst == true) {
						if (img2list) {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									SouSuoDetailActivity.this, productBeans,
									paramsList, false, img2list);
						} else {
							mainContentListViewAdapter = new MainContentListViewAdapter(
									SouSuoDetailActivity.this, productBeans,
									paramsImg, false, img2list);
						}
						pcListView.setAdapter(mainContentListViewAdapter);
						isFirst = false;
					} else {
						mainContentListViewAdapter.setFresh(productBeans);
						mainContentListViewAdapter.notifyDataSetChanged();
						pcListView.mRefreshableView.setSelectionFromTop(0,
								0);
					}
				}
				break;
			case 1025:
				try {
					// Reads the json field that catInfo's worker set before posting 1025; a
					// JSONException is only printed, leaving the cart fields unchanged.
					JSONObject js=new JSONObject(json);
					if(js.getBoolean("is_login")){
						MyApplication.getInstance().cat_num=js.getInt("selected_quantity");
						MyApplication.getInstance().cat_price=js.getDouble("total_price");
						// The status threshold is a total of 29: 30.5 gives status 2, and 28.9
						// gives status 1.
						if(js.getDouble("total_price")>=29){
						 MyApplication.getInstance().cat_status=2;
					}else{
						MyApplication.getInstance().cat_status=1;
					}
					 MyApplication.getInstance().catstatus();
					 MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(SouSuoDetailActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
						 // A logged-out reply shows the server's reason and resets the cart status
						 // to 0 before redrawing.
						 MyApplication.getInstance().cat_status=0;
						MyApplication.getInstance().catstatus();
						 MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Waits two seconds off the main thread, then reloads with the current sortData. The
		// refresh indicator ends as soon as the load starts, not when data arrives.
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
				loadData(sortData);
				pcListView.onRefreshComplete();
			}

		}.execute(null, null, null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only waits two seconds and ends the indicator; no data is loaded for this direction.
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

	@Override
	public void onClick(View v) {
		// The first switch handles the sort buttons and liebiao; the second handles datu and
		// xiaotu from the popup, so any id goes through both.
		switch (v.getId()) {
		case R.id.renqi:
			if (!SomeUtil.isFastClick()) {
				renqi.setImageResource(R.drawable.moods_bt_active);
				xiaoliang.setImageResource(R.drawable.sales_bt_normal);
				jiage.setImageResource(R.drawable.price_bt_normal);
				if (img2list) {
					liebiao.setImageResource(R.drawable.type_bt_normal);
				} else {
					liebiao.setImageResource(R.drawable.type2_bt_normal);
				}
				// Each sort button resets all icons, closes the popup and beijing, and sets
				// liebiaoFlag so the next liebiao tap reopens the popup.
				sortData = "&sort=2";
				loadData(sortData);
				pbLayout.setVisibility(View.VISIBLE);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				beijing.setVisibility(View.GONE);
				liebiaoFlag = true;
			}
			break;
		case R.id.xiaoliang:
			if (!SomeUtil.isFastClick()) {
				renqi.setImageResource(R.drawable.moods_bt_normal);
				xiaoliang.setImageResource(R.drawable.sales_bt_active);
				jiage.setImageResource(R.drawable.price_bt_normal);
				if (img2list) {
					liebiao.setImageResource(R.drawable.type_bt_normal);
				} else {
					liebiao.setImageResource(R.drawable.type2_bt_normal);
				}
				sortData = "&sort=3";
				loadData(sortData);
				pbLayout.setVisibility(View.VISIBLE);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				beijing.setVisibility(View.GONE);
				liebiaoFlag = true;
			}
			break;
		case R.id.jiage:
			if (!SomeUtil.isFastClick()) {
				renqi.setImageResource(R.drawable.moods_bt_normal);
				xiaoliang.setImageResource(R.drawable.sales_bt_normal);
				if (img2list) {
					liebiao.setImageResource(R.drawable.type_bt_normal);
				} else {
					liebiao.setImageResource(R.drawable.type2_bt_normal);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				beijing.setVisibility(View.GONE);
				liebiaoFlag = true;
				// Alternates on each tap: the first tap sends sort_by=2 with the active1 icon, the
				// second sends sort_by=1 with active2, and both keep sort=1.
				if (jiageFlag) {
					jiage.setImageResource(R.drawable.price_bt_active1);
					jiageFlag = false;
					sortData = "&sort=1&sort_by=2";
					loadData(sortData);
					pbLayout.setVisibility(View.VISIBLE);
				} else {
					jiage.setImageResource(R.drawable.price_bt_active2);
					jiageFlag = true;
					sortData = "&sort=1&sort_by=1";
					loadData(sortData);
					pbLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.liebiao:
			if (!SomeUtil.isFastClick()) {
				// Toggles the popup: it opens with the active icon and the beijing overlay, and a
				// second tap closes both.
				if (liebiaoFlag) {
					if (img2list) {
						liebiao.setImageResource(R.drawable.type_bt_active);
					} else {
						liebiao.setImageResource(R.drawable.type2_bt_active);
					}
					showPopupWindow(img2list);
					beijing.setVisibility(View.VISIBLE);
					liebiaoFlag = false;
				} else {
					if (img2list) {
						liebiao.setImageResource(R.drawable.type_bt_normal);
					} else {
						liebiao.setImageResource(R.drawable.type2_bt_normal);
					}
					liebiaoFlag = true;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					beijing.setVisibility(View.GONE);
				}
			}

			break;
		default:
			break;
		}
		switch (v.getId()) {
		case R.id.datu:
			if (!SomeUtil.isFastClick()) {
				// Acts only once an adapter exists, that is after the first non-empty result. The
				// layout changes in place without a refetch and is saved for later screens.
				if (mainContentListViewAdapter != null) {
					liebiao.setImageResource(R.drawable.type2_bt_normal);
					img2list = false;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					mainContentListViewAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					beijing.setVisibility(View.GONE);
					liebiaoFlag = true;
				}
			}
			break;
		case R.id.xiaotu:
			if (!SomeUtil.isFastClick()) {
				if (mainContentListViewAdapter != null) {
					liebiao.setImageResource(R.drawable.type_bt_normal);
					img2list = true;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsList);
					mainContentListViewAdapter.notifyDataSetChanged();
					popupWindow.dismiss();
					beijing.setVisibility(View.GONE);
					liebiaoFlag = true;
				}
			}
			break;
		default:
			break;
		}

	}
	public void catInfo() {//购物车
	    // The access token is placed in the URL path, so onResume calls this only when a token
	    // exists.
	    String owUrl="https://m.shop.example/bcart/view_cart_data/access_token/"+AppFlag.getAccess_token();
	    new Thread(new Runnable() {
	      @Override
	      public void run() {
	        try {
	          json=dataParsing.getjson(getApplicationContext(), owUrl);
	          // A null reply posts nothing and leaves the cart state as it was, while an exception
	          // shows the failure toast through 1001.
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

	@SuppressLint("InflateParams")
	public void showPopupWindow(boolean flag) {
		// Inflates a new popup on every open and replaces the popupWindow field, so the dismiss
		// calls in onClick close only the latest one.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_rexun_list_pop, null);
		datu = (ImageView) layout.findViewById(R.id.datu);
		xiaotu = (ImageView) layout.findViewById(R.id.xiaotu);
		datu.setOnClickListener(this);
		xiaotu.setOnClickListener(this);

		// The highlighted option mirrors the current layout: false marks datu and true marks
		// xiaotu.
		if (!flag) {
			datu.setImageResource(R.drawable.big_bt_active);
			xiaotu.setImageResource(R.drawable.list_bt_normal);
		} else {
			datu.setImageResource(R.drawable.big_bt_normal);
			xiaotu.setImageResource(R.drawable.list_bt_active);
		}
		// Sized from screen width: at 1080 it is 270 wide and 38880/130 = 299 tall, anchored just
		// below liebiao.
		popupWindow = new PopupWindow(layout, AppFlag.getPhoneWidth() * 1 / 4,
				AppFlag.getPhoneWidth() * 36 / 130);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

		popupWindow.showAsDropDown(liebiao, 0, 0);
	}
	  @Override
	  protected void onResume() {
	    super.onResume();
	    MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
	    // Without a token the cart status resets to 0 with no request, so a logged-out user sees
	    // the empty-cart state.
	    if(AppFlag.getAccess_token()!=null){
	      catInfo();
	    }else{
	       MyApplication.getInstance().cat_status=0;
	      MyApplication.getInstance().catstatus();
	       MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
	    }
	  }

	@Override
	protected void onStop() {
		super.onStop();
	}
}
