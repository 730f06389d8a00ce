/*
 * Adapts the "must-buy" product list, skipping its first item and inflating item_biqiang rows;
 * everything else comes from FindAdapter.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

/**
 * 首页“必抢”横向列表：图片、标题、价格，点击和发现页一样打开商品页（FindAdapter）
 */
public class BiQiangAdapter extends FindAdapter {

	/**
	 * list must hold at least one item, because subList(1, 0) throws. Example: five products give
	 * four rows. The sublist is a view of the caller's list.
	 */
	public BiQiangAdapter(List<ProductBean> list, Activity activity) {
		// 第 0 项只有图片，首页单独显示，这里从第 1 项开始
		super(list.subList(1, list.size()), activity);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only the layout differs; the holder gets the three views FindAdapter's ViewHolder
		// declares.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_biqiang, parent, false);
		ViewHolder holder = new ViewHolder(v);
		holder.iv1 = (ImageView) v.findViewById(R.id.iv1);
		holder.tvcontent = (TextView) v.findViewById(R.id.tvcontent);
		holder.tvprice = (TextView) v.findViewById(R.id.tvprice);
		return holder;
	}
}
