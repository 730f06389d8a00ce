/*
 * Edits the profile that the caller passes in. The extras prefill the nickname, birthday, sex and
 * a phone label, and the save button sends the edited values from a background thread. The thread
 * stores the server status and always posts 4007. The handler closes the screen on "1"; otherwise
 * it shows a failure toast and keeps the edits.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

import java.net.URLEncoder;

/**
 * 个人资料：MeActivity 传来 alias（昵称或手机号）、birth、sex、phone；改昵称、性别、生日后保存，
 * 回到 MeActivity 时它会重新取资料
 */
public class NewMyInfoActivity extends Activity {
	private DataParsing dataParsing = new DataParsing();
	private EditText nick, birth;
	private RadioGroup sex;
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_my_info);
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		nick = (EditText) findViewById(R.id.info_nick);
		birth = (EditText) findViewById(R.id.info_birth);
		sex = (RadioGroup) findViewById(R.id.info_sex);
		((TextView) findViewById(R.id.info_phone)).setText("手机号  " + getIntent().getStringExtra("phone"));
		nick.setText(getIntent().getStringExtra("alias"));
		birth.setText(getIntent().getStringExtra("birth"));
		// Only the exact values "男" and "女" preselect a button; any other or missing value leaves
		// both unchecked.
		if ("男".equals(getIntent().getStringExtra("sex"))) {
			sex.check(R.id.info_man);
		} else if ("女".equals(getIntent().getStringExtra("sex"))) {
			sex.check(R.id.info_woman);
		}
		findViewById(R.id.titleBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});
		findViewById(R.id.info_save).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When nothing is checked, getCheckedRadioButtonId returns -1, findViewById then
				// returns null, and sex is sent as an empty value.
				RadioButton checked = (RadioButton) findViewById(sex.getCheckedRadioButtonId());
				final String name = nick.getText().toString().trim();
				// Built on the main thread from the current widgets. The nickname is encoded
				// separately inside the worker.
				final String rest = "&sex=" + (checked == null ? "" : checked.getText().toString())
						+ "&birthday=" + birth.getText().toString().trim();
				new Thread(new Runnable() {
					public void run() {
						try {
							status = dataParsing.getSaveInfoStatus(NewMyInfoActivity.this, HttpUrl.saveInfoUrl + "&access_token="
									+ AppFlag.getAccess_token() + "&nick=" + URLEncoder.encode(name, "UTF-8") + rest);
						} catch (Exception e) {
							// Cleared so that a failed request is not taken for an earlier
							// success.
							status = null;
							e.printStackTrace();
						}
						handler.sendMessage(handler.obtainMessage(4007));
					}
				}).start();
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// status is shared with the worker thread and is read only after that thread's message
			// arrives.
			if ("1".equals(status)) {
				Toast.makeText(NewMyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(NewMyInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
