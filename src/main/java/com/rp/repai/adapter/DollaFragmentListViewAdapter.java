/*
 * Binds a list of ExchangeBean items to ListView rows. Each row layout is inflated only when no
 * recycled view is offered, and its views are cached in a ViewHolder stored as the row's tag. Each
 * bind fills the title, remaining count, coin cost and app-price text, loads the picture through
 * ImageLoader, and picks one of six backgrounds from the item's rang_num. A row tap, unless
 * SomeUtil reports a fast repeat click, opens WebActivity with the item's URL and a copy of the
 * bean when AppFlag holds an access token, and LoginActivity otherwise.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.LoginActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ExchangeBean;
import com.ssgou.xianyu.R;

import java.util.List;

public class DollaFragmentListViewAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports 0, so getView is never asked for a row and never touches
	 * it.
	 */
	List<ExchangeBean> list = null;
	Activity context = null;
	//image拼接
	private String imageScale = "?_300x300.jpg";
	//image显示的尺寸
	private int imageSize = 220;
	/**
	 * Supplied by the caller and applied to every newly inflated image container, so all rows
	 * share one image box size.
	 */
	private LinearLayout.LayoutParams params = null;
	/**
	 * Shared across calls and overwritten on every getView, so it only points at the current row's
	 * holder during that call.
	 */
	ViewHolder viewHolder;

	public ImageLoader imageLoader;

	/**
	 * ImageLoader gets the application context rather than the activity.
	 */
	public DollaFragmentListViewAdapter(Activity _context,
			List<ExchangeBean> _list, LinearLayout.LayoutParams _params) {
		super();
		context = _context;
		list = _list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		params = _params;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0.
		if(list == null || list.size() == 0)
			return 0;
		else
			return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Integer position itself, not the bean; code that needs the item must index
		// list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout root's own layout params are not
			// applied, which is one reason img_ll's size comes from params instead.
			convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dolla_content_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			viewHolder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
			// Done only at inflation; recycled rows keep the params they already have.
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
			viewHolder.tv2_bg = (LinearLayout) convertView.findViewById(R.id.tv2_bg);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the holder it was tagged with, so lookups by id happen once
			// per inflated row.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv1.setText(list.get(position).getTitle());
		viewHolder.tv2.setText("剩余" + list.get(position).getDeal_num() + "件");
		viewHolder.tv3.setText(list.get(position).getRp_coin() + "热币");
		// Parses the origin price as a float and truncates it with the int cast, for example
		// "59.9" shows as 59; a non-numeric string throws NumberFormatException.
		viewHolder.tv4.setText(context.getResources().getString(R.string.app_name) + "价￥"
				+ (int)Float.parseFloat(list.get(position).getOrigin_price()));
		// Appends "?_300x300.jpg" to the picture URL and requests a display size of 220 with the
		// stub drawable as placeholder.
		imageLoader.DisplayImage(list.get(position).getPic_url() + imageScale, context, viewHolder.iv, imageSize, R.drawable.stub, "0");
		// Buckets rang_num: exactly 0 uses _0, (0, 0.25] uses _1, (0.25, 0.5] uses _2, (0.5, 0.75]
		// uses _3, (0.75, 1) uses _4, and exactly 1 uses _5; for example 0.6 selects _3.
		float range_num = Float.parseFloat(list.get(position).getRang_num());
		if(range_num == 0) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_0);
		} else if (range_num > 0 && range_num <= 0.25) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_1);
		} else if (range_num > 0.25 && range_num <= 0.5) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_2);
		} else if (range_num > 0.5 && range_num <= 0.75) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_3);
		} else if (range_num > 0.75 && range_num <1) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_4);
		} else if (range_num == 1) {
			viewHolder.tv2_bg.setBackgroundResource(R.drawable.shengyulingjian_5);
		}
		// A new listener is set on each bind, capturing that bind's final position so a recycled
		// row opens its current item.
		viewHolder.ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					// The token is read at click time, so a login made after binding is picked up
					// without rebinding.
					if(AppFlag.getAccess_token()!=null) {
						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("flag", 2);
						intent.putExtra("rp_type", list.get(position).getRp_type());// 类型
						intent.putExtra("titleContent",list.get(position).getTitle());
						// Target URL is item_url + HttpUrl.mainFix + "&access_token=" + token.
						intent.putExtra("url", list.get(position).getItem_url()+ HttpUrl.mainFix+"&access_token="+ AppFlag.getAccess_token());
						// Rebuilds a bean from every getter of the tapped item and passes it as
						// the "bean" extra.
						intent.putExtra("bean", new ExchangeBean(list.get(position).getRp_type(),
								list.get(position).getNum_iid(),
								list.get(position).getTitle(),
								list.get(position).getPic_url(),
								list.get(position).getNow_price(),
								list.get(position).getShow_time(),
								list.get(position).getOrigin_price(),
								list.get(position).getDiscount(),
								list.get(position).getStart_discount(),
								list.get(position).getDeal_num(),
								list.get(position).getIs_vip_price(),
								list.get(position).getIs_onsale(),
								list.get(position).getTotal_love_number(),
								list.get(position).getTotal_hate_number(),
								list.get(position).getItem_url(),
								list.get(position).getRp_coin(),
								list.get(position).getRp_quantity(),
								list.get(position).getRp_stime(),
								list.get(position).getRp_etime(),
								list.get(position).getRp_xiangou(),
								list.get(position).getIs_end(),
								list.get(position).getItem_hot(),
								list.get(position).getRang_num()));
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						// Without a token the user goes to LoginActivity instead, with the same
						// flag value 2.
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("flag", 2);
						context.startActivity(intent);
						context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	static class ViewHolder {
		private LinearLayout ll;
		private LinearLayout img_ll;
		private ImageView iv;
		private TextView tv1;
		private TextView tv2;
		private LinearLayout tv2_bg;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;
	}
}
