/*
 * Fills three lists independently. Each load call starts its own thread, fetches one URL, and
 * posts the parsed list with a what code: 1 for products, 2 for lottery, 3 for exchange. The
 * handler uses that code to choose the target view and adapter. As a tab page, the activity also
 * shows MyApplication's fl view while resumed, hides it on stop, and sends Back to the main tab.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rp.repai.adapter.DollaFragmentListViewAdapter;
import com.rp.repai.adapter.DrawLotteryAdapter;
import com.rp.repai.adapter.FindAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ExchangeBean;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 发现（TabbarActivity 的 dolla 页卡）：精选商品、抽奖、热币兑换三个列表
 */
public class FindActivity extends Activity {
	private RecyclerView productView, lotteryView;
	private ListView exchangeView;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Item image size for the exchange list is 5/16 of the screen width. On a 360-pixel screen
	 * that is 1800/16 = 112 pixels after truncation.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// When a list comes back null, that view simply gets no adapter.
			if (msg.obj == null) {// 没有数据时 DataParsing 返回 null
				return;
			}
			switch (msg.what) {
			case 1:
				// The unchecked casts rely on load: only code 1 is parsed by getProductBeanSingle,
				// while codes 2 and 3 hold ExchangeBean lists.
				productView.setAdapter(new FindAdapter((List<ProductBean>) msg.obj, FindActivity.this));
				break;
			case 2:
				lotteryView.setAdapter(new DrawLotteryAdapter((List<ExchangeBean>) msg.obj, FindActivity.this));
				break;
			case 3:
				exchangeView.setAdapter(new DollaFragmentListViewAdapter(FindActivity.this,
						(List<ExchangeBean>) msg.obj, params));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		productView = (RecyclerView) findViewById(R.id.find_products);
		productView.setLayoutManager(new LinearLayoutManager(this));
		lotteryView = (RecyclerView) findViewById(R.id.find_lottery);
		lotteryView.setLayoutManager(new LinearLayoutManager(this));
		exchangeView = (ListView) findViewById(R.id.find_exchange);
		load(1, HttpUrl.faxian);
		load(2, HttpUrl.faxianChoujiang);
		load(3, HttpUrl.faxianDuihuan);
	}

	/**
	 * 在子线程加载一个列表：1 商品，2 抽奖，3 兑换
	 */
	private void load(final int what, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Codes 2 and 3 use the same parser and differ only in the URL.
					Object list = what == 1 ? dataParsing.getProductBeanSingle(url, getApplicationContext())
							: dataParsing.getExchangeBean(url, getApplicationContext());
					handler.sendMessage(handler.obtainMessage(what, list));
				} catch (Exception e) {
					// On an exception nothing is posted, so that list stays empty and no toast
					// appears.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no token, it resets MyApplication's cat_status to 0 and calls catstatus.
		if (AppFlag.getAccess_token() == null) {
			MyApplication.getInstance().cat_status = 0;
			MyApplication.getInstance().catstatus();
		}
		MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键回到首页，和其他页卡一样
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clicks the main radio button and then selects the "main" tab by tag. Returning true
			// consumes the key, so this activity is not finished.
			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes onResume by hiding fl once this page is no longer visible.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
	}
}
