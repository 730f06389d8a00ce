/*
 * Builds the help screen from server data. Help links and a first set of questions arrive together
 * through getCS, and the "more" button fetches further pages of questions through getCSList. Each
 * request runs on its own thread, stores its result in csInfo or moreQA, and posts 4007, 4008 or
 * 1001. The handler then inflates one row per link or question into the two containers. page holds
 * the last page shown and advances only after a non-empty page has been added.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.CSQA;
import com.rp.repai.vo.CSTitleOrUrl;
import com.rp.repai.vo.CustomerServiceInfo;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 客服中心：帮助链接、常见问题（点问题显示/收起答案，“更多问题”一页一页往下取）、在线客服
 */
public class CustomerServiceActivity extends Activity implements OnClickListener {
	private DataParsing dataParsing = new DataParsing();
	private CustomerServiceInfo csInfo;
	private List<CSQA> moreQA;
	private LinearLayout links, questions;
	private Button more;
	/** 首页的问题随帮助一起取到，更多问题从第 2 页开始 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		// Hides MyApplication's fl view for this screen.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		links = (LinearLayout) findViewById(R.id.cs_links);
		questions = (LinearLayout) findViewById(R.id.cs_questions);
		more = (Button) findViewById(R.id.cs_more);
		more.setOnClickListener(this);
		findViewById(R.id.cs_chat).setOnClickListener(this);
		findViewById(R.id.titleBack).setOnClickListener(this);
		new Thread(new Runnable() {
			public void run() {
				try {
					csInfo = dataParsing.getCS(CustomerServiceActivity.this, HttpUrl.kefu);
					// A null result is handled as a failure, so case 4007 always finds csInfo set.
					handler.sendMessage(handler.obtainMessage(csInfo == null ? 1001 : 4007));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.out);
			break;
		case R.id.cs_chat:
			// isFastClick drops rapid repeated taps, so one tap opens one chat screen.
			if (!SomeUtil.isFastClick()) {
				startActivity(new Intent(this, CustomizedMQConversationActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			}
			break;
		case R.id.cs_more:
			// Stays disabled until the response is handled, so a second tap cannot request the
			// same page twice. Both 1001 and 4008 enable it again.
			more.setEnabled(false);
			new Thread(new Runnable() {
				public void run() {
					try {
						// Requests page + 1 without changing page yet. With page 1, the first tap
						// asks for page 2, and page becomes 2 only when that page comes back with
						// items.
						moreQA = dataParsing.getCSList(CustomerServiceActivity.this, HttpUrl.kefuList + "&page=" + (page + 1));
						handler.sendMessage(handler.obtainMessage(moreQA == null ? 1001 : 4008));
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(1001));
						e.printStackTrace();
					}
				}
			}).start();
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				more.setEnabled(true);
				Toast.makeText(CustomerServiceActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4007:
				if (csInfo.getmCsTitleOrUrls() != null) {
					for (CSTitleOrUrl link : csInfo.getmCsTitleOrUrls()) {
						addLink(link);
					}
				}
				if (csInfo.getmCsqas() != null) {
					for (CSQA qa : csInfo.getmCsqas()) {
						addQuestion(qa);
					}
				}
				break;
			case 4008:
				more.setEnabled(true);
				// An empty page ends paging by hiding the button, and page keeps its value.
				if (moreQA.size() == 0) {
					// 没有更多了
					more.setVisibility(View.GONE);
				} else {
					page++;
					for (CSQA qa : moreQA) {
						addQuestion(qa);
					}
				}
				break;
			}
		}
	};

	private void addLink(final CSTitleOrUrl link) {
		// Passing the container with attachToRoot false gives the row the container's layout
		// params, and addView attaches it later.
		View row = getLayoutInflater().inflate(R.layout.customer_service_item, links, false);
		((TextView) row.findViewById(R.id.cs_title)).setText(link.getTitle());
		row.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(CustomerServiceActivity.this, WebActivity.class);
					intent.putExtra("url", link.getUrl());
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		links.addView(row);
	}

	private void addQuestion(CSQA qa) {
		View row = getLayoutInflater().inflate(R.layout.customer_service_item, questions, false);
		((TextView) row.findViewById(R.id.cs_title)).setText(qa.getQuestion());
		final TextView answer = (TextView) row.findViewById(R.id.cs_answer);
		answer.setText(qa.getAnswer());
		row.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap on the row switches the answer between VISIBLE and GONE.
				answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		questions.addView(row);
	}
}
