/*
 * Builds the home screen: a pull-to-refresh product list whose header holds an auto-rotating ad
 * pager, image tiles, a category strip and a flash-sale countdown. Each network fetch runs on its
 * own thread and reports back through the handler by message code. The handler then fills views
 * and shared fields such as productBeans, page and time. The category strip exists twice, once
 * inside the list header and once pinned under the title bar; the scroll listener decides which
 * copy is visible while the two mirror each other's horizontal offset. A one-second thread
 * broadcasts "down" so the receiver can tick the countdown, and reaching zero reloads the data,
 * which starts the next countdown.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rp.repai.adapter.BiQiangAdapter;
import com.rp.repai.adapter.MainCatGvAdapter;
import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.BasicActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataCenter;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.myview.MyHorizontalScrollView;
import com.rp.repai.myview.MyViewPager;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:首页
 */
public class ShouyeActivity extends BasicActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener{

	/**
	 * List whose header is built in initHead; its adapter is only set once the first product
	 * response reaches message 1002.
	 */
	private PullToRefreshListView ptrlv = null;
	private LinearLayout fenlei;//分类
	private TextView tvhour,tvminute,tvmillis,tvTime,hotText;//昨日秒杀显示
	private RecyclerView recycler_view;
	private BiQiangAdapter biqiangadapter;
	private LinearLayout sousuoLayout, pblayout, main_title, temaiLayout,
			zhutiLayout,fourButton, ll, ll_vPager, ll_dot,pickMarket;
	private ImageView top, dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8,Ilbtn,
						huiyuan,qiandao,shequ,xinrenlibao,xinfaxianImg,shenghuojia,lirenjie,meizhuangguan,nanrenzhuang,shumaguan, ivbiqiang,//新人特权，新产品，快速发货,人气精品
						iv1,iv2_1,iv3_1,iv3_2,zhutiImg,chaoliuImg,temaiImg;//主题精选,潮流精品，特卖精品
	/**
	 * Last selected ad page, used to reset that page's dot when another page becomes selected.
	 */
	private int oldPosition = 0;
	private DataParsing dataParsing = new DataParsing();
	private ImageLoader imageLoader = new ImageLoader(this);
	private MyViewPager mvpager;	
	/**
	 * Pager index shown now; ScrollTask advances it on its executor thread, and the single-touch
	 * listener reads it to pick which ad link to open.
	 */
	private int currentPage = 0;
	private List<ADBean> adBeans = null;
	private List<ImageView> imageViews;
	/**
	 * Number of ads from the last ad response; page indexes are mirrored into the dots array as dt
	 * - 1 - position.
	 */
	private int dt ;
	/**
	 * True when the next product response must build a fresh list adapter instead of updating the
	 * existing one; set on create, on a category tap and on a pull-down refresh, and cleared once
	 * the adapter is built.
	 */
	private boolean isFirst = true;
	/**
	 * Current layout mode of the product list, mirrored in SharePreference so that a change saved
	 * by another screen can be detected in onResume.
	 */
	private boolean img2list;
	private SharePreference mSharePreference;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Square item size for list mode, 5/16 of the screen width; for a 720-pixel width that is
	 * 3600/16 = 225 by 225.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16,
			AppFlag.getPhoneWidth() * 5 / 16);
	/**
	 * Square item size for the other mode, 15/32 of the screen width; for 720 pixels 10800/32
	 * truncates to 337 by 337.
	 */
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 15 / 32,
			AppFlag.getPhoneWidth() * 15 / 32);
	private TextView rightNum;
	/**
	 * Count written by loadPCData's worker thread; message 4008 shows it in the badge only when it
	 * is non-zero.
	 */
	private int mCNumber = 0;
	/**
	 * Page number sent with the next product request; reset to 1 on refresh or category change and
	 * incremented after each product response, so the first load asks for page 1 and the next
	 * scroll-triggered load for page 2.
	 */
	private int page = 1;
	/**
	 * Dot containers in reverse id order: index 0 holds l_dot8 and index 7 holds l_dot1, matching
	 * the order of the dots array.
	 */
	private LinearLayout[] ldots;
	/**
	 * Lets only one scroll-triggered load run at a time: set only when a product response arrives
	 * and cleared right after loadData is called.
	 */
	private boolean canLoad = false;
	/**
	 * Groups from the product response: group 0 feeds the list, groups 1 to 3 the header tiles,
	 * and the optional groups 4 and 5 the list adapter's extra data and the horizontal strip.
	 */
	private List<List<ProductBean>> productBeans;
	private LinearLayout ldot1, ldot2, ldot3, ldot4, ldot5, ldot6, ldot7, ldot8;
	/**
	 * While true the scroll listener restyles the title bar; a pull-down refresh sets it false so
	 * the hidden title stays hidden until the reload starts.
	 */
	private boolean isxiala = true;
	private MyHorizontalScrollView mhsv0,mhsv1;//便于实现悬停引入的中间变量
	private GridView gv0,gv1;
	/**
	 * Set in onWindowFocusChanged to the screen Y of main_title plus its measured height; when the
	 * header strip mhsv1 rises to this line, the pinned copy mhsv0 is shown.
	 */
	private int maxY = 0;//main_title的Y高度
	/**
	 * Set in onWindowFocusChanged to the measured height of mhsv0 plus that of main_title, minus
	 * one.
	 */
	private int lvY = 0;//gridview的实际高度
	/**
	 * Set true when the first list item's value is the string "false"; the scroll listener only
	 * requests further pages while it is true.
	 */
	private boolean is_end;
	private String app_oid;
	private List<CatBean> catList;
	private MainCatGvAdapter mainCatGvAdapter;
	/**
	 * Category id sent with every product request; "0" until a category is tapped.
	 */
	private String cid="0";
	/**
	 * Index of the selected entry in catList; that entry's flag is 1, and a tap resets it to 0
	 * before moving the index.
	 */
	private int catFlag=0;
	/**
	 * Set by a category tap so that, once the reload arrives, the list jumps to position 2 and the
	 * pinned strip is shown.
	 */
	private Boolean scrollFlag = false;
	private Boolean lvScrollFlag = false;
	private MainContentListViewAdapter mainContentListViewAdapter;
	private View hintview;
	private ImageView[] dots ;
	/**
	 * Set when the list end is reached while is_end is false; a category tap clears it.
	 */
	private Boolean hasShow = false;
	/**
	 * Keeps the countdown thread looping; the handler starts a new thread only while it is false,
	 * and onDestroy or a countdown reaching zero sets it false so the loop ends.
	 */
	private boolean flag;
	/**
	 * Current countdown thread; an older thread whose reference has been replaced leaves its loop
	 * at the next check.
	 */
	private Thread countdown;
	/**
	 * Seconds left in the current sale slot, computed in message 1002 and decremented by one for
	 * each "down" broadcast.
	 */
	private long time;
	/**
	 * Raw cart response written by catInfo's thread and parsed on the UI thread in message 1025.
	 */
	private String json;
	private RelativeLayout mCLayout,rightNumLayout;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * Sets the screen up in a fixed order: views and header first (init also starts the ad fetch),
	 * then the count badge if a token exists, then the first product page, then the listeners, and
	 * last the receiver for "myaction" and "down". The countdown thread is only started by the
	 * first product response, which is handled after this method returns, so the receiver is in
	 * place before any "down" broadcast.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		
		// 友盟推送开启
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		// 友盟升级
		UmengUpdateAgent.update(this);
		// 添加activity栈
		MyApplication.getInstance().addActivity(this);

		// The saved list mode is read before init and loadData so the first product response
		// builds its adapter in that mode.
		mSharePreference = new SharePreference(this);
		img2list = mSharePreference.getImg2list();
		
		init();
		
		// The badge count is fetched only when a token exists; onResume repeats the same check
		// each time the screen returns.
		if(AppFlag.getAccess_token()!=null){
			loadPCData();
		}
		loadData();
		listener();
		
		 //动态广播
    	IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("myaction");
        intentFilter.addAction("down");
        myBroadcastReceiver = new MyBroadcastReceiver();
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // lifetime of the activity, including while it is stopped.
        registerReceiver(myBroadcastReceiver,intentFilter);

	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		// Binds the fixed views of the main layout, then initHead builds the list header, sizes it
		// and starts the ad request. The app id is read before initHead because loadAd puts it
		// into the ad URL.
		ptrlv = (PullToRefreshListView) findViewById(R.id.mylv);// 下拉刷新
		// Only pulling down is enabled here; loading further pages is driven by the scroll
		// listener instead.
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptrlv.setOnRefreshListener(this);
		
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		top = (ImageView) findViewById(R.id.top);
		Ilbtn = (ImageView) findViewById(R.id.Ilbtn);
		mCLayout= (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout= (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum= (TextView) findViewById(R.id.rightNum);
		mCLayout.setOnClickListener(this);
		app_oid=AppInfoHelper.getAppoid(getApplicationContext());
		
		sousuoLayout = (LinearLayout) findViewById(R.id.sousuoLayout);
		fenlei = (LinearLayout) findViewById(R.id.fenlei);
		main_title = (LinearLayout) findViewById(R.id.main_title);
		hotText= (TextView) findViewById(R.id.hotText);
		gv0 = (GridView) findViewById(R.id.gv0);
		mhsv0 = (MyHorizontalScrollView) findViewById(R.id.mhsv0);
		hintview = findViewById(R.id.hintview);
		
		initHead();
	}
	
	/**
	 * 初始化ListView的HeaderView的控件
	 */
	private void initHead() {
		// 添加头部
		View headView = getLayoutInflater().inflate(R.layout.nine_head, null);
		// Inflates the header and attaches it to the inner ListView, binds every header view,
		// builds the two dot arrays, and ends with category setup, sizing and the ad request.
		gv1 = (GridView) headView.findViewById(R.id.gv1);
		mhsv1 = (MyHorizontalScrollView) headView.findViewById(R.id.mhsv1);
		// The header is added before any adapter is set on the list; the adapter only arrives with
		// message 1002.
		ptrlv.mRefreshableView.addHeaderView(headView);
		ll_vPager = (LinearLayout) headView.findViewById(R.id.ll_vPager);
		ll = (LinearLayout) headView.findViewById(R.id.ll);
		fourButton= (LinearLayout) headView.findViewById(R.id.fourbutton);
		pickMarket= (LinearLayout) headView.findViewById(R.id.pickMarket);

		mvpager = (MyViewPager) headView.findViewById(R.id.mvpager);
		
		/*-----------------------start-------------------------*/
		
		qiandao = (ImageView) headView.findViewById(R.id.qiandao);//签到
		shequ = (ImageView) headView.findViewById(R.id.shequ);//社区
		xinrenlibao = (ImageView) headView.findViewById(R.id.xinrenlibao);//新人礼包
		huiyuan = (ImageView) headView.findViewById(R.id.huiyuan);//会员
		
		
		iv1 = (ImageView) headView.findViewById(R.id.iv1);//秒杀下
		iv2_1 = (ImageView) headView.findViewById(R.id.iv2_1);//主题精选下左
		iv3_1 = (ImageView) headView.findViewById(R.id.iv3_1);//秒杀下左
		iv3_2 = (ImageView) headView.findViewById(R.id.iv3_2);//秒杀下右
		ivbiqiang = (ImageView) headView.findViewById(R.id.ivbiqiang);//人气精品主图
		tvhour = (TextView) headView.findViewById(R.id.hour);//秒杀显示头
		tvminute = (TextView) headView.findViewById(R.id.minute);//秒杀
		tvmillis = (TextView) headView.findViewById(R.id.millis);//秒杀
		tvTime = (TextView) headView.findViewById(R.id.tvtime);
		recycler_view = (RecyclerView) headView.findViewById(R.id.recycler_view);
		
		shenghuojia= (ImageView) headView.findViewById(R.id.shenghuojia);//生活家居
		lirenjie= (ImageView) headView.findViewById(R.id.lirenjie);//丽人节
		meizhuangguan= (ImageView) headView.findViewById(R.id.meizhuangguan);//美装冠
		nanrenzhuang= (ImageView) headView.findViewById(R.id.nanrenzhuang);//男人庄
		shumaguan= (ImageView) headView.findViewById(R.id.shumaguan);//数码馆
		xinfaxianImg= (ImageView) headView.findViewById(R.id.xinfaxianImg);//新发现
		zhutiImg= (ImageView) headView.findViewById(R.id.zhutiImg);//主题精选
		zhutiImg.setOnClickListener(this);
		chaoliuImg= (ImageView) headView.findViewById(R.id.chaoliuImg);//潮流精品
		temaiImg= (ImageView) headView.findViewById(R.id.temaiImg);//特卖精品
		zhutiLayout= (LinearLayout) headView.findViewById(R.id.zhutiLayout);//主题精选
		temaiLayout= (LinearLayout) headView.findViewById(R.id.temaiLayout);//特卖精品
		/*-----------------------end-------------------------*/

		ll_dot = (LinearLayout) headView.findViewById(R.id.ll_dot);// 点点点		
		
		// The ids are taken in reverse, so ldot1 holds l_dot8 and ldot8 holds l_dot1; the dots
		// below follow the same order, and both arrays are indexed with dt - 1 - position.
		ldot1 = (LinearLayout) headView.findViewById(R.id.l_dot8);
		ldot2 = (LinearLayout) headView.findViewById(R.id.l_dot7);
		ldot3 = (LinearLayout) headView.findViewById(R.id.l_dot6);
		ldot4 = (LinearLayout) headView.findViewById(R.id.l_dot5);
		ldot5 = (LinearLayout) headView.findViewById(R.id.l_dot4);
		ldot6 = (LinearLayout) headView.findViewById(R.id.l_dot3);
		ldot7 = (LinearLayout) headView.findViewById(R.id.l_dot2);
		ldot8 = (LinearLayout) headView.findViewById(R.id.l_dot1);

		ldots = new LinearLayout[] { ldot1, ldot2, ldot3, ldot4, ldot5, ldot6,
				ldot7, ldot8 };

		dot1 = (ImageView) headView.findViewById(R.id.dot8);
		dot2 = (ImageView) headView.findViewById(R.id.dot7);
		dot3 = (ImageView) headView.findViewById(R.id.dot6);
		dot4 = (ImageView) headView.findViewById(R.id.dot5);
		dot5 = (ImageView) headView.findViewById(R.id.dot4);
		dot6 = (ImageView) headView.findViewById(R.id.dot3);
		dot7 = (ImageView) headView.findViewById(R.id.dot2);
		dot8 = (ImageView) headView.findViewById(R.id.dot1);
		dots = new ImageView[] { dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8 };
		
		// initMainCat needs both grids and mhsv0 bound, setParams needs the header layouts, and
		// loadAd's result in message 1005 needs the dot arrays, so these calls come last.
		initMainCat();
		setParams();
		loadAd();
	}
	
	/**
	 * 初始化主题分类
	 */
	private void initMainCat(){
		// Marks the current category, gives both grids one column per category so each forms a
		// single horizontal row, and shares one adapter between them so a selection change redraws
		// both strips.
		catList = DataCenter.getMainCatData();
		catList.get(catFlag).setFlag(1);
		
		gv0.setNumColumns(catList.size());
		gv1.setNumColumns(catList.size());
		
		mainCatGvAdapter = new MainCatGvAdapter(this, catList);
		gv0.setAdapter(mainCatGvAdapter);
		gv1.setAdapter(mainCatGvAdapter);
		// The pinned copy starts hidden; the scroll listener shows it once the header copy reaches
		// the title bar.
		mhsv0.setVisibility(View.GONE);
	}
	
	/**
	 * 动态设置参数
	 */
	private void setParams() {
		// Sizes header parts as fixed fractions of the screen width; for 720 pixels the banner row
		// is 720x290, the pager 720x360, the four-button row 720x120, the market block 720x342,
		// and the two gap layouts 480x32 and 108x45.
		int width = AppFlag.getPhoneWidth();
		
		android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width*290/720);
		android.widget.LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width, width*4/8);
		android.widget.LinearLayout.LayoutParams fourButtonParams = new LinearLayout.LayoutParams(width, width*1/6);
		android.widget.LinearLayout.LayoutParams pickMarketParams = new LinearLayout.LayoutParams(width, width*19/40);
		android.widget.LinearLayout.LayoutParams jiangeParams = new LinearLayout.LayoutParams(width*2/3, width*6/133);
		android.widget.LinearLayout.LayoutParams jiangeParams2 = new LinearLayout.LayoutParams(width*3/20, width*40/640);
		// The grid is eleven px222 cells wide and one px160 cell high, so the strip is wider than
		// the screen and scrolls inside its horizontal scroll view.
		android.widget.LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.px222)*11, (int) getResources().getDimension(R.dimen.px160));
		
		gv1.setLayoutParams(Params);
		gv0.setLayoutParams(Params);

		// Margins are given in raw pixels and are not scaled by screen density.
		jiangeParams.setMargins(15, 20, 15, 15);
		jiangeParams2.setMargins(15, 20, 15, 15);
		ll_vPager.setLayoutParams(params3);
		ll.setLayoutParams(params1);
		fourButton.setLayoutParams(fourButtonParams);
		pickMarket.setLayoutParams(pickMarketParams);
		
		zhutiLayout.setLayoutParams(jiangeParams);
		temaiLayout.setLayoutParams(jiangeParams2);
	}

	/**
	 * 加载轮播图数据
	 */
	private void loadAd() {
		// Fetches the ad list on a new thread, stores it in adBeans and posts 1005 on success or
		// 1001 on any exception; the field is written before the message is sent because the
		// handler reads it from there.
		final String adUrl = HttpUrl.ad_path + "&app_oid="+app_oid;
		Log.i("message", "轮播图＝" + adUrl);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					adBeans = dataParsing.getNewAd(getApplicationContext(),
							adUrl);
					handler.sendMessage(handler.obtainMessage(1005));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 加载头数据
	 */
	private void loadData() {
		// Shows the progress layout and requests product page `page` for category cid, 50 items
		// per page, on a new thread. A non-null result is posted as 1002 and an exception as 1001;
		// a null result posts nothing, so the progress layout stays until another message hides
		// it.
		pblayout.setVisibility(View.VISIBLE);
		final String dayUrl = HttpUrl.main_path + "&app_oid="+app_oid+"&page=" + page + "&limit=" + 50+
				"&cid="+cid+"&show_cate="+"1"+"&upphone="+"1";
		Log.i("message", "dayUrl==" + dayUrl);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<List<ProductBean>> beans = dataParsing.getProductBean(dayUrl, getApplicationContext());
					if (beans != null) {
						handler.sendMessage(handler.obtainMessage(1002, beans));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}

			}
		}).start();
	}
	
	/**
	 * 加载用戶信息
	 */
	private void loadPCData() {
		// Requests the user's count with the access token on a new thread, storing it in mCNumber
		// before posting 4008; an exception posts 4009, which hides the badge.
		final String headUrl = HttpUrl.PCALLNUMBER+"&access_token="+AppFlag.getAccess_token();
		new Thread(new Runnable() {
	
			@Override
			public void run() {
				try {
					mCNumber = dataParsing.getPCAllNunber(headUrl,ShouyeActivity.this);
					handler.sendMessage(handler.obtainMessage(4008));
				} catch (Exception e) {
					System.out.println("***************loadPCData出错");
					handler.sendMessage(handler.obtainMessage(4009));
					e.printStackTrace();
				}
	
			}
		}).start();
	 }

	

	/**
	 * Builds one image view per ad and loads its picture, then gives the pager an adapter over
	 * that list. The page listener mirrors the page into the dots by dt - 1 - position; with five
	 * ads, moving from page 0 to page 1 restyles dots[4] and then dots[3].
	 */
	protected void setAd() {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < adBeans.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageLoader.DisplayImage(adBeans.get(i).getAdImage(), this,
					imageView, 400, 0, false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}
		mvpager.setAdapter(new MyAdapter());
		mvpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Only eight dots exist; with more ads the dot row was hidden in 1005, and the
				// indexing is skipped.
				if (dt < 9) {
					dots[dt - 1 - oldPosition]
							.setBackgroundResource(R.drawable.lunbo_dot_white);
					oldPosition = position;
					dots[dt - 1 - position]
							.setBackgroundResource(R.drawable.lunbo_dot_kong);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on every start because onStop shuts the previous one down; the
		// first ad advance comes after one second, then one every five seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Hides the app-wide floating view while this screen is not visible; onResume shows it
		// again.
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown loop at its next check; the receiver is removed before the activity
		// is torn down.
		flag = false;
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 好吧 把所有点击等监听全部写在这里
	 */
	private void listener() {
		// Wires all listeners; it runs after init, so every view it uses is already bound.
		top.setOnClickListener(this);
		Ilbtn.setOnClickListener(this);
		
		// Each strip copies the other's horizontal offset so the pinned copy and the header copy
		// show the same categories; scrolling a view to the offset it already has causes no new
		// scroll change, so the mirroring settles.
		mhsv0.setScrollViewListener(new HorizontalScrollViewListener() {
			
			@Override
			public void onScrollChanged(final HorizontalScrollView horizontalScrollView, int x,
					int y, int oldx, int oldy) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mhsv1.scrollTo(horizontalScrollView.getScrollX(), 0);
					}
				});
				
			}
		});
		
		mhsv1.setScrollViewListener(new HorizontalScrollViewListener() {
			
			@Override
			public void onScrollChanged(final HorizontalScrollView horizontalScrollView, int x,
					int y, int oldx, int oldy) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mhsv0.scrollTo(horizontalScrollView.getScrollX(), 0);
					}
				});
				
				
			}
		});
		
		gv0.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears the old selection flag before moving catFlag, then reloads page 1 of the
				// new category with a fresh adapter and a jump to the strip once the response
				// arrives.
				hasShow = false;// 置为false
				catList.get(catFlag).setFlag(0);
				catFlag = position;
				catList.get(catFlag).setFlag(1);
				cid=catList.get(catFlag).getCid();
				mainCatGvAdapter.notifyDataSetChanged();
				
				scrollFlag = true;// 滑动到main_title
				isFirst = true;
				isxiala=true;
				
				page = 1;// 最原始为1
				loadData();

			}
		});
		
		gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same handling as the pinned strip, so a tap in either copy gives the same
				// result.
				hasShow = false;// 置为false
				catList.get(catFlag).setFlag(0);
				catFlag = position;
				catList.get(catFlag).setFlag(1);
				cid=catList.get(catFlag).getCid();
				mainCatGvAdapter.notifyDataSetChanged();
				
				scrollFlag = true;// 滑动到main_title
				isFirst = true;
				isxiala=true;
				
				page = 1;// 最原始为1
				loadData();
			}
		});

		/** item监听&&滑动监听 **/
		ptrlv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// When scrolling stops past the first two positions, the back-to-top button
					// appears; a fling hides it again.
					if (view.getFirstVisiblePosition() > 1) {// 滚动到一定视图出现置顶按钮
						top.setVisibility(View.VISIBLE);

					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// The hint shown after a category jump disappears as soon as the user drags
					// the list.
					hintview.setVisibility(View.GONE);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					top.setVisibility(View.INVISIBLE);
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
				/** 悬停 **/
				int y = getLocation(mhsv1)[1];
				if (y > maxY ) {
					mhsv0.setVisibility(View.GONE);
				}else {
					mhsv0.setVisibility(View.VISIBLE);
				}
				/** 悬停 END **/

				if (isxiala) {
					if (firstVisibleItem > 0) {
						main_title.setVisibility(View.VISIBLE);
						main_title.setBackgroundColor(Color
								.parseColor("#d32626"));
						rightNumLayout.setBackgroundResource(R.drawable.baise);
						rightNum.setTextColor(getResources().getColor(R.color.main_color));
					} else if(firstVisibleItem == 0){
						main_title.setVisibility(View.VISIBLE);
						main_title.setBackgroundColor(Color.TRANSPARENT);
						rightNumLayout.setBackgroundResource(R.drawable.news_flag);
						rightNum.setTextColor(Color.WHITE);
					} else if (firstVisibleItem < 0) {
						main_title.setVisibility(View.GONE);
					}
				}

				if (mainContentListViewAdapter != null) {

					// Loads the next page near the end of the list: with 50 items and 6 visible,
					// firstVisibleItem must exceed 41. canLoad is cleared right after the request,
					// so further scroll events do not repeat it until the response arrives.
					if (mainContentListViewAdapter.getCount() > 0
							&& firstVisibleItem > (mainContentListViewAdapter.getCount()
									- visibleItemCount - 3)) {
						// 加載更多
						if (is_end) {
							if (canLoad) {
								loadData();
								canLoad = false;
							}
						} else {
							if(!hasShow){
								hasShow = true;
							}
						}
					}
				}
			}
		});
		
		
		
		

		/*-----------------------start-------------------------*/
		iv1.setOnClickListener(this);//秒杀下
		iv2_1.setOnClickListener(this);//主题精选下左
		iv3_1.setOnClickListener(this);//秒杀下左
		iv3_2.setOnClickListener(this);//秒杀下右
		
		qiandao.setOnClickListener(this);//签到
		shequ.setOnClickListener(this);//社区
		xinrenlibao.setOnClickListener(this);//新人礼包
		huiyuan.setOnClickListener(this);//会员
		
		shenghuojia.setOnClickListener(this);
		nanrenzhuang.setOnClickListener(this);
		lirenjie.setOnClickListener(this);
		meizhuangguan.setOnClickListener(this);
		shumaguan.setOnClickListener(this);
		/*-----------------------end-------------------------*/
	
		mvpager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// Opens the link of the ad on the current page. A fast repeat tap is ignored; a
				// user with a token goes to the web screen unless the link contains the fixed
				// address in the check, and a user without one goes to login with the link
				// attached.
				if(adBeans != null){
					String url = adBeans.get(currentPage).getAdLink();
					if(!SomeUtil.isFastClick()){
						if(AppFlag.getAccess_token() != null){
							if(!url.contains("http://jq.qq.com/")){
								Log.i("message","url==_______"+url);
								Intent intent = new Intent(ShouyeActivity.this, WebActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
								// The transition is applied through the parent activity, so this
								// screen must be hosted inside one for every such navigation in
								// this class.
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else{
							Intent intent = new Intent(ShouyeActivity.this, LoginActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
		});
		
		// Passes the current hot-words text, set from the product response, to the search screen.
		sousuoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SomeUtil.isFastClick()){
					Intent intent = new Intent(getApplicationContext(),SouSuoActivity.class);
					intent.putExtra("data", hotText.getText().toString());
					startActivity(intent);
				}
			}
		});
		
		// Opens the tab container with flag 5.
		fenlei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!SomeUtil.isFastClick()){
					Intent it3 = new Intent(ShouyeActivity.this,
							TabbarActivity.class);
					it3.putExtra("flag", 5);
					startActivity(it3);
				}
			}
		});
	}

	/**
	 * Back shows an exit dialog and returns true, so the key never closes this screen directly.
	 * The floating view is hidden while the dialog is up and shown again on cancel; confirm exits
	 * through MyApplication, which holds the activity stack added to in onCreate.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyApplication.getInstance().fl.setVisibility(View.GONE);
			new AlertDialog.Builder(this)
					.setTitle(
							"退出"
									+ getResources().getString(
											R.string.app_name) + "?")
					.setMessage(
							"您确定要退出"
									+ getResources().getString(
											R.string.app_name) + "吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									MyApplication.getInstance()
											.exit();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
									MyApplication.getInstance().fl
											.setVisibility(View.VISIBLE);
								}
							}).show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Restarts analytics, then refreshes the badge count and cart state when a token exists, or
	 * hides the badge and resets the cart status to 0 without one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getResources().getString(R.string.app_name));
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		if(AppFlag.getAccess_token() != null){
			loadPCData();
			catInfo();
		}else{
			rightNumLayout.setVisibility(View.GONE);
			MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
			MyApplication.getInstance().cat_status=0;
			MyApplication.getInstance().catstatus();
		}
		
		// The list mode may have been changed and saved by another screen; comparing the stored
		// value with the field applies such a change to the existing adapter. The check is skipped
		// while isFirst is true.
		if(!isFirst){
			if(img2list!=mSharePreference.getImg2list()){
				img2list = mSharePreference.getImg2list();
				if(mSharePreference.getImg2list()){
					mainContentListViewAdapter.setFlag(img2list, paramsList);
					mainContentListViewAdapter.notifyDataSetChanged();
					Ilbtn.setBackgroundResource(R.drawable.img_btn);
				}else{
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					mainContentListViewAdapter.notifyDataSetChanged();
					Ilbtn.setBackgroundResource(R.drawable.list_btn);
				}
			}
		}
	}

	/**
	 * Ends the analytics page started in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.app_name));
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	
	//获取购物车信息
	public void catInfo() {
		// Fetches the cart on a new thread into json and posts 1025 when the result is non-null;
		// an exception posts 1001.
		String owUrl = "https://m.shop.example/bcart/view_cart_data/access_token/" + AppFlag.getAccess_token();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					json = dataParsing.getjson(getApplicationContext(), owUrl);
					if (json != null) {
						handler.sendMessage(handler.obtainMessage(1025));
					}
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		isxiala = false;
		// Hides the title and stops the scroll listener from restyling it, waits two seconds on a
		// background thread, then reloads page 1 with a fresh adapter and ends the refresh
		// animation; the reloaded data arrives later through 1002.
		main_title.setVisibility(View.GONE);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				isFirst = true;
				isxiala = true;
				page = 1;
				loadData();
				ptrlv.onRefreshComplete();
			}
		}.execute(null, null, null);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载

		new AsyncTask<Void, Void, Void>() {
			// Waits two seconds, then requests the current page without resetting it.
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				loadData();
			}

		}.execute(null, null, null);
	}

	/**
	 * Routes taps by view id. Tile taps use the item at a fixed index in productBeans: is_web "1"
	 * opens the web screen with mainFix and the access token, or login with the link when there is
	 * no token; "2" opens FenLeiActivity with the link and cid; "3" opens a screen with the link
	 * and text. Nothing opens before data arrives or on a fast repeat tap.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top:
			if(!SomeUtil.isFastClick()){
				// Jumps the inner list to its first row and hides the button.
				ptrlv.mRefreshableView.setSelectionFromTop(0, 0);
				top.setVisibility(View.INVISIBLE);
			}
			break;
		/*
		 * is_web:
		 * 1,表示网页
		 * 2分类
		 * 3代表连接
		 */
		case R.id.iv2_1:
			// Uses item 2 of group 2; the size check only tests that the group is not empty.
			if(productBeans != null){
				if(productBeans.get(2).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(2).get(2).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(2).get(2).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(2).get(2).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
							
						}else if(productBeans.get(2).get(2).getIs_web().equals("2")){
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(2).getUrl());
							intent.putExtra("cid", productBeans.get(2).get(2).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(2).get(2).getIs_web().equals("3")){
							Intent intent = new Intent(this, ReXunFenLeiDetailActivity.class);
							intent.putExtra("url", productBeans.get(2).get(2).getUrl());
							intent.putExtra("text", productBeans.get(2).get(2).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			break;
		case R.id.iv3_1:
			// Uses item 3 of group 2, with the same three is_web routes.
			if(productBeans != null){
				if(productBeans.get(2).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(2).get(3).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(2).get(3).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(2).get(3).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
							
						}else if(productBeans.get(2).get(3).getIs_web().equals("2")){
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(3).getUrl());
							intent.putExtra("cid", productBeans.get(2).get(3).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(2).get(3).getIs_web().equals("3")){
							Intent intent = new Intent(this, ReXunFenLeiDetailActivity.class);
							intent.putExtra("url", productBeans.get(2).get(3).getUrl());
							intent.putExtra("text", productBeans.get(2).get(3).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			break;
		case R.id.iv3_2:
			// Uses item 4 of group 2, with the same three is_web routes.
			if(productBeans != null){
				if(productBeans.get(2).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(2).get(4).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(2).get(4).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(2).get(4).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(2).get(4).getIs_web().equals("2")){
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(4).getUrl());
							intent.putExtra("cid", productBeans.get(2).get(4).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(2).get(4).getIs_web().equals("3")){
							Intent intent = new Intent(this, ReXunFenLeiDetailActivity.class);
							intent.putExtra("url", productBeans.get(2).get(4).getUrl());
							intent.putExtra("text", productBeans.get(2).get(4).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
			break;
		// Flips the list mode, saves it so onResume and other screens see the new value, and gives
		// the adapter the matching item size before one redraw.
		case R.id.Ilbtn:
			if(!SomeUtil.isFastClick()){
				if (img2list) {
					img2list = false;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					Ilbtn.setBackgroundResource(R.drawable.list_btn);
				} else {
					img2list = true;
					mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsList);
					Ilbtn.setBackgroundResource(R.drawable.img_btn);
				}
				mainContentListViewAdapter.notifyDataSetChanged();
			}
			break;

		case R.id.iv1:
			// Uses item 1 of group 2, with the same three is_web routes.
			if(productBeans != null){
				if(productBeans.get(2).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(2).get(1).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Log.i("xsggsx", "1");
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(2).get(1).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Log.i("xsggsx", "2");
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(2).get(1).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
							
						}else if(productBeans.get(2).get(1).getIs_web().equals("2")){
							Log.i("xsggsx", "3");
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(1).getUrl());
							intent.putExtra("cid", productBeans.get(2).get(1).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(2).get(1).getIs_web().equals("3")){
							Log.i("xsggsx", "4");
							Intent intent = new Intent(this, ReXunFenLeiDetailActivity.class);
							intent.putExtra("url", productBeans.get(2).get(1).getUrl());
							intent.putExtra("text", productBeans.get(2).get(1).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			break;
			
			
			/*
			 * 中部
			 * 
			 * 
			 * */
		case R.id.mCLayout:
			// With a token this opens the personal center; without one it opens login with flag
			// 4006.
			if(!SomeUtil.isFastClick()){
				if(AppFlag.getAccess_token()!=null){
					Intent intent = new Intent(getApplicationContext(),PersionCenterActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
					intent.putExtra("flag", 4006);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
			break;

		// The four icons of group 1 check the token first and handle only is_web "1"; with a token
		// and any other value nothing opens, while without a token login always opens.
		case R.id.qiandao:
			if(productBeans != null){
				if(productBeans.get(1).size()>0){
					if(!SomeUtil.isFastClick()){
						if(AppFlag.getAccess_token() != null){
							if(productBeans.get(1).get(0).getIs_web().equals("1")){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(1).get(0).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else{
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(1).get(0).getUrl() + HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
			break;
		case R.id.shequ:
			if(productBeans != null){
				if(productBeans.get(1).size()>0){
					if(!SomeUtil.isFastClick()){
						if(AppFlag.getAccess_token() != null){
							if(productBeans.get(1).get(1).getIs_web().equals("1")){
								Intent intent = new Intent(this, WebActivity.class);
								String url=productBeans.get(1).get(1).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token();
								// The pattern's [?] matches a literal question mark, so this
								// removes every occurrence of the text "?target=present&tcid="
								// from the built link.
								url=url.replaceAll("[?]target=present&tcid=","");
								intent.putExtra("url",url);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else{
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(1).get(1).getUrl() + HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
						
					}
				}
			}
			break;
		case R.id.xinrenlibao:
			if(productBeans != null){
				if(productBeans.get(1).size()>0){
					if(!SomeUtil.isFastClick()){
						if(AppFlag.getAccess_token() != null){
							if(productBeans.get(1).get(2).getIs_web().equals("1")){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(1).get(2).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else{
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(1).get(2).getUrl() + HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
			break;
		case R.id.huiyuan:
			if(productBeans != null){
				if(productBeans.get(1).size()>0){
					if(!SomeUtil.isFastClick()){
						if(AppFlag.getAccess_token() != null){
							if(productBeans.get(1).get(3).getIs_web().equals("1")){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(1).get(3).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else{
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(1).get(3).getUrl() + HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
			break;
			
			/*
			 * 分类信息
			 * 
			 * 
			 * */
		case R.id.zhutiImg:
			// Uses item 0 of group 2; here is_web "3" opens FenLeiActivity with the text, not the
			// detail screen used by the other group 2 tiles.
			if(productBeans != null){
				if(productBeans.get(2).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(2).get(0).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Log.i("xsggsx", "1");
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(2).get(0).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Log.i("xsggsx", "2");
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(2).get(0).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(2).get(0).getIs_web().equals("2")){
							Log.i("xsggsx", "3");
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(0).getUrl());
							intent.putExtra("cid", productBeans.get(2).get(0).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(2).get(0).getIs_web().equals("3")){
							Log.i("xsggsx", "4");
							Intent intent = new Intent(this,FenLeiActivity.class );
							intent.putExtra("url", productBeans.get(2).get(0).getUrl());
							intent.putExtra("text", productBeans.get(2).get(0).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			break;
			
			/*
			 * 快速发货
			 * 
			 * */
		case R.id.shenghuojia:
			// Items 1 to 5 of group 3 back these five tiles, and "3" opens FenLeiActivity with the
			// text; items 0 and 6 only supply images.
			if(productBeans != null){
				if(productBeans.get(3).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(3).get(1).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Log.i("ssssssssssssssssssssss", "1");
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(3).get(1).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Log.i("ssssssssssssssssssssss", "2");
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(3).get(1).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(3).get(1).getIs_web().equals("2")){
							Log.i("ssssssssssssssssssssss", "3");
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(1).getUrl());
							intent.putExtra("cid", productBeans.get(3).get(1).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(3).get(1).getIs_web().equals("3")){
							Log.i("ssssssssssssssssssssss", "4");
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(1).getUrl());
							intent.putExtra("text", productBeans.get(3).get(1).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			
			break;
		case R.id.lirenjie:
			if(productBeans != null){
				if(productBeans.get(3).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(3).get(2).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(3).get(2).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(3).get(2).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(3).get(2).getIs_web().equals("2")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(2).getUrl());
							intent.putExtra("cid", productBeans.get(3).get(2).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(3).get(2).getIs_web().equals("3")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(2).getUrl());
							intent.putExtra("text", productBeans.get(3).get(2).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			
			
			break;
		case R.id.meizhuangguan:
			if(productBeans != null){
				if(productBeans.get(3).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(3).get(3).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(3).get(3).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(3).get(3).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(3).get(3).getIs_web().equals("2")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(3).getUrl());
							intent.putExtra("cid", productBeans.get(3).get(3).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(3).get(3).getIs_web().equals("3")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(3).getUrl());
							intent.putExtra("text", productBeans.get(3).get(3).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
					
				}
			}
			
			
			break;
		case R.id.nanrenzhuang:
			if(productBeans != null){
				if(productBeans.get(3).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(3).get(4).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(3).get(4).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(3).get(4).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(3).get(4).getIs_web().equals("2")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(4).getUrl());
							intent.putExtra("cid", productBeans.get(3).get(4).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(3).get(4).getIs_web().equals("3")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(4).getUrl());
							intent.putExtra("text", productBeans.get(3).get(4).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
					
				}
			}
			
			
			break;
		case R.id.shumaguan:
			if(productBeans != null){
				if(productBeans.get(3).size()>0){
					if(!SomeUtil.isFastClick()){
						if(productBeans.get(3).get(5).getIs_web().equals("1")){
							if(AppFlag.getAccess_token() != null){
								Intent intent = new Intent(this, WebActivity.class);
								intent.putExtra("url", productBeans.get(3).get(5).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}else{
								Intent intent = new Intent(this, LoginActivity.class);
								intent.putExtra("url", productBeans.get(3).get(5).getUrl() + HttpUrl.mainFix);
								intent.putExtra("isweb", 0);
								startActivity(intent);
								getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
							}
						}else if(productBeans.get(3).get(5).getIs_web().equals("2")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(5).getUrl());
							intent.putExtra("cid", productBeans.get(3).get(5).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}else if(productBeans.get(3).get(5).getIs_web().equals("3")){
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(5).getUrl());
							intent.putExtra("text", productBeans.get(3).get(5).getText());
							startActivity(intent);
							getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
						}
					}
				}
			}
			
			
			break;
		}
	}

	/**
	 * Runs on the executor thread every five seconds. It does nothing until the ad views exist,
	 * then advances currentPage with wrap-around, so with four ads page 3 goes to 0, and posts
	 * 1006 because the pager must be changed on the UI thread.
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// Locks on the pager object so two runs of this task never update currentPage at the
			// same time.
			synchronized (mvpager) {
				if (imageViews == null) {
					return;// 轮播图还没加载
				}
				currentPage = (currentPage + 1) % imageViews.size();
				handler.sendMessage(handler.obtainMessage(1006));
			}
		}
	}
	

	

	/**
	 * Pages are the image views built in setAd; the count comes from adBeans, which holds the same
	 * number of entries because setAd creates one view per ad.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adBeans.size();
		}

		/**
		 * Adds the prebuilt view for the position and returns it as its key, which
		 * isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		/**
		 * Removes the view from the pager so the same instance can be added again when its page
		 * returns.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	 /**
	  * Runs on the UI thread and receives every result of the worker threads. Each message first
	  * hides the progress layout; the codes are 1001 for a failure, 1002 for product groups, 1005
	  * for ads, 1006 for a pager advance, 1025 for the cart, and 4008 and 4009 for the count
	  * badge.
	  */
	 Handler handler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			pblayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 1001:// 加载失败：进度已隐藏，下拉刷新或点分类再加载
				break;
				
			case 1002:
				productBeans = (List<List<ProductBean>>) msg.obj;
				ptrlv.setVisibility(View.VISIBLE);
				// Advancing the page here makes the next scroll-triggered request ask for the
				// following page, and canLoad reopens loading.
				page += 1;
				canLoad = true;
				// Picks the four-hour sale slot from the current hour and sets time to the seconds
				// until that slot ends; at 10:30:00 the slot is the 8 o'clock one, and time is
				// 12:00:00 minus 10:30:00, which is 5400 seconds.
				int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
				if(hour <8 && hour >=0){
					tvTime.setText("0点场剩余时间");
					Calendar calendar = Calendar.getInstance(); 
					calendar.set(Calendar.HOUR_OF_DAY,8);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					time = (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
				}else if (hour <12 && hour >=8) {
					tvTime.setText("8点场剩余时间");
					Calendar calendar = Calendar.getInstance(); 
					calendar.set(Calendar.HOUR_OF_DAY, 12);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					time =(calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
				}else if (hour <16 && hour >=12) {
					tvTime.setText("12点场剩余时间");
					Calendar calendar = Calendar.getInstance(); 
					calendar.set(Calendar.HOUR_OF_DAY, 16);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					time =(calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
				} else if (hour <20 && hour >=16) {
					tvTime.setText("16点场剩余时间");
					Calendar calendar = Calendar.getInstance(); 
					calendar.set(Calendar.HOUR_OF_DAY, 20);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					time =(calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
				}else if (hour <24 && hour >=20) {
					tvTime.setText("20点场剩余时间");
					Calendar calendar = Calendar.getInstance(); 
					// Setting hour 24 on the default lenient Calendar rolls to 00:00 of the next
					// day, so the evening slot counts down to midnight.
					calendar.set(Calendar.HOUR_OF_DAY, 24);
					calendar.set(Calendar.MINUTE,0);
					calendar.set(Calendar.SECOND,0);
					time =(calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis())/1000;
				}
				// A new countdown thread starts only while none is flagged as running; after a
				// countdown reaches zero the receiver clears the flag, and the reload it triggers
				// starts the next thread here.
				if (!flag) {
				flag = true;
				countdown = new Thread(){
					public void run() {
						// The thread only broadcasts "down" once per second; the receiver on the
						// main thread does the counting and the view updates.
						while(flag && countdown == this){
							try {
								sleep(1000);
								Intent it = new Intent("down");
								sendBroadcast(it);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
				};
				countdown.start();
				}
				
				// Only responses with four to six groups fill the screen; any other count leaves
				// the list and tiles unchanged.
				if (productBeans.size() == 6||productBeans.size() == 5||productBeans.size() == 4) {
					if(productBeans.get(0).size() > 0){
						Log.i("tttttttttttttttttt", "1");
						// The string "false" sets is_end true, which is the state in which the
						// scroll listener requests more pages.
						if("false".equals(productBeans.get(0).get(0).getIs_end())){
							is_end = true;
						}else{
							is_end = false;
						}
						
						String hot_words= productBeans.get(0).get(0).getHot_words();
						if(hot_words != null){
							hotText.setText(hot_words);
						}
						// A fresh adapter is built after create, category change or refresh, with
						// the item size for the saved mode and group 4 when it exists; later pages
						// go to the existing adapter through setData.
						if (isFirst) {
							if (img2list) {
								mainContentListViewAdapter = new MainContentListViewAdapter(ShouyeActivity.this,
										productBeans.get(0), paramsList, true,img2list,productBeans.size() > 4 ? productBeans.get(4) : null);
							} else {
								mainContentListViewAdapter = new MainContentListViewAdapter(ShouyeActivity.this,
										productBeans.get(0), paramsImg, true,img2list,productBeans.size() > 4 ? productBeans.get(4) : null);
							}
							ptrlv.setAdapter(mainContentListViewAdapter);
							isFirst = false;
						} else {
							mainContentListViewAdapter.setData(productBeans.get(0));
							mainContentListViewAdapter.notifyDataSetChanged();
						}
						Ilbtn.setVisibility(View.VISIBLE);
					}
					// These lookups use fixed indexes, so a non-empty group 1 must hold four
					// items, group 2 five and group 3 seven.
					if (productBeans.get(1).size() > 0) {
						imageLoader.DisplayImage(productBeans.get(1).get(0).getPic(), ShouyeActivity.this,
								qiandao, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(1).get(1).getPic(), ShouyeActivity.this,
								shequ, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(1).get(2).getPic(), ShouyeActivity.this, 
								xinrenlibao, 0,0,"0");
						imageLoader.DisplayImage(productBeans.get(1).get(3).getPic(), ShouyeActivity.this,
								huiyuan, 0, 0,"0");
					}
					if(productBeans.get(2).size()>0){
						imageLoader.DisplayImage(productBeans.get(2).get(0).getPic(), ShouyeActivity.this, zhutiImg, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(1).getPic(), ShouyeActivity.this, iv1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(2).getPic(), ShouyeActivity.this, iv2_1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(3).getPic(), ShouyeActivity.this, iv3_1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(4).getPic(), ShouyeActivity.this, iv3_2, 0, 0, false);
					}
					if(productBeans.get(3).size()>0){
						imageLoader.DisplayImage(productBeans.get(3).get(0).getPic(), ShouyeActivity.this, xinfaxianImg, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(3).get(1).getPic(), ShouyeActivity.this, shenghuojia, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(3).get(2).getPic(), ShouyeActivity.this, lirenjie, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(3).get(3).getPic(), ShouyeActivity.this, meizhuangguan, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(3).get(4).getPic(), ShouyeActivity.this, nanrenzhuang, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(3).get(5).getPic(), ShouyeActivity.this, shumaguan, 0, 0, "0");
						imageLoader.DisplayImage(productBeans.get(3).get(6).getPic(), ShouyeActivity.this, chaoliuImg, 0, 0, false);
					}
					// Group 5 only exists in six-group responses; it fills the main image and a
					// horizontal list, with a new layout manager and adapter on each response.
					if(productBeans.size() > 5 && productBeans.get(5) != null && productBeans.get(5).size()>0){
						imageLoader.DisplayImage(productBeans.get(5).get(0).getPic_url(), ShouyeActivity.this, ivbiqiang, 0, 0, false);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShouyeActivity.this);
						linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
						recycler_view.setLayoutManager(linearLayoutManager);
						biqiangadapter = new BiQiangAdapter(productBeans.get(5), ShouyeActivity.this);
						recycler_view.setAdapter(biqiangadapter);
					}
				}
				
				// The 50 ms delay lets the list take the new data before it jumps to position 2
				// and shows the pinned strip and the hint.
				if(scrollFlag){
					//稍作延时再去操作列表滚动
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hintview.setVisibility(View.VISIBLE);
							ptrlv.setSelection(2);
							mhsv0.setVisibility(View.VISIBLE);
						}
					}, 50);
					scrollFlag = false;
				}
				
				break;
			case 1005:
				if(adBeans != null){
					// More than eight ads hide the dot row; otherwise the first dt dots are shown
					// and the one for oldPosition gets the white style.
					dt = adBeans.size();
					if (dt>8) {
						ll_dot.setVisibility(View.GONE);
					}else {
						for (int i = 0; i < dt; i++) {
							dots[i].setVisibility(View.VISIBLE);
							ldots[i].setVisibility(View.VISIBLE);
						}
						dots[dt-1-oldPosition].setBackgroundResource(R.drawable.lunbo_dot_white);
					}
					setAd();
				}
				break;
			case 1006:

				// Applies on the UI thread the page that ScrollTask just computed.
				mvpager.setCurrentItem(currentPage);
				break;
			case 1025:
				try {
					JSONObject js=new JSONObject(json);
					// When logged in, the cart count and total are stored app-wide, and the status
					// is 2 at a total of 29 or more, else 1; a total of 30.5 gives 2 and 12 gives
					// 1. Otherwise the server's reason is shown and the status reset to 0.
					// catstatus is called after each status change.
					if(js.getBoolean("is_login")){
						MyApplication.getInstance().cat_num=js.getInt("selected_quantity");
						MyApplication.getInstance().cat_price= js.getDouble("total_price");
						if(js.getDouble("total_price")>=29){
							MyApplication.getInstance().cat_status=2;
						}else{
							MyApplication.getInstance().cat_status=1;
						}
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(ShouyeActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
						MyApplication.getInstance().cat_status=0;
						MyApplication.getInstance().catstatus();
						MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4008:
				// A count of zero hides the badge rather than showing 0.
				if(mCNumber!=0){
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber+"");
				}else{
					rightNumLayout.setVisibility(View.GONE);
				}
				break;
			case 4009:
				rightNumLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Screen positions are only available after layout, so the title's bottom edge used by the
	 * sticky check is computed here; a title at Y 50 that measures 150 high gives maxY 200.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		int[] loc = getLocation(main_title);
		maxY = loc[1]+loc[3];
		
		int[] loc1 = getLocation(mhsv0);
		lvY = loc1[3] + loc[3] - 1 ;
	}
	
	/**
	 * @param v
	 *            获取view的坐标，长宽
	 * @return location[0]=view的x,location[1]=view的y,
	 *         loc[2]=view的Width,loc[3]=view的Height
	 */
	public int[] getLocation(View v) {
		// Returns the view's screen X and Y plus a width and height from measuring with
		// UNSPECIFIED specs. That size is what the view asks for with no limit, not its laid-out
		// size, and the measure call runs on every use, including each scroll event.
		int[] loc = new int[4];
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		loc[0] = location[0];
		loc[1] = location[1];
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		loc[2] = v.getMeasuredWidth();
		loc[3] = v.getMeasuredHeight();
		return loc;
	}
	
	/**
	 * Callback for MyHorizontalScrollView offset changes, used to keep the two category strips in
	 * step.
	 */
	public interface HorizontalScrollViewListener{
		void onScrollChanged(HorizontalScrollView horizontalScrollView,int x,int y,int oldx,int oldy);
	}
	
	//接收動態廣播
    public class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each registered broadcast. Every broadcast refreshes the
         * badge count when a token exists, so while the countdown runs that request is made once a
         * second. A "down" broadcast takes one second off time; at zero it stops the countdown
         * thread and reloads products, and that response computes the next slot and starts a new
         * thread.
         */
        @Override
     public void onReceive(Context context, Intent intent) {
            if(AppFlag.getAccess_token()!=null){
    			loadPCData();
    		}
            
            if (intent.getAction().equals("down")) {
            	// time never goes below zero here, so the zero check below also holds on later
            	// broadcasts that arrive before the thread stops.
            	if(time>0){
            		time--;
            	}
            	
            	if(time ==0){
            		flag =false;
            		loadData();
            	}
            	
				// Splits the seconds into two-digit fields; 3725 seconds gives 01 hours, (3725 %
				// 3600) / 60 = 02 minutes and 125 % 60 = 05.
				long hour = time / 3600;
				if(hour<10){
					tvhour.setText("0"+hour);
				}else{
					tvhour.setText(hour+"");
				}
				
				
				long minute = (time % 3600) / 60;
				if(minute<10){
					tvminute.setText("0"+minute);
				}else{
					tvminute.setText(minute+"");
				}
				
				// tvmillis is given whole seconds, not milliseconds.
				long second = (time % 3600) % 60;
				if(second<10){
					tvmillis.setText("0"+second);
				}else{
					tvmillis.setText(second+"");
				}
            }
        }
     }
}
