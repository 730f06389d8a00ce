/*
 * Feeds the category strip a list of CatBean items, each drawn as one image that shows its pressed
 * or default resource depending on its flag.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rp.repai.vo.CatBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 首页顶部分类条：flag 为 1 的分类显示按下的图片，其余显示默认图片
 */
public class MainCatGvAdapter extends BaseAdapter {
	private Activity context;
	private List<CatBean> list;

	public MainCatGvAdapter(Activity context, List<CatBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 每格 px222 宽、px160 高（item_mc_gv），与 ShouyeActivity 给 GridView 的宽度 px222*11 一致
			convertView = context.getLayoutInflater().inflate(R.layout.item_mc_gv, parent, false);
		}
		CatBean cat = list.get(position);
		((ImageView) convertView).setImageResource(cat.getFlag() == 1 ? cat.getPressedRes() : cat.getDefaultRes());
		return convertView;
	}
}
