/*
 * Binds ExchangeBean items to ListView rows, inflating jifen_content_list_item only when no
 * recycled view is given and caching its views in a tagged ViewHolder. Each bind fills title, coin
 * cost and app-price text and loads the picture through ImageLoader. A row tap, unless SomeUtil
 * reports a fast repeat click, opens WebActivity with the item's URL and a copy of the bean. If
 * the access token passed in at construction is null, the tap opens LoginActivity instead.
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
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ExchangeBean;
import com.ssgou.xianyu.R;

import java.util.List;

public class JiFenListViewAdapter extends BaseAdapter {

    /**
     * May be null; getCount then returns 0 and getView is not asked for any row.
     */
    List<ExchangeBean> list = null;
    Activity context = null;
    private String imageScale = "?_300x300.jpg";//image拼接
    private int imageSize = 220;//image显示的尺寸
    /**
     * Applied to each newly inflated image container so every row's image box has the caller's
     * size.
     */
    private LinearLayout.LayoutParams params = null;
    /**
     * Fixed at construction; a login after the adapter is built is not seen here until a new
     * adapter is created with the new token.
     */
    private String access_token = null;
    /**
     * Reassigned on every getView and only meaningful within that call.
     */
    ViewHolder viewHolder = null;
    public ImageLoader imageLoader;

    public JiFenListViewAdapter(Activity _context,
                                List<ExchangeBean> _list, LinearLayout.LayoutParams _params,
                                String access_token) {
        super();
        context = _context;
        list = _list;
        imageLoader = new ImageLoader(context.getApplicationContext());
        params = _params;
        this.access_token = access_token;
    }

    @Override
    public int getCount() {
        if(list == null || list.size() == 0)
            return 0;
        else
            return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean; read the item from list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A null parent means the row root's own XML layout params are not applied.
            convertView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.jifen_content_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            viewHolder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
            // Set once per inflation; recycled rows keep it.
            viewHolder.img_ll.setLayoutParams(params);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.tv4 = (TextView) convertView.findViewById(R.id.tv4);
            viewHolder.tv5 = (TextView) convertView.findViewById(R.id.tv5);
            convertView.setTag(viewHolder);
        } else {
            // Recycled rows reuse their tagged holder, so id lookups happen once per inflated row.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv1.setText(list.get(position).getTitle());
        // Coin count followed by a fixed suffix string.
        viewHolder.tv3.setText(list.get(position).getRp_coin() +"热币");
        // The origin price string is shown as is, for example "59.9" stays "59.9" rather than
        // being truncated to an integer.
        viewHolder.tv4.setText(context.getResources().getString(R.string.app_name) +"价￥"+list.get(position).getOrigin_price());
        // Requests the picture with the 300x300 suffix appended to its URL, a display size of 220,
        // and the stub placeholder.
        imageLoader.DisplayImage(list.get(position).getPic_url() + imageScale, context, viewHolder.iv, imageSize, R.drawable.stub, "0");
        // A fresh listener per bind captures this bind's final position, so a recycled row opens
        // the item it now shows.
        viewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SomeUtil.isFastClick()) {
                    // Chooses between the web page and login by the constructor token, not a value
                    // read at click time.
                    if(access_token!=null) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("flag", 2);
                        intent.putExtra("rp_type", list.get(position).getRp_type());// 类型
                        intent.putExtra("titleContent",list.get(position).getTitle());
                        // Target URL is item_url + HttpUrl.mainFix + "&access_token=" + the stored
                        // token.
                        intent.putExtra("url", list.get(position).getItem_url()
                                + HttpUrl.mainFix+"&access_token="+access_token);
                        // Rebuilds a bean from every getter of the tapped item and passes it as
                        // the "bean" extra.
                        intent.putExtra("bean", new ExchangeBean(list.get(position).getRp_type(),list.get(position).getNum_iid(),
                                list.get(position).getTitle(),list.get(position).getPic_url(),
                                list.get(position).getNow_price(),list.get(position).getShow_time(),
                                list.get(position).getOrigin_price(),
                                list.get(position).getDiscount(),list.get(position).getStart_discount(),
                                list.get(position).getDeal_num(),list.get(position).getIs_vip_price(),
                                list.get(position).getIs_onsale(),list.get(position).getTotal_love_number(),
                                list.get(position).getTotal_hate_number(),list.get(position).getItem_url(),
                                list.get(position).getRp_coin(),list.get(position).getRp_quantity(),
                                list.get(position).getRp_stime(),list.get(position).getRp_etime(),
                                list.get(position).getRp_xiangou(),list.get(position).getIs_end(),
                                list.get(position).getItem_hot(),
                                list.get(position).getRang_num()));
                        context.startActivity(intent);
                        // The slide transition is applied right after starting the activity so it
                        // replaces the default animation.
                        context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else{
                        // A null token sends the user to LoginActivity, also tagged with flag 2.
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
     * Caches the row's views; it is stored with setTag and read back with getTag on recycle.
     */
    static class ViewHolder  {
        private LinearLayout ll = null;
        private LinearLayout img_ll = null;
        private ImageView iv = null;
        private TextView tv1 = null;
        private TextView tv2 = null;
        private TextView tv3 = null;
        private TextView tv4 = null;
        private TextView tv5 = null;
    }
}
