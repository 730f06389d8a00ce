/*
 * Shows the hot-search category grid by reusing RexunFenLeiFragment with an empty list and no
 * Activity, then filling the list itself. onCreateView builds the grid through the superclass. If
 * the list is still empty, it fetches the hot-search lists on a worker thread, stores them in
 * mlist and posts message 4012 to the main-thread handler. The handler takes the first list as
 * categoryList and calls showCategories to rebind the grid.
 */
package com.rp.repai.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ZhutiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热寻页的“分类”页卡：自己加载热寻数据（getReXun 的第 0 个列表是分类），像 RexunFenLeiFragment 一样显示
 */
public class FenleiFragment extends RexunFenLeiFragment {
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Written on the worker thread and read by the handler once 4012 arrives; index 0 holds the
	 * categories.
	 */
	private List<List<ZhutiBean>> mlist;

	public FenleiFragment() {
		// The superclass falls back to getActivity() when its Activity is null, so none is passed
		// here.
		super(new ArrayList<ZhutiBean>(), null);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other code, such as 1001 after a failed load, leaves the grid as it was.
			if (msg.what == 4012 && mlist != null) {
				categoryList = mlist.get(0);
				showCategories();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Once categoryList has been replaced by a non-empty list, a recreated view reuses it
		// instead of loading again.
		if (categoryList.isEmpty()) {
			loadData(getActivity().getApplicationContext());
		}
		return view;
	}

	private void loadData(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mlist = dataParsing.getReXun(HttpUrl.REHUN, context);
					handler.sendMessage(handler.obtainMessage(4012));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
}
