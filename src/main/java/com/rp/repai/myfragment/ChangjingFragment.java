/*
 * Loads one JSON document off the main thread and shows it as three sections: two image grids and
 * a wrap of tag labels, each headed by two images. onCreateView inflates and caches the layout
 * once, initView looks up its widgets, and onActivityCreated starts loaddata. The worker thread in
 * loaddata stores the reply in json and posts message 3005, or 1001 on failure, to handler. On the
 * main thread handler fills changjing_list, objects_list and tag_list, binds them to the views and
 * then calls click, whose listeners open FenLeiInformation with extras read from the same lists by
 * position.
 */
package com.rp.repai.myfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.FenLeiInformation;
import com.rp.repai.adapter.ChangjingAdapter;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.view.WordWrapView;
import com.rp.repai.vo.CJBean;
import com.ssgou.xianyu.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangjingFragment extends Fragment {
	/**
	 * Kept across view re-creation, so the layout is inflated and looked up only once per fragment
	 * instance.
	 */
	private View view = null;
	private ImageView ivchangjing1;
	private ImageView ivchangjing2;
	private GridView changjing_gridview;
	private ImageView ivobjects1;
	private ImageView ivobjects2;
	private GridView objects_gridview;
	private ImageView ivtag1;
	private ImageView ivtag2;
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Written by the worker thread in loaddata and read by handler after message 3005 arrives.
	 */
	private String json;
	private ImageLoader imageLoader = null;
	private ChangjingAdapter adapter;
	private WordWrapView wordWrapView;
	private TextView tv_biaoqian;
	private View pblayout = null;
	/**
	 * These lists back the grids and the tags; the click listeners index them by position, so they
	 * must keep the order the views were built in.
	 */
	private ArrayList<CJBean> changjing_list = new ArrayList<CJBean>();
	private ArrayList<CJBean> objects_list = new ArrayList<CJBean>();
	private ArrayList<CJBean> tag_list = new ArrayList<CJBean>();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden for every message, so a failed load (1001) also ends the spinner and then
			// falls through to default.
			pblayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 3005:
				if (getActivity() == null) {
					// the screen was left before the answer came
					break;
				}
				try {
					// a reload (the view made again) fills the sections anew
					changjing_list.clear();
					objects_list.clear();
					tag_list.clear();
					wordWrapView.removeAllViews();
					// Any missing key or wrong type throws JSONException, caught below; sections
					// already bound before the failure stay shown, the later ones stay empty, and
					// click is skipped.
					JSONObject js = new JSONObject(json);
					JSONObject js1= js.getJSONObject("changjing");
					imageLoader.DisplayImage(js1.getString("tp_1"),
							getActivity(), ivchangjing1,0,0,"0");
					imageLoader.DisplayImage(js1.getString("tp_2"), getActivity(),
							ivchangjing2,0,0,"0");
					JSONArray dataArray = js1.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						CJBean cj = new CJBean();
						JSONObject jsonOb = dataArray.getJSONObject(i);
						cj.setPic(jsonOb.getString("pic"));
						cj.setBaner(jsonOb.getString("baner"));
						cj.setBanero(jsonOb.getString("banero"));
						cj.setTitle(jsonOb.getString("title"));
						cj.setCid(jsonOb.getString("cid"));
						cj.setUrl(jsonOb.getString("url"));
						changjing_list.add(cj);
					}
					// The adapter field is overwritten for the second grid, so it ends up holding
					// only the objects adapter.
					adapter = new ChangjingAdapter(getActivity(),
							changjing_list);
					changjing_gridview.setAdapter(adapter);

					JSONObject js2= js.getJSONObject("object");
					imageLoader.DisplayImage(js2.getString("tp_1"), getActivity(),
							ivobjects1,0,0,"0");
					imageLoader.DisplayImage(js2.getString("tp_2"), getActivity(),
							ivobjects2,0,0,"0");
					JSONArray dataArray2 = js2.getJSONArray("data");
					for (int i = 0; i < dataArray2.length(); i++) {
						CJBean cj = new CJBean();
						JSONObject jsonOb = dataArray2.getJSONObject(i);
						cj.setPic(jsonOb.getString("pic"));
						cj.setBaner(jsonOb.getString("baner"));
						cj.setBanero(jsonOb.getString("banero"));
						cj.setTitle(jsonOb.getString("title"));
						cj.setCid(jsonOb.getString("cid"));
						cj.setUrl(jsonOb.getString("url"));
						objects_list.add(cj);
					}
					adapter = new ChangjingAdapter(getActivity(),
							objects_list);
					objects_gridview.setAdapter(adapter);
					
					JSONObject js3= js.getJSONObject("tags");
					imageLoader.DisplayImage(js3.getString("tp_1"), getActivity(),
							ivtag1,0,0,"0");
					imageLoader.DisplayImage(js3.getString("tp_2"), getActivity(),
							ivtag2,0,0,"0");
					JSONArray dataArray3 = js3.getJSONArray("data");
					for (int i = 0; i < dataArray3.length(); i++) {
						CJBean cj = new CJBean();
						JSONObject jsonOb = dataArray3.getJSONObject(i);
						cj.setPic(jsonOb.getString("pic"));
						cj.setBaner(jsonOb.getString("baner"));
						cj.setBanero(jsonOb.getString("banero"));
						cj.setTitle(jsonOb.getString("title"));
						cj.setCid(jsonOb.getString("cid"));
						cj.setUrl(jsonOb.getString("url"));
						tag_list.add(cj);
					}
					// Labels are added in tag_list order, so child i of wordWrapView stands for
					// tag_list entry i; click relies on that match.
					for (int i = 0; i < tag_list.size(); i++) {
						LayoutInflater inflater = LayoutInflater.from(getActivity());
						View tag = inflater.inflate(R.layout.changjing_biaoqian, null);
						tv_biaoqian = (TextView) tag.findViewById(R.id.tv_biaoqian);
						tv_biaoqian.setBackground(getResources().getDrawable(R.drawable.tixian_bg));
	                    tv_biaoqian.setText("#  "+tag_list.get(i).getTitle());
	                    wordWrapView.addView(tag);
	                }
					// Must come after the three lists and the tag views exist, since it reads
					// child views by index.
					click();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_changjing, null);
			initView();
		}
		// The cached view may still sit in a former container, and a view that has a parent cannot
		// be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		ivchangjing1 = (ImageView) view.findViewById(R.id.ivchangjing1);
		ivchangjing2 = (ImageView) view.findViewById(R.id.ivchangjing2);
		changjing_gridview = (GridView) view
				.findViewById(R.id.changjing_gridview);

		ivobjects1 = (ImageView) view.findViewById(R.id.ivobjects1);
		ivobjects2 = (ImageView) view.findViewById(R.id.ivobjects2);
		objects_gridview = (GridView) view.findViewById(R.id.objects_gridview);

		ivtag1 = (ImageView) view.findViewById(R.id.ivtag1);
		ivtag2 = (ImageView) view.findViewById(R.id.ivtag2);
		wordWrapView = (WordWrapView) view.findViewById(R.id.view_wordwrap);
		pblayout = view.findViewById(R.id.pblayout);
		imageLoader = new ImageLoader(getActivity());

	}

	/**
	 * 设置点击事件
	 * 
	 */
	private void click() {
		// Assumes wordWrapView has one child per tag_list entry, which handler ensures by clearing
		// both before rebuilding.
		if(tag_list!=null&&tag_list.size()!=0){
		for(int j =0;j<tag_list.size();j++){
			// A final copy of j, so each anonymous listener keeps its own index instead of the
			// changing loop variable.
			final int b=j;
		wordWrapView.getChildAt(b).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i=new Intent(getActivity(),FenLeiInformation.class);
						// Tags send flag 0 with title and url, objects send flag 1 with baner, and
						// the scene grid sends cid, baner and banero with no flag.
						i.putExtra("flag", "0");
						i.putExtra("title", tag_list.get(b).getTitle()); 
						i.putExtra("url", tag_list.get(b).getUrl());
						getActivity().startActivity(i);
						
					}
				});
		}
		}
		changjing_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Intent i=new Intent(getActivity(),FenLeiInformation.class); 
					// position comes from the grid whose adapter holds changjing_list, so it
					// indexes that list directly.
					i.putExtra("baner", changjing_list.get(position).getBaner());
					i.putExtra("banero", changjing_list.get(position).getBanero());
					i.putExtra("title", changjing_list.get(position).getTitle());
					i.putExtra("cid", changjing_list.get(position).getCid());
					i.putExtra("url", changjing_list.get(position).getUrl());
					startActivity(i);
					
			}
		});
		
		objects_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
					Intent i=new Intent(getActivity(),FenLeiInformation.class); 
					i.putExtra("baner", objects_list.get(position).getBaner());
					i.putExtra("flag", "1");
					i.putExtra("title", objects_list.get(position).getTitle());
					i.putExtra("url", objects_list.get(position).getUrl());
					startActivity(i);
					
			}
		});


	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each call starts a fresh request; handler clears the lists and labels before refilling,
		// so repeated loads do not stack entries.
		loaddata();
	}
	/**
	 * 数据请求
	 */
	private void loaddata() {
		pblayout.setVisibility(View.VISIBLE);
		Log.i("infourl","http://data.example/jkjby/view/rp_b2c_changjing.php");
		// The request runs off the UI thread, and views are touched only inside handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					json = dataParsing.getjson(getActivity(),"http://data.example/jkjby/view/rp_b2c_changjing.php");
					handler.sendMessage(handler.obtainMessage(3005));
				} catch (Exception e) {
					// On failure 1001 is sent, which handler uses only to hide pblayout.
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
}
