/*
 * Shows ProductBean items in a RecyclerView as find_item cards with picture, title and a price
 * prefixed by "¥". onCreateViewHolder looks up the card's views once, and onBindViewHolder fills
 * them and attaches a click handler to the picture only. The click, unless debounced by
 * SomeUtil.isFastClick, opens WebActivity with several extras. These include the buy link with
 * HttpUrl.mainFix and the AppFlag access token appended, and a ProductBean copy of the tapped
 * item.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.ViewHolder>{
	private List<ProductBean> list;
	private Activity context;
	private ImageLoader imageloader;
	
	public FindAdapter(List<ProductBean> list, Activity activity) {
		super();
		this.list = list;
		this.context = activity;
		imageloader = new ImageLoader(activity.getApplicationContext());
	}
	
	@Override
	public int getItemCount() {
		// The list is used without a null check, so it must be non-null.
		return list.size();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.find_item, parent, false);
		ViewHolder holder =  new ViewHolder(v);
		holder.iv1 = (ImageView) v.findViewById(R.id.iv1);
		holder.tvcontent = (TextView) v.findViewById(R.id.tvcontent);
		holder.tvprice = (TextView) v.findViewById(R.id.tvprice);
		return holder;
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		imageloader.DisplayImage(list.get(position).getPic_url(), context, holder.iv1, 0, 0, false);
		holder.tvcontent.setText(list.get(position).getTitle());
		holder.tvprice.setText("¥"+list.get(position).getNow_price());
		// Only the image is clickable; the title and price text do not open the item.
		holder.iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(context, WebActivity.class);
					// flag, goods and chatflag are all sent as 1 for this screen.
					intent.putExtra("flag", 1);
					intent.putExtra("goods", 1);
					intent.putExtra("chatflag", 1);
					intent.putExtra("rp_type", list.get(position).getRp_type());//	类型
					intent.putExtra("titleContent", list.get(position).getTitle());
					// Uses getItem_urls for the target URL, while getItem_url is only carried
					// inside the bean.
					intent.putExtra("url",list.get(position).getItem_urls() +HttpUrl.mainFix+"&access_token="+ AppFlag.getAccess_token());
					// The copy carries fifteen fields of the item, in constructor order.
					intent.putExtra(
							"bean",
							new ProductBean(list.get(position).getRp_type(), //	类型
									list.get(position).getNum_iid(),	//	商品id
									list.get(position).getTitle(),	//	标题
									list.get(position).getPic_url(),	//	图片
									list.get(position).getNow_price(),	//	价格
									list.get(position).getShow_time(),	//	显示时间
									list.get(position).getOrigin_price(),	//	原价
									list.get(position).getDiscount(),	//	折扣
									list.get(position).getStart_discount(),	//	开始折扣
									list.get(position).getDeal_num(),	//	成交数量
									list.get(position).getIs_vip_price(),	//	是否VIP折扣
									list.get(position).getIs_onsale(),
									list.get(position).getTotal_love_number(),	//	总喜欢人数
									list.get(position).getItem_url(),	//	 图片点击的ITEM_URL
									list.get(position).getItem_urls()));	//	立即购买链接
					// The picture URL is sent again separately as shareImg.
					intent.putExtra("shareImg", list.get(position).getPic_url());
					intent.putExtra("actStats", "商品");
					context.startActivity(intent);
					// The transition is applied through getParent(), so the hosting activity must
					// be embedded in a parent activity or this call fails on a null parent.
					context.getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView iv1;
		TextView tvcontent;
		TextView tvprice;
		
		public ViewHolder(View v) {
			super(v);
		}
	}
}
