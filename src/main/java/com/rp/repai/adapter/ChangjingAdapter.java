/*
 * Fills a grid with CJBean items, each showing its picture through ImageLoader and its title,
 * reusing recycled cells.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.vo.CJBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;

/**
 * 场景、物品网格：图片和标题，点击由 ChangjingFragment 处理
 */
public class ChangjingAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<CJBean> list;
	private ImageLoader imageLoader;

	public ChangjingAdapter(Activity context, ArrayList<CJBean> list) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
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
		// A cell is inflated only when none is recycled; every call rebinds both the image and the
		// title.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.item_changjing, parent, false);
		}
		// Size 0 loads the full image, and stub 0 leaves whatever the recycled cell showed until
		// the new image arrives. ImageLoader drops a late image if the cell has since been given
		// another URL.
		imageLoader.DisplayImage(list.get(position).getPic(), context,
				(ImageView) convertView.findViewById(R.id.cj_pic), 0, 0, "0");
		((TextView) convertView.findViewById(R.id.cj_title)).setText(list.get(position).getTitle());
		return convertView;
	}
}
