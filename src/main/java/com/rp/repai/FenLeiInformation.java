/*
 * Shows a category detail screen: the title and two banner images come from the launching Intent's
 * extras. One POST to the extras' url then fills a list header with two pictures and two featured
 * tiles, and fills the list with one row per entry of the response's list array. getdata stores
 * the raw response in json and posts message 3005, which the handler parses; a failure posts 1001,
 * which only hides the progress view. init must run before click and getdata because both use the
 * views it looks up, and every tile or row click opens WebActivity with a stored url plus
 * HttpUrl.mainFix and the current access token.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rp.repai.adapter.ObjectsInfoAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.vo.ChangjingInfoBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类条目资讯界面
 * 
 */
public class FenLeiInformation extends Activity {
	private TextView titleText;
	private ImageView titleBack,ivbaner1,ivbaner2, jingxi;
	private TextView tvjingxi1, tvjingxi2, tvprice1, tvprice2, tvnoprice1, tvnoprice2, tvnumber1, tvnumber2;
	private ImageView ivyouxuan, ivjingxi1, ivjingxi2;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * One loader, bound to this activity, serves both banners, the two header pictures and both
	 * tile images.
	 */
	private ImageLoader imageLoader = new ImageLoader(this);
	private LinearLayout ll1, ll2;// 精细
	private ListView listview;
	private ObjectsInfoAdapter adapter;
	/**
	 * Rows shown under the header; a list click maps its position to this list by subtracting one
	 * for the header, so its order must match the adapter's.
	 */
	private ArrayList<ChangjingInfoBean> dataList = new ArrayList<ChangjingInfoBean>();
	/**
	 * json holds the last raw response until message 3005 parses it; url1 and url2 stay null until
	 * the response gives a url for the first or second featured tile, and the tile clicks check
	 * for that.
	 */
	private String json, url1, url2;
	/**
	 * Progress overlay: getdata shows it, and message 3005 or 1001 hides it.
	 */
	private RelativeLayout pb;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3005:
				pb.setVisibility(View.GONE);
				try {

					// A body that is not a JSON object, or that lacks pic1, pic2, flist or list,
					// throws JSONException; the catch only prints it, so views filled before the
					// failing key keep their new values and the list gets no adapter.
					JSONObject js = new JSONObject(json);
					imageLoader.DisplayImage(js.getString("pic1"), FenLeiInformation.this, jingxi, 0, 0, "0");
					imageLoader.DisplayImage(js.getString("pic2"), FenLeiInformation.this, ivyouxuan, 0, 0, "0");
					JSONArray array1 = js.getJSONArray("flist");
					// flist may hold fewer than two entries: a missing entry becomes an empty
					// object, so every has() check below fails and that tile keeps its layout
					// defaults and a null url. With one entry, tile 1 is filled and tile 2 stays
					// empty.
					JSONObject js1 = array1.length() > 0 ? array1.getJSONObject(0) : new JSONObject();
					if (js1.has("pic_url")) {
						imageLoader.DisplayImage(js1.getString("pic_url"), FenLeiInformation.this, ivjingxi1, 0, 0, "0");
					}
					if (js1.has("url")) {
						url1 = js1.getString("url");
					}
					if (js1.has("title")) {
						tvjingxi1.setText(js1.getString("title"));
					}
					if (js1.has("now_price")) {
						// The price gets a yuan sign in front; the quantity below is wrapped the
						// same way, so "3" shows as 剩余3件.
						tvprice1.setText("¥" + js1.getString("now_price"));
					}
					if (js1.has("origin_price")) {
						tvnoprice1.setText(js1.getString("origin_price"));
					}
					if (js1.has("rp_quantity")) {
						tvnumber1.setText("剩余" + js1.getString("rp_quantity") + "件");
					}

					JSONObject js2 = array1.length() > 1 ? array1.getJSONObject(1) : new JSONObject();
					if (js2.has("pic_url")) {
						imageLoader.DisplayImage(js2.getString("pic_url"), FenLeiInformation.this, ivjingxi2, 0, 0, "0");
					}
					if (js2.has("url")) {
						url2 = js2.getString("url");
					}
					if (js2.has("title")) {
						tvjingxi2.setText(js2.getString("title"));
					}
					if (js2.has("now_price")) {
						tvprice2.setText("¥" + js2.getString("now_price"));
					}
					if (js2.has("origin_price")) {
						tvnoprice2.setText(js2.getString("origin_price"));
					}
					if (js2.has("rp_quantity")) {
						tvnumber2.setText("剩余" + js2.getString("rp_quantity") + "件");
					}

					// Each entry becomes one bean with only the keys it has set; getString returns
					// numbers in their string form, so all bean fields are strings.
					JSONArray array2 = js.getJSONArray("list");
					for (int i = 0; i < array2.length(); i++) {
						ChangjingInfoBean info = new ChangjingInfoBean();
						JSONObject jsonOb = array2.getJSONObject(i);
						if (jsonOb.has("pic_url")) {
							info.setPic_url(jsonOb.getString("pic_url"));
						}
						if (jsonOb.has("url")) {
							info.setUrl(jsonOb.getString("url"));
						}
						if (jsonOb.has("begin_time")) {
							info.setBegin_time(jsonOb.getString("begin_time"));
						}
						if (jsonOb.has("end_time")) {
							info.setEnd_time(jsonOb.getString("end_time"));
						}
						if (jsonOb.has("title")) {
							info.setTitle(jsonOb.getString("title"));
						}
						if (jsonOb.has("discount")) {
							info.setDiscount(jsonOb.getString("discount"));
						}
						if (jsonOb.has("des")) {
							info.setDes(jsonOb.getString("des"));
						}
						if (jsonOb.has("origin_price")) {
							info.setOrigin_price(jsonOb.getString("origin_price"));
						}
						if (jsonOb.has("now_price")) {
							info.setNow_price(jsonOb.getString("now_price"));
						}
						if (jsonOb.has("num_iid")) {
							info.setNum_iid(jsonOb.getString("num_iid"));
						}
						if (jsonOb.has("tag_bt0")) {
							info.setTag_bt0(jsonOb.getString("tag_bt0"));
						}
						if (jsonOb.has("tag_bt1")) {
							info.setTag_bt1(jsonOb.getString("tag_bt1"));
						}
						if (jsonOb.has("tag_bt0url")) {
							info.setTag_bt0url(jsonOb.getString("tag_bt0url"));
						}
						if (jsonOb.has("tag_bt1url")) {
							info.setTag_bt1url(jsonOb.getString("tag_bt1url"));
						}
						dataList.add(info);
					}
					// A new adapter is built on each successful parse and set on the list that
					// already carries the header from init.
					adapter = new ObjectsInfoAdapter(FenLeiInformation.this, dataList);
					listview.setAdapter(adapter);

				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			case 1001:
				// Failure path: only the overlay goes away, and the header and list keep whatever
				// they showed before.
				pb.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenlei_information);
		init();
		click();
		getdata();

	}

	private void init() {
		titleBack = (ImageView) findViewById(R.id.titleBack);
		titleText = (TextView) findViewById(R.id.titleText);
		pb = (RelativeLayout) findViewById(R.id.pb);
		View headView = getLayoutInflater().inflate(R.layout.changjing_head, null);
		ivbaner1 = (ImageView) headView.findViewById(R.id.ivbaner1);
		ivbaner2 = (ImageView) headView.findViewById(R.id.ivbaner2);
		jingxi = (ImageView) headView.findViewById(R.id.jingxi);
		ll1 = (LinearLayout) headView.findViewById(R.id.ll1);
		ivjingxi1 = (ImageView) headView.findViewById(R.id.ivjingxi1);
		tvjingxi1 = (TextView) headView.findViewById(R.id.tvjingxi1);
		tvprice1 = (TextView) headView.findViewById(R.id.tvprice1);
		tvnoprice1 = (TextView) headView.findViewById(R.id.tvnoprice1);
		tvnumber1 = (TextView) headView.findViewById(R.id.tvnumber1);
		ll2 = (LinearLayout) headView.findViewById(R.id.ll2);
		ivjingxi2 = (ImageView) headView.findViewById(R.id.ivjingxi2);
		tvjingxi2 = (TextView) headView.findViewById(R.id.tvjingxi2);
		tvprice2 = (TextView) headView.findViewById(R.id.tvprice2);
		tvnoprice2 = (TextView) headView.findViewById(R.id.tvnoprice2);
		tvnumber2 = (TextView) headView.findViewById(R.id.tvnumber2);
		ivyouxuan = (ImageView) headView.findViewById(R.id.ivyouxuan);
		listview = (ListView) findViewById(R.id.listview);
		// The header is added here, before the handler sets an adapter, which older ListView
		// versions require; it takes list position 0.
		listview.addHeaderView(headView);
		// getExtras() is null when the Intent carries no extras, so this screen must be started
		// with title, baner, banero and url extras.
		titleText.setText(getIntent().getExtras().getString("title"));
		imageLoader.DisplayImage(getIntent().getExtras().getString("baner"), FenLeiInformation.this, ivbaner1, 0, 0, "0");
		imageLoader.DisplayImage(getIntent().getExtras().getString("banero"), FenLeiInformation.this, ivbaner2, 0, 0, "0");

	}

	private void click() {
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url1 == null) { // no answer yet, or the tile has no url
					return;
				}
				Intent intent = new Intent(FenLeiInformation.this, WebActivity.class);
				// The link is the tile's url with HttpUrl.mainFix and the access token appended as
				// a query parameter, so url1 must already carry a query string for the parameters
				// to parse.
				intent.putExtra("url", url1 + HttpUrl.mainFix + "&access_token=" + AppFlag.getAccess_token());
				startActivity(intent);

			}
		});
		ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url2 == null) { // no answer yet, or the tile has no url
					return;
				}
				Intent intent = new Intent(FenLeiInformation.this, WebActivity.class);
				intent.putExtra("url", url2 + HttpUrl.mainFix + "&access_token=" + AppFlag.getAccess_token());
				startActivity(intent);

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position < 1) {
					return;
				}
				Intent intent = new Intent(FenLeiInformation.this, WebActivity.class);
				// Position 3, for example, opens dataList entry 2, the third parsed row.
				intent.putExtra("url", dataList.get(position - 1).getUrl() + HttpUrl.mainFix + "&access_token=" + AppFlag.getAccess_token());
				startActivity(intent);

			}
		});
	}

	private void getdata() {
		pb.setVisibility(View.VISIBLE);
		// A fresh DataParsing carries this callback; FenleiPost sends the extras' url with
		// android=1 and HttpUrl.mainFix appended.
		new DataParsing(FenLeiInformation.this, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendMessage(handler.obtainMessage(1001));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The whole response body is written to the log.
				Log.i("evaluateeeeeeeeeeeeeeee", responseInfo.result);
				try {
					// json must be set before the message is sent, because the handler reads the
					// field rather than the message.
					json = responseInfo.result;

					handler.sendMessage(handler.obtainMessage(3005));

				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();

				}

			}
		}).FenleiPost(getIntent().getExtras().getString("url") + "&android=1" + HttpUrl.mainFix);

	}

	@Override
	protected void onResume() {

		// The application-wide fl view is made visible each time this screen comes to the front.
		MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
		super.onResume();
	}

}
