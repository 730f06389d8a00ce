/*
 * Binds a flat list of ProductBean items into a two-column list, where each row shows the items at
 * indices 2·row and 2·row+1, so the row count is half the item count rounded up. getView inflates
 * a fresh row on every call from one of two layouts picked by flag, and sizes both image boxes
 * with the shared params. On row 0 it may also show a panel of up to six category links taken from
 * catlist. Cell click listeners read the list field only when tapped, so replacing or growing the
 * list through setFresh or setData changes what later taps open; the host still has to call
 * notifyDataSetChanged for rows to redraw. The turnFlag and hint values fixed at construction
 * choose whose transition animation runs and whether purchase counts are shown.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.MainFenLeiDetailActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.CatPopupWindow;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;
import java.util.List;

public class MainContentListViewAdapter extends BaseAdapter {

	/**
	 * Product items shown two per row; the constructors store the caller's list object itself, so
	 * setData appends into that same caller-owned list.
	 */
	List<ProductBean> list = null;

	/**
	 * Category entries for the row-0 panel; only the third constructor sets it, and while it stays
	 * null the panel is hidden on every row.
	 */
	List<ProductBean> catlist = null;

	/**
	 * Chooses the row layout in getView: true inflates main_content_list_item2, false inflates
	 * main_content_list_item; setFlag can switch it later.
	 */
	private boolean flag = true;
	/**
	 * Applied to both image containers of every row, so left and right cells always get the same
	 * image box size.
	 */
	private LayoutParams params;

	int viewHolderIndex2 = 0;

	Activity context;
	public ImageLoader imageLoader;

	/**
	 * Holds the most recently opened cart popup; each cart-button tap replaces it with a new
	 * instance.
	 */
	private CatPopupWindow catpop;
	/**
	 * Its decor view is the anchor every cart popup is shown against.
	 */
	public Window window;
	public WindowManager wm;

	private int index = 0;
	/**
	 * When true the open-page transition is applied through the activity returned by getParent();
	 * when false it is applied to context itself.
	 */
	private boolean turnFlag;

	// 提示语状态 0：展示已经购买数量 1：不展示已经购买数量
	private int hint = 0;

	/**
	 * Constructor without hint or categories: purchase counts are shown and catlist stays null.
	 */
	public MainContentListViewAdapter(Activity context,
			List<ProductBean> list, LayoutParams params, boolean turnFlag,
			boolean flag) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
		this.turnFlag = turnFlag;
		this.flag = flag;
		window = context.getWindow();
		wm = context.getWindowManager();
	}

	/**
	 * Same as the first constructor but sets hint, where 1 blanks the purchase text in both cells.
	 */
	public MainContentListViewAdapter(Activity context,
			List<ProductBean> list, LayoutParams params, boolean turnFlag,
			boolean flag, int hint) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
		this.turnFlag = turnFlag;
		this.flag = flag;
		this.hint = hint;
		window = context.getWindow();
		wm = context.getWindowManager();
	}

	/**
	 * The only constructor that supplies catlist, which enables the category panel on row 0.
	 */
	public MainContentListViewAdapter(Activity context,
			List<ProductBean> list, LayoutParams params, boolean turnFlag,
			boolean flag, List<ProductBean> catlist) {
		this.context = context;
		this.list = list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params = params;
		this.turnFlag = turnFlag;
		this.flag = flag;
		this.catlist = catlist;
		window = context.getWindow();
		wm = context.getWindowManager();
	}

	/**
	 * Swaps in another list object without notifying observers. Listeners already attached read
	 * the new list by their fixed indices when tapped.
	 */
	public void setFresh(List<ProductBean> newlist) {
		list = newlist;
	}

	/**
	 * Appends each element in order to the current list, so list must be non-null and modifiable;
	 * for example 4 items plus 3 new gives 7 items and getCount goes from 2 to 4.
	 */
	public void setData(List<ProductBean> newlist) {
		for (int i = 0; i < newlist.size(); i++) {
			list.add(newlist.get(i));
		}

	}

	/**
	 * Affects only rows built afterwards; because getView always inflates, every row rebuilt after
	 * notifyDataSetChanged uses the new layout and image size.
	 */
	public void setFlag(boolean flag, LayoutParams params) {
		this.flag = flag;
		this.params = params;
	}

	/**
	 * Rounds up the half count so an odd last item still gets a row: 5 items give 5/2+1 = 3 rows,
	 * 6 items give 3 rows, and a null or empty list gives 0.
	 */
	@Override
	public int getCount() {
		if (list == null || list.size() == 0) {
			return 0;
		} else if (list.size() % 2 == 1) {
			return (list.size() / 2) + 1;
		} else
			return list.size() / 2;
	}

	/**
	 * Returns the element at the given index as is; it does not map a row to its 2·row and 2·row+1
	 * items.
	 */
	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Shared holder reassigned on every getView call; the click listeners use the final left and
	 * right indices, not this field.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Row 3, for example, maps to item 6 on the left and item 7 on the right.
		final int left = position * 2;// 双列数据
		final int right = (position * 2) + 1;

		// A new holder and a newly inflated view are built on each call and convertView is never
		// reused, so a right cell hidden on a short last row does not carry over to other rows.
		viewHolder = new ViewHolder();

		if (flag) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.main_content_list_item2, null);

			viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);

			viewHolder.img_ll = (LinearLayout) convertView
					.findViewById(R.id.img_ll);
			viewHolder.img_ll.setLayoutParams(params);

			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.lefttop = ((ImageView) convertView
					.findViewById(R.id.lefttop));
			viewHolder.righttop = ((ImageView) convertView
					.findViewById(R.id.righttop));
			viewHolder.ivshopcat1 = (ImageView) convertView
					.findViewById(R.id.ivshopcat1);
			viewHolder.ivshopcat2 = (ImageView) convertView
					.findViewById(R.id.ivshopcat2);
			viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
			viewHolder.tv2 = (ImageView) convertView.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
			viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);

			viewHolder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);

			viewHolder.img_ll2 = (LinearLayout) convertView
					.findViewById(R.id.img_ll2);
			viewHolder.img_ll2.setLayoutParams(params);

			viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);

			viewHolder.tv12 = (TextView) convertView.findViewById(R.id.tv12);
			viewHolder.tv22 = (ImageView) convertView.findViewById(R.id.tv22);
			viewHolder.tv32 = (TextView) convertView.findViewById(R.id.tv32);
			viewHolder.tv42 = (TextView) convertView.findViewById(R.id.tv42);
			viewHolder.tv52 = (TextView) convertView.findViewById(R.id.tv52);

			viewHolder.cat = (LinearLayout) convertView.findViewById(R.id.cat);
			// Exactly six category text views are collected in cat_tv0 to cat_tv5 order, matching
			// the fixed bound of the fill loop below.
			viewHolder.list = new ArrayList<TextView>();
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv0));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv1));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv2));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv3));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv4));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv5));

			// Only row 0 shows the category panel, and only when catlist was supplied; in this
			// layout the left product cell is not hidden, unlike the other layout.
			if (position == 0 && catlist != null) {
				viewHolder.cat.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cat.setVisibility(View.GONE);
			}

			convertView.setTag(viewHolder);
		} else {

			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.main_content_list_item, null);

			viewHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.leftLayout);

			viewHolder.img_ll = (LinearLayout) convertView
					.findViewById(R.id.leftImgLayout);
			viewHolder.img_ll.setLayoutParams(params);

			viewHolder.iv = (ImageView) convertView.findViewById(R.id.leftImg);// 左显示图片
			viewHolder.lefttop = ((ImageView) convertView
					.findViewById(R.id.lefttop));
			viewHolder.ivshopcat1 = (ImageView) convertView
					.findViewById(R.id.ivshopcat1);
			viewHolder.ivshopcat2 = (ImageView) convertView
					.findViewById(R.id.ivshopcat2);
			viewHolder.tv1 = (TextView) convertView
					.findViewById(R.id.leftName);// 左显示名称
			// This layout has no view for tv2 or tv22, so both are null; nothing later in getView
			// reads them.
			viewHolder.tv2 = null;
			viewHolder.tv3 = (TextView) convertView
					.findViewById(R.id.leftNewPrice);// 左买卖价
			viewHolder.tv4 = (TextView) convertView
					.findViewById(R.id.leftOldPrice);// 左原价
			viewHolder.tv5 = (TextView) convertView.findViewById(R.id.leftSale);// 左销量

			viewHolder.ll2 = (LinearLayout) convertView
					.findViewById(R.id.rightLayout);

			viewHolder.img_ll2 = (LinearLayout) convertView
					.findViewById(R.id.rightImgLayout);
			viewHolder.img_ll2.setLayoutParams(params);

			viewHolder.iv2 = (ImageView) convertView.findViewById(R.id.rightImg);// 右显示图片
			viewHolder.righttop = (ImageView) convertView
					.findViewById(R.id.righttop);

			viewHolder.tv22 = null;
			viewHolder.tv12 = (TextView) convertView
					.findViewById(R.id.rightName);// 右显示名称
			viewHolder.tv32 = (TextView) convertView
					.findViewById(R.id.rightNewPrice);// 右买卖价
			viewHolder.tv42 = (TextView) convertView
					.findViewById(R.id.rightOldPrice);// 右原价
			viewHolder.tv52 = (TextView) convertView
					.findViewById(R.id.rightsale);// 右销量

			viewHolder.cat = (LinearLayout) convertView.findViewById(R.id.cat);
			viewHolder.list = new ArrayList<TextView>();
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv0));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv1));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv2));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv3));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv4));
			viewHolder.list.add((TextView) convertView
					.findViewById(R.id.cat_tv5));

			// Row 0 with categories puts the panel in place of the left product cell: ll is hidden
			// and the panel gets an explicit size, e.g. at 1080 px width 1080*47/100 = 507 px wide
			// and 1080*92/150 = 662 px tall by integer division, with px20 on every side.
			if (position == 0 && catlist != null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						AppFlag.getPhoneWidth() * 47 / 100, // 左边有20px的距离
						AppFlag.getPhoneWidth() * 92 / 150);
				lp.setMargins(
						(int) context.getResources().getDimension(R.dimen.px20),
						(int) context.getResources().getDimension(R.dimen.px20),
						(int) context.getResources().getDimension(R.dimen.px20),
						(int) context.getResources().getDimension(R.dimen.px20));
				viewHolder.cat.setLayoutParams(lp);
				viewHolder.ll.setVisibility(View.GONE);
				viewHolder.cat.setVisibility(View.VISIBLE);
			} else {
				viewHolder.cat.setVisibility(View.GONE);
				viewHolder.ll.setVisibility(View.VISIBLE);
			}

			convertView.setTag(viewHolder);
		}

		// Listeners go on all six category views on every row, but catlist is only indexed when
		// one is tapped, and those views are visible only on row 0 with a non-null catlist.
		if (viewHolder.list != null && viewHolder.list.size() != 0) {
			for (int i = 0; i < viewHolder.list.size(); i++) {
				final int catIndex = i;
				viewHolder.list.get(i).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								MainFenLeiDetailActivity.class);
						// catIndex equals the text view's slot, so tapping cat_tv2 opens the third
						// category entry's url and text.
						intent.putExtra("url", catlist.get(catIndex).getUrl());
						intent.putExtra("text", catlist.get(catIndex).getText());
						context.startActivity(intent);
					}
				});
			}
		}

		// Registering even an empty listener makes the panel clickable, so taps on its background
		// are consumed by the panel rather than passed on to the row.
		viewHolder.cat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// Fills the six slots from catlist: with 4 entries, slots 0 to 3 show their text and slots
		// 4 and 5 are gone; entries past the sixth are never shown.
		if (position == 0 && catlist != null) {
			int len = catlist.size();
			for (int i = 0; i < 6; i++) {
				if (i < len) {
					viewHolder.list.get(i).setVisibility(View.VISIBLE);
					viewHolder.list.get(i).setText(catlist.get(i).getText());
				} else {
					viewHolder.list.get(i).setVisibility(View.GONE);
				}
			}
		}

		// For a row index below getCount() on an unchanged list, left is in range, since ceil(n/2)
		// rows means 2·row is at most n-1.
		if (left < list.size()) {
			viewHolder.tv1.setText(list.get(left).getTitle());// 左名称
			viewHolder.tv3.setText("￥" + list.get(left).getNow_price());// 左买卖价
			viewHolder.tv4.setText("￥" + list.get(left).getOrigin_price());// 左原价
			if (hint == 1) {
				viewHolder.tv5.setText("");// 左销量

			} else {
				viewHolder.tv5.setText(list.get(left).getDeal_num() + "人已购买");// 左销量

			}

			imageLoader.DisplayImage(list.get(left).getPic_url(), context,
					viewHolder.iv, 0, R.drawable.stub, "0");// 左图片

			// Sets MyApplication's fl view to GONE, then shows a new cart popup for this item's
			// num_iid anchored on the window's decor view.
			viewHolder.ivshopcat1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyApplication.getInstance().fl.setVisibility(View.GONE);
					catpop = new CatPopupWindow(
							context.getApplicationContext(), list.get(left)
									.getNum_iid());
					catpop.showPopupWindow(window.getDecorView());
				}
			});

			viewHolder.ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (!SomeUtil.isFastClick()) {

						Intent intent = new Intent(context, WebActivity.class);

						intent.putExtra("flag", 1);
						intent.putExtra("goods", 1);
						intent.putExtra("chatflag", 1);
						intent.putExtra("rp_type", list.get(left).getRp_type());
						intent.putExtra("titleContent", list.get(left)
								.getTitle());

						// The page URL is item_urls followed by HttpUrl.mainFix and the access
						// token as read at tap time.
						intent.putExtra(
								"url",
								list.get(left).getItem_urls()
										+ HttpUrl.mainFix + "&access_token="
										+ AppFlag.getAccess_token());
						// The bean extra is a new ProductBean built field by field from the tapped
						// item.
						intent.putExtra(
								"bean",
								new ProductBean(list.get(left).getRp_type(),
										list.get(left).getNum_iid(), list.get(
												left).getTitle(), list
												.get(left).getPic_url(), list
												.get(left).getNow_price(),
										list.get(left).getShow_time(), list
												.get(left).getOrigin_price(),
										list.get(left).getDiscount(), list
												.get(left).getStart_discount(),
										list.get(left).getDeal_num(), list
												.get(left).getIs_vip_price(),
										list.get(left).getIs_onsale(), list
												.get(left)
												.getTotal_love_number(), list
												.get(left).getItem_url(), list
												.get(left).getItem_urls()));

						intent.putExtra("shareImg",
								list.get(left).getPic_url());

						intent.putExtra("actStats", "商品");

						context.startActivity(intent);
						// Called right after startActivity so the push-right animation applies to
						// the page just opened; with turnFlag the parent activity's override is
						// used instead of this activity's.
						if (turnFlag) {
							context.getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							context.overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);// 实现切换动画
						}

					}
				}
			});
		}

		// The right cell is filled only while 2·row+1 is inside the list; with 5 items, row 2 has
		// right = 5, so its cell is hidden.
		if (right < list.size()) {

			viewHolder.tv12.setText(list.get(right).getTitle());// 右名称
			viewHolder.tv32.setText("￥" + list.get(right).getNow_price());// 右买卖价
			viewHolder.tv42.setText("￥" + list.get(right).getOrigin_price());// 右原价
			if (hint == 1) {
				viewHolder.tv52.setText("");// 右销量
			} else {
				viewHolder.tv52.setText(list.get(right).getDeal_num() + "人已购买");// 右销量
			}

			imageLoader.DisplayImage(list.get(right).getPic_url(), context,
					viewHolder.iv2, 0, R.drawable.stub, "0");// 右图片

			viewHolder.ivshopcat2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyApplication.getInstance().fl.setVisibility(View.GONE);
					catpop = new CatPopupWindow(
							context.getApplicationContext(), list.get(right)
									.getNum_iid());
					catpop.showPopupWindow(window.getDecorView());
				}
			});

			viewHolder.ll2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (!SomeUtil.isFastClick()) {

						Intent intent = new Intent(context, WebActivity.class);
						intent.putExtra("flag", 1);
						intent.putExtra("goods", 1);
						intent.putExtra("chatflag", 1);

						intent.putExtra("rp_type", list.get(right).getRp_type());
						intent.putExtra("titleContent", list.get(right)
								.getTitle());

						intent.putExtra(
								"url",
								list.get(right).getItem_urls()
										+ HttpUrl.mainFix + "&access_token="
										+ AppFlag.getAccess_token());
						intent.putExtra(
								"bean",
								new ProductBean(list.get(right).getRp_type(),
										list.get(right).getNum_iid(), list.get(
												right).getTitle(), list.get(
												right).getPic_url(), list.get(
												right).getNow_price(), list
												.get(right).getShow_time(),
										list.get(right).getOrigin_price(),
										list.get(right).getDiscount(), list
												.get(right)
												.getStart_discount(), list
												.get(right).getDeal_num(),
										list.get(right).getIs_vip_price(),
										list.get(right).getIs_onsale(), list
												.get(right)
												.getTotal_love_number(), list
												.get(right).getItem_url(), list
												.get(right).getItem_urls()));

						intent.putExtra("shareImg",
								list.get(right).getPic_url());

						intent.putExtra("actStats", "商品");

						context.startActivity(intent);
						if (turnFlag) {
							context.getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							context.overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);// 实现切换动画
						}

					}

				}
			});

		} else {
			viewHolder.ll2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Per-row references to both product cells and the category panel; each holder is stored as
	 * the row view's tag, though getView never reads the tag back.
	 */
	static class ViewHolder {

		private LinearLayout ll;
		private LinearLayout img_ll;

		private ImageView iv;
		private ImageView lefttop;

		private TextView tv1;
		private ImageView tv2;
		private TextView tv3;
		private TextView tv4;
		private TextView tv5;

		private ImageView ivshopcat1;

		private LinearLayout ll2;
		private LinearLayout img_ll2;

		private ImageView iv2;
		private ImageView righttop;
		private TextView tv12;
		private ImageView tv22;
		private TextView tv32;
		private TextView tv42;
		private TextView tv52;

		private ImageView ivshopcat2;

		/**
		 * cat is the category panel and list holds its six text slots in cat_tv0 to cat_tv5 order.
		 */
		private LinearLayout cat = null;
		private List<TextView> list = null;

	}
}
