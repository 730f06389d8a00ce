/*
 * Add-to-cart bottom sheet for one item id. The minus and plus buttons keep a quantity of at least
 * 1. The add button either sends the user to login or requests the cart endpoint on a worker
 * thread. The worker stores the response in json and sends 1001 or 1002 to the handler. On status
 * 1 the handler copies the count and total price into MyApplication, refreshes the floating cart,
 * broadcasts myaction and closes the popup.
 */
package com.rp.repai.myview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.LoginActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车弹窗：选数量（至少 1 件）后加入购物车，成功后刷新悬浮购物车并发 myaction 广播。
 * 调用方传入的是 Application 的 Context，并在弹出前隐藏悬浮购物车；弹窗关闭时再显示它。
 */
public class CatPopupWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private String num_iid;
	/**
	 * Starts at 1, and the minus button never takes it below 1.
	 */
	private int quantity = 1;
	private TextView numText;
	/**
	 * Written by the worker thread and read by the handler when 1002 arrives.
	 */
	private String json;

	public CatPopupWindow(Context context, String num_iid) {
		this.context = context;
		this.num_iid = num_iid;
		View view = LayoutInflater.from(context).inflate(R.layout.cat_popup_window, null);
		numText = (TextView) view.findViewById(R.id.cat_pop_num);
		view.findViewById(R.id.cat_pop_minus).setOnClickListener(this);
		view.findViewById(R.id.cat_pop_plus).setOnClickListener(this);
		view.findViewById(R.id.cat_pop_add).setOnClickListener(this);
		view.findViewById(R.id.cat_pop_close).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With a background set and focus enabled, the popup receives the back key and touches
		// outside it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
			}
		});
	}

	/** 在界面底部弹出，parent 是 Activity 的 DecorView */
	public void showPopupWindow(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cat_pop_minus:
			// At 1, a minus tap leaves the value at 1 and only redraws it.
			if (quantity > 1) {
				quantity--;
			}
			numText.setText(quantity + "");
			break;
		case R.id.cat_pop_plus:
			quantity++;
			numText.setText(quantity + "");
			break;
		case R.id.cat_pop_add:
			// A null token means not logged in: LoginActivity opens with flag 2 and the popup
			// closes.
			if (AppFlag.getAccess_token() == null) {
				Intent intent = new Intent(context, LoginActivity.class);
				// Required because context may be the Application rather than an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("flag", 2);
				context.startActivity(intent);
				dismiss();
			} else if (!SomeUtil.isFastClick()) {
				addCart();
			}
			break;
		case R.id.cat_pop_close:
			dismiss();
			break;
		}
	}

	private void addCart() {
		// Sends the quantity at the moment of the tap; a quantity of 3 gives &quantity=3.
		final String url = HttpUrl.addCart + "&num_iid=" + num_iid + "&quantity=" + quantity
				+ "&access_token=" + AppFlag.getAccess_token();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					json = new DataParsing().getjson(context, url);
				} catch (Exception e) {
					json = null;
					e.printStackTrace();
				}
				// A null json, after an exception, gives 1001. Any returned text gives 1002 and is
				// parsed on the handler's thread.
				handler.sendEmptyMessage(json == null ? 1001 : 1002);
			}
		}).start();
	}

	/**
	 * Bound to the Looper of the thread that constructs the popup, so the toasts and view changes
	 * run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 1002:
				try {
					JSONObject js = new JSONObject(json);
					// Only status 1 updates the cart and closes the popup; otherwise the popup
					// stays open and shows the reason.
					if (js.optInt("status") == 1) {
						MyApplication app = MyApplication.getInstance();
						app.cat_num = js.getInt("selected_quantity");
						app.cat_price = js.getDouble("total_price");
						// A total of 29 or more sets status 2, and anything below sets 1: 28.5
						// gives 1 and 29.0 gives 2.
						app.cat_status = app.cat_price >= 29 ? 2 : 1;
						app.catstatus();
						context.sendBroadcast(new Intent("myaction"));
						dismiss();
					}
					// The reason is shown in both cases. A missing field throws JSONException, and
					// then no toast appears.
					Toast.makeText(context, js.getString("reason"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
}
