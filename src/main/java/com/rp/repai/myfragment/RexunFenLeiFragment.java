/*
 * Displays a list of categories as a grid by inflating a GridView layout and binding it to a
 * RexunFenleiAdapter built from categoryList and a Context. A subclass may replace categoryList
 * and call showCategories again to rebind.
 */
package com.rp.repai.myfragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rp.repai.adapter.RexunFenleiAdapter;
import com.rp.repai.vo.ZhutiBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 热门分类：用 RexunFenleiAdapter 把给定的分类显示成四列的网格
 */
public class RexunFenLeiFragment extends Fragment {
	/**
	 * Protected so a subclass can swap in a loaded list before calling showCategories.
	 */
	protected List<ZhutiBean> categoryList;
	private Activity mContext;
	private GridView gridView;

	public RexunFenLeiFragment(List<ZhutiBean> categoryList, Activity mContext) {
		this.categoryList = categoryList;
		this.mContext = mContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null Activity from the constructor is replaced here by the hosting one.
		if (mContext == null) {
			mContext = getActivity();
		}
		gridView = (GridView) inflater.inflate(R.layout.fragment_rexun_fenlei, container, false);
		showCategories();
		return gridView;
	}

	/**
	 * 显示 categoryList 里的分类
	 */
	protected void showCategories() {
		// Uses gridView, so it can only run after onCreateView; each call builds a new adapter.
		gridView.setAdapter(new RexunFenleiAdapter(categoryList, mContext));
	}
}
