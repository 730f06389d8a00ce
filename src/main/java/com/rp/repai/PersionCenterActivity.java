/*
 * One list view and one adapter serve two levels, and the detail flag decides whether MyAdapter
 * reads categories or messages. loadData and loadDetail fill those fields from worker threads and
 * post 4007 or 4008. The handler sets detail and refreshes the list. Item clicks, the title back
 * button and the Back key all act on this same state.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.PersonCenterDetailDataInfo;
import com.rp.repai.vo.PersonCenterInfo;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 消息中心：先列出消息分类（未读数），点一个分类列出它的消息（后台随即记为已读），
 * 点消息打开它的网页；返回时重新取分类，并发 myaction 让各页刷新消息数。
 */
public class PersionCenterActivity extends Activity {
	private DataParsing dataParsing = new DataParsing();
	private ListView listView;
	private TextView titleText;
	private List<PersonCenterInfo> categories;
	private List<PersonCenterDetailDataInfo> messages;
	/** true：正在看某个分类的消息 */
	private boolean detail = false;
	private String detailTitle;
	private MyAdapter adapter = new MyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_persion_center);
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.titleText);
		listView = (ListView) findViewById(R.id.pc_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeated taps are dropped, so one tap starts one request or opens one
				// page.
				if (SomeUtil.isFastClick()) {
					return;
				}
				// position indexes whichever list the adapter is showing, so the same position
				// means a message in detail mode and a category otherwise.
				if (detail) {
					Intent intent = new Intent(PersionCenterActivity.this, WebActivity.class);
					intent.putExtra("url", messages.get(position).getUrl());
					startActivity(intent);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				} else {
					// The title is saved now and shown only when the messages arrive, so a failed
					// load leaves the header unchanged.
					detailTitle = categories.get(position).getTitle();
					loadDetail(categories.get(position).getUrl());
				}
			}
		});
		findViewById(R.id.titleBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		loadData();
	}

	private void loadData() {
		// The token is read on every reload, including the reload after leaving a message list.
		final String url = HttpUrl.PCINFO + "&access_token=" + AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					categories = dataParsing.getPCInfo(url, PersionCenterActivity.this);
					handler.sendMessage(handler.obtainMessage(4007));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 分类的 url 已带 access_token */
	private void loadDetail(final String url) {
		new Thread(new Runnable() {
			public void run() {
				try {
					messages = dataParsing.getPCDetailInfo(url, PersionCenterActivity.this);
					handler.sendMessage(handler.obtainMessage(4008));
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
				Toast.makeText(PersionCenterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 4007:
				// Reset here as well, so a completed reload always shows the category level.
				detail = false;
				adapter.notifyDataSetChanged();
				break;
			case 4008:
				// A null message list keeps the category view instead of switching to an empty
				// detail level.
				if (messages != null) {
					detail = true;
					titleText.setText(detailTitle);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/** 在消息列表里回到分类（已读的消息数变了），否则关闭 */
	private void back() {
		if (detail) {
			// The list switches back to the previously loaded categories at once. The categories
			// fetched by loadData replace them when 4007 arrives.
			detail = false;
			titleText.setText("消息中心");
			adapter.notifyDataSetChanged();
			loadData();
			sendBroadcast(new Intent("myaction"));
		} else {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back sends it through back(): from a message list it returns to the categories
		// instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyAdapter extends BaseAdapter {
		public int getCount() {
			// getCount and getView read the same flag, so notifyDataSetChanged after detail
			// changes swaps the whole list. A null list counts as zero rows.
			List<?> list = detail ? messages : categories;
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not a data item; the click listener looks up the lists
			// directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are reused across both levels, so each branch below sets the visibility of
				// icon, num and time.
				convertView = getLayoutInflater().inflate(R.layout.persion_center_item, null);
			}
			ImageView icon = (ImageView) convertView.findViewById(R.id.pc_icon);
			TextView title = (TextView) convertView.findViewById(R.id.pc_title);
			TextView text = (TextView) convertView.findViewById(R.id.pc_msg);
			TextView time = (TextView) convertView.findViewById(R.id.pc_time);
			TextView num = (TextView) convertView.findViewById(R.id.pc_num);
			if (detail) {
				PersonCenterDetailDataInfo info = messages.get(position);
				icon.setVisibility(View.GONE);
				num.setVisibility(View.GONE);
				time.setVisibility(View.VISIBLE);
				title.setText(info.getTitle());
				text.setText(info.getMsg());
				time.setText(info.getTimedetail());
			} else {
				PersonCenterInfo info = categories.get(position);
				icon.setVisibility(View.VISIBLE);
				time.setVisibility(View.GONE);
				AppFlag.imageLoader.displayImage(info.getIcon(), icon, AppFlag.options);
				title.setText(info.getTitle());
				text.setText(info.getLmsg());
				num.setText(info.getNums());
				// The count badge is hidden for "0" or an empty string; for example, nums "3"
				// shows a badge reading 3.
				num.setVisibility("0".equals(info.getNums()) || "".equals(info.getNums()) ? View.GONE : View.VISIBLE);
			}
			return convertView;
		}
	}
}
