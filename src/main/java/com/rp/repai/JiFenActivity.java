/*
 * Fetches the items that can be exchanged for points, using the current access token, on a
 * background thread. The result goes into exchangeBeans, and message 4007 makes the handler bind
 * it to JiFenListViewAdapter with the image size and the token. An exception posts 1001 instead,
 * which only shows a toast.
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

import com.rp.repai.adapter.JiFenListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ExchangeBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 积分兑换：可以用热币兑换的商品
 */
public class JiFenActivity extends Activity {
	private DataParsing dataParsing = new DataParsing();
	private List<ExchangeBean> exchangeBeans;
	private ListView listView;
	/** 商品图片的大小 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth()*5/16, AppFlag.getPhoneWidth() *5/16);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen);
		// Hides MyApplication's fl view on this screen.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.jifen_list);
		findViewById(R.id.titleBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});
		loadData();
	}

	private void loadData() {
		final String url = HttpUrl.jifenUrl + "&access_token=" + AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					exchangeBeans = dataParsing.getExchangeBean(url, JiFenActivity.this);
					// The list is written before the message is posted, so the handler sees it
					// when 4007 is processed.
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
				Toast.makeText(JiFenActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4007:
				listView.setAdapter(new JiFenListViewAdapter(JiFenActivity.this, exchangeBeans, params,
						AppFlag.getAccess_token()));
				break;
			}
		}
	};
}
