/*
 * Sends the trimmed feedback text, URL-encoded as UTF-8, together with the access token from a
 * background thread. The thread posts exactly one message, whether or not the request succeeded.
 * The handler checks the status string the thread stored: on success it thanks the user and closes
 * the screen, otherwise it re-enables the send button.
 */
package com.rp.repai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

import java.net.URLEncoder;

/**
 * 意见反馈
 */
public class FedBackActivity extends Activity {
	private DataParsing dataParsing = new DataParsing();
	private EditText content;
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fedback);
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		content = (EditText) findViewById(R.id.fedback_content);
		findViewById(R.id.titleBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.out);
			}
		});
		findViewById(R.id.fedback_send).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String text = content.getText().toString().trim();
				// Empty or whitespace-only input never reaches the server.
				if (text.length() == 0) {
					Toast.makeText(FedBackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled while the request is pending so the same feedback is not sent twice.
				v.setEnabled(false);
				new Thread(new Runnable() {
					public void run() {
						try {
							status = dataParsing.feedBack(HttpUrl.fedback + "&content=" + URLEncoder.encode(text, "UTF-8")
									+ "&access_token=" + AppFlag.getAccess_token(), FedBackActivity.this);
						} catch (Exception e) {
							// Reset to null so that a failure shows "submit failed" instead of an
							// earlier status.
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
			// Only status "1" counts as success; null or any other value is handled as a failure.
			if ("1".equals(status)) {
				Toast.makeText(FedBackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				findViewById(R.id.fedback_send).setEnabled(true);
				Toast.makeText(FedBackActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
