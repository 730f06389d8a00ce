/*
 * Shows a review screen for one order. It loads the item's details from the server, lets the user
 * rate four rows of five stars, write text, attach photos and set an anonymous flag, then posts it
 * all. onCreate binds the views, sends every clickable view to onClick, and starts a background
 * fetch whose result reaches the main thread through handler as message 3005. Photos come from the
 * gallery (request 4) or from the camera followed by a crop (requests 5 then 6), and are kept as
 * bitmaps in bm, which decides what the three preview slots show. submit checks the scores and
 * text, writes bm to JPEG files whose paths fill picture, and passes everything to
 * DataParsing.EvaluatePost.
 */
package com.rp.repai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.SelectPicPopup;
import com.rp.repai.vo.EvaluateBean;
import com.ssgou.xianyu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every view registered in click(); onClick tells them apart by view id.
 */
public class EvaluateActivity extends Activity implements View.OnClickListener {
	private RelativeLayout evaluate, rlhead;
	/**
	 * Star views are named ivR_K, where R is the row and K the star position. In onClick, row 1
	 * sets shangpin, row 2 baozhuang, row 3 sudu and row 4 peisong.
	 */
	private ImageView titleBack, ivphoto, ivword, guanbi, rebi, iv1_1, iv1_2,
			iv1_3, iv1_4, iv1_5, iv2_1, iv2_2, iv2_3, iv2_4, iv2_5, iv3_1,
			iv3_2, iv3_3, iv3_4, iv3_5, iv4_1, iv4_2, iv4_3, iv4_4, iv4_5,
			face, addPicture, photo1, photo2, photo3, detele1, detele2, detele3,
			niming;
	private TextView title, info, price, tvhint, published_evaluation;
	private EditText ettext;
	/**
	 * rlphoto1 to rlphoto3 are the photo preview slots; which of them are visible depends only on
	 * bm.size(), set after each add or delete.
	 */
	private RelativeLayout rlphoto1, rlphoto2, rlphoto3, rldelete;
	/**
	 * The bitmap most recently decoded from a gallery pick or a crop result; it is also appended
	 * to bm.
	 */
	private Bitmap head;
	/**
	 * Shared by every instance. submit writes the photos into this directory just before upload.
	 */
	private static String path = "/sdcard/userinfo/";
	private ImageLoader imageLoader = new ImageLoader(this);
	private SelectPicPopup spp;
	/**
	 * Photos in the order they were added. Index i is shown in photo(i+1) and removed by
	 * detele(i+1), so the list order and the slot order must stay in step.
	 */
	private ArrayList<Bitmap> bm = new ArrayList<Bitmap>();
	/**
	 * File paths for upload, rebuilt by submit through setPicToView. It can be shorter than bm
	 * when storage is not mounted.
	 */
	private ArrayList<String> picture = new ArrayList<String>();
	/**
	 * json is written by the worker thread in getData and read by handler after message 3005.
	 * sendMessage is called only after the write, so the handler reads the finished string.
	 */
	private String sorderid, json;
	private EvaluateBean evalute;
	private DataParsing dataParsing = new DataParsing();

	/**
	 * Row scores: 0 means not rated yet, and 1 to 5 is the number of stars lit in onClick. submit
	 * rejects 0 in any row.
	 */
	private int shangpin = 0;
	private int baozhuang = 0;
	private int sudu = 0;
	private int peisong = 0;
	/**
	 * Sent as the anonymous value. It starts at 1, and each click on niming flips it between 1 and
	 * 0 along with its checkbox image.
	 */
	private int ni = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		// Hides the fl view held by the application singleton.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		// init must run before click, because click registers listeners on the views that init
		// looks up. getData runs last so that handler finds the views ready.
		init();
		click();
		getData();
	}

	/**
	 * Looks up every view by id. If a view is missing from activity_evaluate, its field stays null
	 * and later calls on it fail.
	 */
	private void init() {
		evaluate = (RelativeLayout) findViewById(R.id.evaluate);
		rlhead = (RelativeLayout) findViewById(R.id.rlhead);
		titleBack = (ImageView) findViewById(R.id.titleBack);
		ivphoto = (ImageView) findViewById(R.id.ivphoto);
		title = (TextView) findViewById(R.id.title);
		info = (TextView) findViewById(R.id.info);
		price = (TextView) findViewById(R.id.price);
		ivword = (ImageView) findViewById(R.id.ivword);
		guanbi = (ImageView) findViewById(R.id.guanbi);
		rebi = (ImageView) findViewById(R.id.rebi);

		iv1_1 = (ImageView) findViewById(R.id.iv1_1);
		iv1_2 = (ImageView) findViewById(R.id.iv1_2);
		iv1_3 = (ImageView) findViewById(R.id.iv1_3);
		iv1_4 = (ImageView) findViewById(R.id.iv1_4);
		iv1_5 = (ImageView) findViewById(R.id.iv1_5);

		iv2_1 = (ImageView) findViewById(R.id.iv2_1);
		iv2_2 = (ImageView) findViewById(R.id.iv2_2);
		iv2_3 = (ImageView) findViewById(R.id.iv2_3);
		iv2_4 = (ImageView) findViewById(R.id.iv2_4);
		iv2_5 = (ImageView) findViewById(R.id.iv2_5);

		iv3_1 = (ImageView) findViewById(R.id.iv3_1);
		iv3_2 = (ImageView) findViewById(R.id.iv3_2);
		iv3_3 = (ImageView) findViewById(R.id.iv3_3);
		iv3_4 = (ImageView) findViewById(R.id.iv3_4);
		iv3_5 = (ImageView) findViewById(R.id.iv3_5);

		iv4_1 = (ImageView) findViewById(R.id.iv4_1);
		iv4_2 = (ImageView) findViewById(R.id.iv4_2);
		iv4_3 = (ImageView) findViewById(R.id.iv4_3);
		iv4_4 = (ImageView) findViewById(R.id.iv4_4);
		iv4_5 = (ImageView) findViewById(R.id.iv4_5);

		face = (ImageView) findViewById(R.id.face);
		tvhint = (TextView) findViewById(R.id.tvhint);

		ettext = (EditText) findViewById(R.id.ettext);
		addPicture = (ImageView) findViewById(R.id.addPicture);
		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);

		detele1 = (ImageView) findViewById(R.id.detele1);
		detele2 = (ImageView) findViewById(R.id.detele2);
		detele3 = (ImageView) findViewById(R.id.detele3);
		rlphoto1 = (RelativeLayout) findViewById(R.id.rlphoto1);
		rlphoto2 = (RelativeLayout) findViewById(R.id.rlphoto2);
		rlphoto3 = (RelativeLayout) findViewById(R.id.rlphoto3);
		rldelete = (RelativeLayout) findViewById(R.id.rldelete);
		niming = (ImageView) findViewById(R.id.niming);
		published_evaluation = (TextView) findViewById(R.id.published_evaluation);
	}

	/**
	 * Registers this activity as the click listener. face, tvhint, ettext and the photo images are
	 * not registered; onClick only changes them.
	 */
	private void click() {
		titleBack.setOnClickListener(this);
		ivword.setOnClickListener(this);
		guanbi.setOnClickListener(this);
		rebi.setOnClickListener(this);

		iv1_1.setOnClickListener(this);
		iv1_2.setOnClickListener(this);
		iv1_3.setOnClickListener(this);
		iv1_4.setOnClickListener(this);
		iv1_5.setOnClickListener(this);

		iv2_1.setOnClickListener(this);
		iv2_2.setOnClickListener(this);
		iv2_3.setOnClickListener(this);
		iv2_4.setOnClickListener(this);
		iv2_5.setOnClickListener(this);

		iv3_1.setOnClickListener(this);
		iv3_2.setOnClickListener(this);
		iv3_3.setOnClickListener(this);
		iv3_4.setOnClickListener(this);
		iv3_5.setOnClickListener(this);

		iv4_1.setOnClickListener(this);
		iv4_2.setOnClickListener(this);
		iv4_3.setOnClickListener(this);
		iv4_4.setOnClickListener(this);
		iv4_5.setOnClickListener(this);
		addPicture.setOnClickListener(this);

		detele1.setOnClickListener(this);
		detele2.setOnClickListener(this);
		detele3.setOnClickListener(this);
		niming.setOnClickListener(this);
		published_evaluation.setOnClickListener(this);

	}

	/**
	 * Builds the detail URL from the "id" extra of the starting intent, so the activity needs that
	 * extra to start. The fetch runs off the main thread.
	 */
	private void getData() {
		final String infoUrl = "https://m.shop.example/evaluate/evaluate_index_data/sorderid/"
				+ this.getIntent().getExtras().getString("id");
		Log.i("testtest", infoUrl);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// getjson blocks until it returns, which is why it runs on this worker thread
					// and not the main thread.
					json = dataParsing.getjson(EvaluateActivity.this, infoUrl);
					// 3005 is sent only after json is stored, so the handler never parses a value
					// from an earlier state.
					handler.sendMessage(handler
							.obtainMessage(3005));
				} catch (Exception e) {
					// Any exception sends 1001. handleMessage has no case for it, so the default
					// branch runs and the screen keeps its layout text.
					handler.sendMessage(handler
							.obtainMessage(1001));
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the main thread, where views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3005:
				try {
					evalute = new EvaluateBean();
					// The response must be an object with a "data" object. If "data" is missing,
					// getJSONObject throws, and the catch below leaves the views unfilled.
					JSONObject js = new JSONObject(json);
					JSONObject data = js.getJSONObject("data");
					// Each key is copied only if it is present. A missing key leaves that setter
					// uncalled, so the bean keeps its default for that field.
					if (data.has("rp_phone")) {
						evalute.setRp_phone(data.getString("rp_phone"));
					}
					if (data.has("rp_uid")) {
						evalute.setRp_uid(data.getString("rp_uid"));
					}
					if (data.has("item_stars")) {
						evalute.setItem_stars(data.getString("item_stars"));
					}
					if (data.has("evaluate_info")) {
						evalute.setEvaluate_info(data
								.getString("evaluate_info"));
					}
					if (data.has("packing_stars")) {
						evalute.setPacking_stars(data
								.getString("packing_stars"));
					}
					if (data.has("speed_stars")) {
						evalute.setSpeed_stars(data.getString("speed_stars"));
					}
					if (data.has("attitude_stars")) {
						evalute.setAttitude_stars(data.getString("attitude_stars"));
					}
					if (data.has("anonymous")) {
						evalute.setAnonymous(data.getString("anonymous"));
					}
					if (data.has("evaluate_status")) {
						evalute.setEvaluate_status(data
								.getString("evaluate_status"));
					}
					if (data.has("sorderid")) {
						evalute.setSorderid(data.getString("sorderid"));
					}
					if (data.has("orderid")) {
						evalute.setOrderid(data.getString("orderid"));
					}
					if (data.has("item_type")) {
						evalute.setItem_type(data.getString("item_type"));
					}
					if (data.has("num_iid")) {
						evalute.setNum_iid(data.getString("num_iid"));
					}
					if (data.has("pic_url")) {
						evalute.setPic_url(data.getString("pic_url"));
					}
					if (data.has("title")) {
						evalute.setTitle(data.getString("title"));
					}
					if (data.has("price")) {
						evalute.setPrice(data.getString("price"));
					}
					if (data.has("price1")) {
						evalute.setPrice1(data.getString("price1"));
					}
					if (data.has("price2")) {
						evalute.setPrice2(data.getString("price2"));
					}
					// sorderid is stored from the response, but submit sends the intent's "id"
					// extra, not this field.
					sorderid = evalute.getSorderid();
					title.setText(evalute.getTitle());
					info.setText(evalute.getItem_type());
					// The price is shown with a ¥ sign in front. For example, price "19.90" is
					// shown as ¥19.90.
					price.setText("¥" + evalute.getPrice());
					imageLoader.DisplayImage(evalute.getPic_url(),
							EvaluateActivity.this, ivphoto, 0, 0, "0");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds a new full-screen, focusable popup each time it is called and loads a fixed page into
	 * its WebView. Both ivword and rebi open it.
	 */
	private void setpopwindow() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.evaluate_popwindow, null);
		final WebView web = (WebView) view.findViewById(R.id.web);
		ImageView close = (ImageView) view.findViewById(R.id.close);
		final PopupWindow popwindow = new PopupWindow(view,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(false);
		popwindow.setFocusable(true);
		// The popup was built just above, so isShowing is false here and the else branch shows it.
		if (popwindow.isShowing()) {
			popwindow.dismiss();// 关闭
		} else {
			popwindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 显示window
		}
		// Turns on zoom, the wide viewport and overview mode, so the page is laid out to fit the
		// screen width.
		web.setDrawingCacheEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setLoadWithOverviewMode(true);
		web.loadUrl("http://m.shop.example/evaluate/evaluate_index_tanchaung");
		// The popup exists only as a local variable, so this close listener is the only code that
		// dismisses it.
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popwindow.dismiss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBack:
			finish();
			break;
		case R.id.ivword:
			setpopwindow();
			break;
		// guanbi only hides rlhead; nothing in this class shows it again.
		case R.id.guanbi:
			rlhead.setVisibility(View.GONE);
			break;

		// Every star case follows one pattern: tapping star K lights stars 1 to K, clears the
		// rest, and sets the row score to K. Row 1 also sets face_0K and a matching hint. For
		// example, iv1_3 lights three stars, clears two, and sets shangpin to 3.
		case R.id.iv1_1:
			iv1_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			face.setImageDrawable(getResources().getDrawable(
					R.drawable.face_01));
			tvhint.setText("实在对不起，麻烦告诉我们哪里出错了?");
			shangpin = 1;
			break;
		case R.id.iv1_2:
			iv1_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			face.setImageDrawable(getResources().getDrawable(
					R.drawable.face_02));
			tvhint.setText("很是抱歉，麻烦告诉我们哪里出错了?");
			shangpin = 2;
			break;
		case R.id.iv1_3:
			iv1_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv1_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			face.setImageDrawable(getResources().getDrawable(
					R.drawable.face_03));
			tvhint.setText("很是遗憾，麻烦告诉我们哪里出错了?");
			shangpin = 3;
			break;
		case R.id.iv1_4:
			iv1_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			face.setImageDrawable(getResources().getDrawable(
					R.drawable.face_04));
			tvhint.setText("谢谢反馈，请问我们怎么才能做的更好?");
			shangpin = 4;
			break;
		case R.id.iv1_5:
			iv1_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv1_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			face.setImageDrawable(getResources().getDrawable(
					R.drawable.face_05));
			tvhint.setText("实在太开心了，欢迎下次惠顾");
			shangpin = 5;
			break;
		// The delete buttons pass zero-based indexes 0, 1 and 2, which match the bm positions
		// shown in photo1, photo2 and photo3.
		case R.id.detele1:
			deletedialog(0);
			break;
		case R.id.detele2:
			deletedialog(1);
			break;
		case R.id.detele3:
			deletedialog(2);
			break;
		case R.id.addPicture:
			addPicture();
			break;
		// Rows 2 to 4 use the same star pattern as row 1 but change no face or hint. Each row
		// writes only its own score.
		case R.id.iv2_1:
			iv2_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			baozhuang = 1;
			break;
		case R.id.iv2_2:
			iv2_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			baozhuang = 2;
			break;
		case R.id.iv2_3:
			iv2_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv2_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			baozhuang = 3;
			break;
		case R.id.iv2_4:
			iv2_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			baozhuang = 4;
			break;
		case R.id.iv2_5:
			iv2_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv2_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			baozhuang = 5;
			break;
		case R.id.iv3_1:
			iv3_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			sudu = 1;
			break;
		case R.id.iv3_2:
			iv3_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			sudu = 2;
			break;
		case R.id.iv3_3:
			iv3_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv3_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			sudu = 3;
			break;
		case R.id.iv3_4:
			iv3_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			sudu = 4;
			break;
		case R.id.iv3_5:
			iv3_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv3_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			sudu = 5;
			break;
		case R.id.iv4_1:
			iv4_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			peisong = 1;
			break;
		case R.id.iv4_2:
			iv4_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			peisong = 2;
			break;
		case R.id.iv4_3:
			iv4_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			iv4_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			peisong = 3;
			break;
		case R.id.iv4_4:
			iv4_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_default));
			peisong = 4;
			break;
		case R.id.iv4_5:
			iv4_1.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_2.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_3.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_4.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			iv4_5.setImageDrawable(getResources().getDrawable(
					R.drawable.star_btn_pressed));
			peisong = 5;
			break;
		// From 1 the click shows checkbox_no_btn and sets 0; from 0 it shows checkbox_yes_btn and
		// sets 1.
		case R.id.niming:
			if (ni == 1) {
				niming.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_no_btn));
				ni = 0;
			} else {
				niming.setImageDrawable(getResources().getDrawable(
						R.drawable.checkbox_yes_btn));
				ni = 1;
			}
			break;
		case R.id.published_evaluation:
			submit();
			break;
		case R.id.rebi:
			setpopwindow();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a new SelectPicPopup at the bottom of the root layout. Its listener closes the popup
	 * first, then starts the camera or the gallery according to the button tapped.
	 */
	private void addPicture() {
		spp = new SelectPicPopup(EvaluateActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						spp.dismiss();
						switch (v.getId()) {
						case R.id.btn_take_photo:
							Intent intent2 = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes to head.jpg at the root of external storage.
							// Request 5 in onActivityResult reads the same path, so the two names
							// must match.
							intent2.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"head.jpg")));
							// 5 is the camera capture, 4 the gallery pick and 6 the crop.
							// onActivityResult tells the three results apart by these codes.
							startActivityForResult(intent2, 5);
							break;
						case R.id.btn_pick_photo:
							Intent intent1 = new Intent(
									Intent.ACTION_PICK, null);
							intent1.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent1, 4);
							break;

						default:
							break;
						}
					}
				});
		spp.showAtLocation(evaluate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Each path that produces a bitmap appends it to bm and then lays out the preview slots again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		switch (requestCode) {
		// 当选择的图片不为空的话，在获取到图片的途径
		case 4:
			// A cancelled pick adds nothing.
			if (resultCode == RESULT_OK) {
				ContentResolver resolver = getContentResolver();
				Uri originalUri = imageReturnIntent.getData();

				try {
					// Decodes the full image behind the returned URI. On FileNotFoundException or
					// IOException the error is logged and bm is unchanged.
					head = MediaStore.Images.Media
							.getBitmap(resolver, originalUri);
					if (head != null) {
						bm.add(head);
						// Slot layout by count: 1 shows slot 1, 2 shows slots 1 and 2, and any
						// larger count shows all three slots with the first three bitmaps and
						// hides rldelete.
						if (bm.size() == 1) {
							rlphoto1.setVisibility(View.VISIBLE);
							rlphoto2.setVisibility(View.GONE);
							rlphoto3.setVisibility(View.GONE);
							rldelete.setVisibility(View.VISIBLE);
							photo1.setImageBitmap(bm.get(0));
						} else if (bm.size() == 2) {
							rlphoto1.setVisibility(View.VISIBLE);
							rlphoto2.setVisibility(View.VISIBLE);
							rlphoto3.setVisibility(View.GONE);
							rldelete.setVisibility(View.VISIBLE);
							photo1.setImageBitmap(bm.get(0));
							photo2.setImageBitmap(bm.get(1));
						} else {
							rlphoto1.setVisibility(View.VISIBLE);
							rlphoto2.setVisibility(View.VISIBLE);
							rlphoto3.setVisibility(View.VISIBLE);
							rldelete.setVisibility(View.GONE);
							photo1.setImageBitmap(bm.get(0));
							photo2.setImageBitmap(bm.get(1));
							photo3.setImageBitmap(bm.get(2));
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		// 如果是调用相机拍照时
		case 5:
			// A captured photo is not added directly. The file is sent to cropPhoto, and only the
			// crop result, handled as request 6, reaches bm.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + "head.jpg");
				cropPhoto(Uri.fromFile(temp));
			}
			break;
		// 取得裁剪后的图片
		case 6:
			// This case tests only that an intent came back, not resultCode. The "data" extra
			// carries the bitmap that cropPhoto asked for with return-data.
			if (imageReturnIntent != null) {
				Bundle extras = imageReturnIntent.getExtras();
				head = extras.getParcelable("data");
				if (head != null) {
					bm.add(head);
					if (bm.size() == 1) {
						rlphoto1.setVisibility(View.VISIBLE);
						rlphoto2.setVisibility(View.GONE);
						rlphoto3.setVisibility(View.GONE);
						rldelete.setVisibility(View.VISIBLE);
						photo1.setImageBitmap(bm.get(0));
					} else if (bm.size() == 2) {
						rlphoto1.setVisibility(View.VISIBLE);
						rlphoto2.setVisibility(View.VISIBLE);
						rlphoto3.setVisibility(View.GONE);
						rldelete.setVisibility(View.VISIBLE);
						photo1.setImageBitmap(bm.get(0));
						photo2.setImageBitmap(bm.get(1));
					} else {
						rlphoto1.setVisibility(View.VISIBLE);
						rlphoto2.setVisibility(View.VISIBLE);
						rlphoto3.setVisibility(View.VISIBLE);
						rldelete.setVisibility(View.GONE);
						photo1.setImageBitmap(bm.get(0));
						photo2.setImageBitmap(bm.get(1));
						photo3.setImageBitmap(bm.get(2));
					}
				}
			}
			break;
		}
		// super is called for every request code, after this class has handled its own.
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
	}

	/**
	 * Writes one photo to path as pic<number>.jpg for upload. If external storage is not mounted
	 * it returns at once and adds no path, so the upload list can hold fewer entries than bm. The
	 * path is added to picture before the write, so a failed write still leaves its name in the
	 * list. Each call appends; submit clears picture before it writes the photos again.
	 */
	private void setPicToView(Bitmap mBitmap, int number) {
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream b = null;
		File file = new File(path);
		file.mkdirs();// 创建文件夹
		String fileName = path + "pic" + number + ".jpg";
		picture.add(fileName);
		try {
			b = new FileOutputStream(fileName);
			// Quality 100 is the highest JPEG quality. The boolean that compress returns is not
			// checked, so the path stays in picture either way.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed whenever it was opened, even if the write above
			// threw. The catch logs close errors.
			if (b != null) {
				try {
					b.flush();
					b.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Starts a crop of the given image through the generic crop action. It asks for a 1:1 aspect
	 * and a 150 by 150 result returned inline in the "data" extra, which request 6 reads.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 6);
	}

	/**
	 * Asks for confirmation before removing bm at position. The remaining photos then move up into
	 * the first slots. For example, with three photos, deleting position 0 shows the former second
	 * and third photos in photo1 and photo2 and hides rlphoto3.
	 */
	private void deletedialog(final int position) {
		new AlertDialog.Builder(this)
				.setMessage("是否删除该图片")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								bm.remove(position);
								// An empty bm hides all three slots and shows rldelete, which
								// matches the layout after a single add.
								if (bm.size() == 0) {
									rlphoto1.setVisibility(View.GONE);
									rlphoto2.setVisibility(View.GONE);
									rlphoto3.setVisibility(View.GONE);
									rldelete.setVisibility(View.VISIBLE);
								} else if (bm.size() == 1) {
									rlphoto1.setVisibility(View.VISIBLE);
									rlphoto2.setVisibility(View.GONE);
									rlphoto3.setVisibility(View.GONE);
									rldelete.setVisibility(View.VISIBLE);
									photo1.setImageBitmap(bm.get(0));
								} else if (bm.size() == 2) {
									rlphoto1.setVisibility(View.VISIBLE);
									rlphoto2.setVisibility(View.VISIBLE);
									rlphoto3.setVisibility(View.GONE);
									rldelete.setVisibility(View.VISIBLE);
									photo1.setImageBitmap(bm.get(0));
									photo2.setImageBitmap(bm.get(1));
								} else {
									rlphoto1.setVisibility(View.VISIBLE);
									rlphoto2.setVisibility(View.VISIBLE);
									rlphoto3.setVisibility(View.VISIBLE);
									rldelete.setVisibility(View.GONE);
									photo1.setImageBitmap(bm.get(0));
									photo2.setImageBitmap(bm.get(1));
									photo3.setImageBitmap(bm.get(2));
								}
							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only closes the dialog; bm and the slots are
								// unchanged.
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * The checks run in order, and only the first one that fails shows its toast and stops the
	 * upload. The product rating comes first, then the text, then the three logistics rows.
	 */
	private void submit() {
		if (shangpin == 0) {
			Toast.makeText(EvaluateActivity.this, "商品未评分", Toast.LENGTH_SHORT)
					.show();
		} else if (ettext.getText() == null) {
			Toast.makeText(EvaluateActivity.this, "请填写5—150个字的评论",
					Toast.LENGTH_SHORT).show();
		} else if (ettext.getText().length() < 5) {
			Toast.makeText(EvaluateActivity.this, "评论不能少于5个字",
					Toast.LENGTH_SHORT).show();
		} else if (baozhuang == 0 || sudu == 0 || peisong == 0) {
			Toast.makeText(EvaluateActivity.this, "物流服务评价未完成",
					Toast.LENGTH_SHORT).show();
		} else {
			// Photos go to disk only at submit time because EvaluatePost takes file paths, not
			// bitmaps. Passing i+1 makes the names 1-based: bm indexes 0, 1 and 2 become pic1.jpg,
			// pic2.jpg and pic3.jpg, so a later write with the same number replaces the earlier
			// file. picture is cleared first, so a second submit sends only the photos now shown.
			picture.clear();
			for(int i=0;i<bm.size();i++){
				setPicToView(bm.get(i),(i+1));
			}
			// The arguments are positional. Packing, speed, delivery, product, the anonymous flag,
			// the text and the paths must stay in this order. A network failure shows 请求失败 and
			// the screen stays open. A status of 1 opens the finish page
			// in WebActivity and closes this screen. Any other status shows the server's msg.
			new DataParsing(EvaluateActivity.this,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(EvaluateActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("evaluateeeeeeeeeeeeeeee", responseInfo.result);
							try {
								JSONObject js = new JSONObject(responseInfo.result);
								int status = js.getInt("status");
								if (status == 1) {
									Intent intent = new Intent(
											EvaluateActivity.this,
											WebActivity.class);
									intent.putExtra("url", "http://m.shop.example/evaluate/evaluate_finish_view");
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(EvaluateActivity.this,
											js.getString("msg"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).EvaluatePost(this.getIntent().getExtras()
					.getString("id"), baozhuang + "", sudu + "",
					peisong + "", shangpin + "", ni + "", ettext.getText()
							.toString(), picture);
		}
	}
}
