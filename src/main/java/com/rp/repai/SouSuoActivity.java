/*
 * Lets the user type or pick a search keyword and hands it to SouSuoDetailActivity. On create it
 * fills the box or hint from the extras and starts a background load of hot words. Every edit of
 * the box starts another background load of suggestions. Both loaders run on their own threads and
 * pass results to the handler, which builds the hot-word tags (message 1) or the suggestion list
 * (message 2) on the main thread. Tapping a tag, a suggestion, the button or the keyboard action
 * all end in search().
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.WordWrapView;
import com.ssgou.xianyu.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索输入界面：热词、输入联想，搜索时打开 SouSuoDetailActivity（flag 1，它会关掉本界面）。
 * data：首页显示的热词（作为提示）；从搜索结果页来时（flag 1）是当前的关键词。
 */
public class SouSuoActivity extends Activity implements View.OnClickListener {
	private EditText editText;
	private WordWrapView reciView;
	private ListView listView;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * reciList is written by the loader thread and read by the handler after message 1. resultList
	 * always holds the list the current adapter shows, so a clicked position indexes it directly.
	 */
	private List<HashMap<String, String>> reciList, resultList;
	private String data;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 热词
				// Each hot word becomes one tag view appended to reciView; the final map is
				// captured so a tap searches that tag's word.
				for (final HashMap<String, String> map : reciList) {
					View view = getLayoutInflater().inflate(R.layout.changjing_biaoqian, null);
					TextView tv = (TextView) view.findViewById(R.id.tv_biaoqian);
					tv.setBackgroundResource(R.drawable.tixian_bg);
					tv.setText(map.get("result"));
					tv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							search(map.get("result"));
						}
					});
					reciView.addView(view);
				}
				break;
			case 2:// 联想
				// The list and the adapter are replaced together, so the item click below reads
				// the same list that is on screen.
				resultList = (List<HashMap<String, String>>) msg.obj;
				listView.setAdapter(new SimpleAdapter(SouSuoActivity.this, resultList,
						android.R.layout.simple_list_item_1, new String[] { "result" },
						new int[] { android.R.id.text1 }));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);
		MyApplication.getInstance().addActivity(this);
		data = getIntent().getStringExtra("data");
		editText = (EditText) findViewById(R.id.sousuo_edit);
		reciView = (WordWrapView) findViewById(R.id.sousuo_reci);
		listView = (ListView) findViewById(R.id.sousuo_list);
		// With flag 1 the keyword itself goes in the box with the cursor at its end; otherwise
		// data is only the grey hint, and search() still falls back to it when the box is empty.
		if (getIntent().getIntExtra("flag", 0) == 1) {
			editText.setText(data);
			editText.setSelection(editText.length());
		} else {
			editText.setHint(data);
		}
		findViewById(R.id.sousuo_btn).setOnClickListener(this);
		findViewById(R.id.sousuo_cancle).setOnClickListener(this);
		// Any editor action, not only the search key, runs a search, and the event is consumed.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search(editText.getText().toString().trim());
				return true;
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each change starts its own request thread; whichever reply reaches the handler
				// last is the one shown.
				loadResult(s.toString().trim());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(resultList.get(position).get("result"));
			}
		});
		loadReci();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo_btn:
			search(editText.getText().toString().trim());
			break;
		case R.id.sousuo_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索 text；输入框为空时搜索传进来的热词
	 */
	private void search(String text) {
		// When SomeUtil.isFastClick() reports true the tap is ignored, so a quick double tap does
		// not open the result page twice.
		if (SomeUtil.isFastClick()) {
			return;
		}
		// Example: an empty box with hint data "shoes" searches "shoes"; if data is null or empty
		// too, only the toast appears.
		if (text.length() == 0) {
			text = data;
		}
		if (text == null || text.length() == 0) {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, SouSuoDetailActivity.class);
		intent.putExtra("data", text);
		// flag 1 marks the keyword as coming from this screen; per the class note, the result page
		// then closes this one.
		intent.putExtra("flag", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	private void loadReci() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only a non-null list sends message 1; on an exception the trace is printed
					// and no tags appear.
					reciList = dataParsing.getSouSuoReCi(getApplicationContext(), HttpUrl.SOUSUORECI);
					if (reciList != null) {
						handler.sendMessage(handler.obtainMessage(1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void loadResult(final String text) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<HashMap<String, String>> list = dataParsing.getSouSuo(getApplicationContext(),
							HttpUrl.SOUSUO + "&keyword=" + text);
					if (list != null) {
						handler.sendMessage(handler.obtainMessage(2, list));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
