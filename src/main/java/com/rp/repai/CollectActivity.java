/*
 * Loads the signed-in user's favourite products on a background thread and shows them with
 * MainContentListViewAdapter, or shows an empty-state view when there are none. The worker stores
 * the list in productBeans and posts 4007, or 1001 on an exception. The handler then picks the row
 * style and image size from the list/large-image setting stored in SharePreference.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 我的收藏：收藏的商品，按设置里的列表/大图方式显示
 */
public class CollectActivity extends Activity {
	private DataParsing dataParsing = new DataParsing();
	private List<ProductBean> productBeans;
	private ListView listView;
	/**
	 * Image sizes are fractions of the screen width. List mode uses 5/16: a 1080-pixel screen
	 * gives 5400/16 = 337 pixels after integer division. Large-image mode uses 15/32, which gives
	 * 16200/32 = 506 pixels.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth()*5/16, AppFlag.getPhoneWidth() *5/16);
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth()*15/32, AppFlag.getPhoneWidth()*15/32);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		listView = (ListView) findViewById(R.id.collect_list);
		findViewById(R.id.titleBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});
		loadData();
	}

	private void loadData() {
		// The token is read once, when the request URL is built.
		final String url = HttpUrl.collectUrl + "&access_token=" + AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					productBeans = dataParsing.getCollectBean(url, CollectActivity.this);
					handler.sendMessage(handler.obtainMessage(4007));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Toast.makeText(CollectActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4007:
				// 没有收藏时 getCollectBean 返回 null
				if (productBeans == null || productBeans.size() == 0) {
					findViewById(R.id.collect_empty).setVisibility(View.VISIBLE);
				} else {
					// True selects list mode, so the smaller 5/16 size is passed together with the
					// flag.
					boolean img2list = new SharePreference(CollectActivity.this).getImg2list();
					listView.setAdapter(new MainContentListViewAdapter(CollectActivity.this, productBeans,
							img2list ? paramsList : paramsImg, false, img2list));
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Makes MyApplication's fl view visible each time this screen resumes.
		MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
	}
}
