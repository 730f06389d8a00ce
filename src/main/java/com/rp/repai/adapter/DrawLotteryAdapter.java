/*
 * Shows ExchangeBean items in a RecyclerView as draw_lottery_item cards. onCreateViewHolder
 * inflates a card and looks up its views once. onBindViewHolder fills picture, title and coin
 * text, then sets a click that opens WebActivity on the item's URL. That URL has HttpUrl.mainFix
 * and the current AppFlag access token appended. Unlike the list adapters, there is no fast-click
 * guard and no login check before opening.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ExchangeBean;
import com.ssgou.xianyu.R;

import java.util.List;

public class DrawLotteryAdapter extends RecyclerView.Adapter<DrawLotteryAdapter.ViewHolder>{
	private List<ExchangeBean> list;
	private Activity context;
	private ImageLoader imageloader;
	
	public DrawLotteryAdapter(List<ExchangeBean> list, Activity activity) {
		super();
		this.list = list;
		this.context = activity;
		imageloader = new ImageLoader(activity.getApplicationContext());		
	}
	
	@Override
	public int getItemCount() {
		// The list is used without a null check, so the adapter must be given a non-null list.
		return list.size();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent with attach false lets RecyclerView add the view itself
		// while the parent's layout params still apply.
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.draw_lottery_item, parent, false);
		ViewHolder holder =  new ViewHolder(v);
		holder.rl = (RelativeLayout) v.findViewById(R.id.rl);
		holder.iv1 = (ImageView) v.findViewById(R.id.iv1);
		holder.tvtitile = (TextView) v.findViewById(R.id.tvtitile);
		holder.tvprice = (TextView) v.findViewById(R.id.tvprice);
		return holder;
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Loads the raw picture URL, with no size suffix appended.
		imageloader.DisplayImage(list.get(position).getPic_url(), context, holder.iv1, 0, 0, false);
		holder.tvtitile.setText(list.get(position).getTitle());
		holder.tvprice.setText(list.get(position).getRp_coin());
		// Captures the bind-time position, which RecyclerView refreshes on each rebind of this
		// holder.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", list.get(position).getItem_url()+HttpUrl.mainFix+"&access_token="+ AppFlag.getAccess_token());
				context.startActivity(intent);
			}
		});
	}
	public static class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout rl;
		ImageView iv1;
		TextView tvtitile;
		TextView tvprice;
		public ViewHolder(View v) {
			super(v);
		}
	}
}
