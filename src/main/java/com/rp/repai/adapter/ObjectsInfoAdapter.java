/*
 * Shows one ChangjingInfoBean per list row with its photo, title, prices and a tag link, reusing
 * recycled row views through a ViewHolder kept in the view's tag. getView looks up child views
 * only when it inflates a new row, otherwise reads them back from the tag, then rebinds text,
 * image and both click listeners for the current position. The cart button opens a CatPopupWindow
 * for the item's num_iid over the window's decor view, and the tag text opens FenLeiInformation
 * with the tag's title and URL.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.FenLeiInformation;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.CatPopupWindow;
import com.rp.repai.vo.ChangjingInfoBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;

public class ObjectsInfoAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this empty list with the caller's list object, so the adapter holds
	 * the caller's list rather than a copy.
	 */
	private ArrayList<ChangjingInfoBean> cj=new ArrayList<ChangjingInfoBean>();
	private Activity context;
	private ViewHolder viewHolder;
	
	private CatPopupWindow catpop;
	public ImageLoader imageLoader;
	public Window window;
	
	public ObjectsInfoAdapter(Activity context,ArrayList<ChangjingInfoBean> cj){
		this.context = context;
		this.cj = cj;
		imageLoader = new ImageLoader(context.getApplicationContext());
		window = context.getWindow();
	}
	@Override
	public int getCount() {
		return cj.size();
	}

	@Override
	public Object getItem(int position) {
		return cj.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder = new ViewHolder();
		// Child views are looked up only for freshly inflated rows; a recycled row brings its
		// holder back through getTag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.objects_info_item, null);
			viewHolder.ivphoto = (ImageView) convertView.findViewById(R.id.ivphoto);
			viewHolder.tvtitle = (TextView) convertView.findViewById(R.id.tvtitle);
			viewHolder.tvtag = (TextView) convertView.findViewById(R.id.tvtag);
			viewHolder.NewPrice = (TextView) convertView.findViewById(R.id.NewPrice);
			viewHolder.OldPrice = (TextView) convertView.findViewById(R.id.OldPrice);
			viewHolder.ivshopcat = (ImageView) convertView.findViewById(R.id.ivshopcat);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.DisplayImage(cj.get(position).getPic_url(), context,
				viewHolder.ivphoto, 0, 0, "0");
		viewHolder.tvtitle.setText(cj.get(position).getTitle());
		// Only the current price gets the ¥ prefix; the original price is set without one.
		viewHolder.NewPrice.setText("¥"+cj.get(position).getNow_price());
		viewHolder.OldPrice.setText(cj.get(position).getOrigin_price());
		viewHolder.tvtag.setText(cj.get(position).getTag_bt0());

		// Listeners are set again on every bind, so a recycled row's buttons act on the position
		// now shown, not the one the row was first created for.
		viewHolder.ivshopcat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().fl.setVisibility(View.GONE);
				catpop = new CatPopupWindow(context.getApplicationContext(),
						cj.get(position).getNum_iid());
				catpop.showPopupWindow(window.getDecorView());
			}
		});
		
		viewHolder.tvtag.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,FenLeiInformation.class);
				i.putExtra("flag", "0");
				i.putExtra("title", cj.get(position).getTag_bt0());
				i.putExtra("url", cj.get(position).getTag_bt0url());
				context.startActivity(i);
			}
		});
		return convertView;
	}
	
	static class ViewHolder{
		ImageView ivphoto;
		TextView tvtitle,NewPrice,OldPrice,tvtag;
		
		ImageView ivshopcat;
	}

}
