/*
 * Supplies the cells for a grid of at most twelve category pictures, each sized from a quarter of
 * the screen width. getView reuses cells through a ViewHolder kept in the view's tag and loads the
 * item's picture with ImageLoader. It also installs a click listener that ignores repeat clicks
 * flagged by SomeUtil.isFastClick, then picks the target screen from the item's is_web value and
 * passes the item's url with HttpUrl.mainFix appended.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.ReXunFenLeiDetailActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ZhutiBean;
import com.ssgou.xianyu.R;

import java.util.List;

public class RexunFenleiAdapter extends BaseAdapter {

	private List<ZhutiBean> categoryList;
	private Activity mContext;
	private ImageLoader imageLoader;
	private ViewHolder viewHolder;
	/**
	 * Every cell shares these params: width is a quarter of the phone width and height is ten
	 * pixels more, so on a 1080-pixel-wide screen each cell is 270 by 280.
	 */
	AbsListView.LayoutParams paramsHeadImg = new AbsListView.LayoutParams(
			AppFlag.getPhoneWidth() * 1 / 4, AppFlag.getPhoneWidth() * 1 / 4 + 10);

	public RexunFenleiAdapter(List<ZhutiBean> categoryList, Activity mContext) {
		this.categoryList = categoryList;
		this.mContext = mContext;
		this.imageLoader = new ImageLoader(mContext.getApplicationContext());
	}

	@Override
	public int getCount() {

		// Shows at most twelve items: 20 entries give 12, 5 give 5, and an empty list gives 0.
		return categoryList.size() < 12 ? categoryList.size() : 12;
	}

	@Override
	public Object getItem(final int position) {
		// Returns the position itself, not the ZhutiBean, so callers that want the data must index
		// categoryList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh holder is made on every call, but it is replaced by the tagged one when a
		// recycled view arrives.
		this.viewHolder = new ViewHolder();
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_imageview, null);
			viewHolder.mLayout = (LinearLayout) view
					.findViewById(R.id.imageLayout);
			viewHolder.mLayout.setLayoutParams(paramsHeadImg);
			viewHolder.mImageView = (ImageView) view
					.findViewById(R.id.imageView1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Runs on every bind, including recycled views, so a reused ImageView always gets the
		// picture for its new position.
		imageLoader.DisplayImage(categoryList.get(position).getPic(), mContext,
				viewHolder.mImageView, 0, 0, false);

		// The listener is replaced on each bind, so it captures the current position rather than
		// the one the recycled view first showed.
		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					// Routing by is_web works like this. With 1, the web screen opens with url and
					// cid if an access token exists, otherwise the login screen opens with the url
					// and isweb 0. With 2, FenLeiActivity opens with url and cid. With 3, the
					// detail screen opens with url and text. Any other value does nothing.
					if (categoryList.get(position).getIs_web()
							.equals("1")) {
						if (AppFlag.getAccess_token() != null) {
							Intent intent = new Intent(
									mContext,
									WebActivity.class);
							intent.putExtra(
									"url",
									categoryList.get(
											position).getUrl()
											+ HttpUrl.mainFix);
							intent.putExtra(
									"cid",
									categoryList.get(position).getCid());
							mContext.startActivity(intent);
							// The slide transition is applied on the parent activity that hosts
							// mContext, not on mContext itself.
							mContext.getParent()
									.overridePendingTransition(
											R.anim.push_right_in, R.anim.push_left_out);
						} else {
							Intent intent = new Intent(
									mContext ,
									LoginActivity.class);
							intent.putExtra(
									"url",
									categoryList.get(
											position).getUrl()
											+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							mContext.startActivity(intent);
							mContext.getParent()
									.overridePendingTransition(
											R.anim.push_right_in, R.anim.push_left_out);
						}

					} else if (categoryList.get(position).getIs_web()
							.equals("2")) {
						Intent intent = new Intent(
								mContext,
								FenLeiActivity.class);
						intent.putExtra("url",
								categoryList.get(position).getUrl()
								+ HttpUrl.mainFix);
						intent.putExtra("cid", categoryList.get(position)
								.getCid());
						mContext.startActivity(intent);
						mContext.getParent()
						.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					} else if (categoryList.get(position).getIs_web()
							.equals("3")) {
						Intent intent = new Intent(mContext,
								ReXunFenLeiDetailActivity.class);
						intent.putExtra("url",
								categoryList.get(position).getUrl()
								+ HttpUrl.mainFix);
						intent.putExtra("text", categoryList.get(position)
								.getText());
						mContext.startActivity(intent);
						mContext.getParent()
								.overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});

		return view;

	}

	static class ViewHolder {
		private ImageView mImageView;
		private LinearLayout mLayout;
	}
}
