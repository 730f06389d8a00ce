/*
 * Shows one category's product list in a pull-to-refresh list, with sort buttons, a
 * list/large-image layout switch and a sliding category menu on the right. Each sort choice,
 * pull-down or right-menu pick calls loadData, which fetches on a worker thread and posts the
 * result to the main-thread handler. The handler tags each answer with a load number, so only the
 * newest one fills or refreshes the adapter. On each resume, a separate cart query updates shared
 * cart state held in MyApplication through the same handler.
 */
package com.rp.repai;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.slidingmenuview.SMLeftFragment;
import com.rp.repai.slidingmenuview.SMRightFragment;
import com.rp.repai.slidingmenuview.SlidingFragmentActivity;
import com.rp.repai.slidingmenuview.SlidingMenu;
import com.rp.repai.slidingmenuview.SlidingMenu.OnClosedListener;
import com.rp.repai.slidingmenuview.SlidingMenu.OnOpenedListener;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshBase.Mode;
import com.rp.repai.view.PullToRefreshBase.OnRefreshListener2;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.MainCatBean;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the click listener for the sort buttons, the
 * popup's two layout buttons and the dim background view.
 */
public class MainFenLeiDetailActivity extends SlidingFragmentActivity implements OnRefreshListener2<ListView>, OnClickListener {
    private DataParsing dataParsing = new DataParsing();
    private PullToRefreshListView pcListView;
    private LinearLayout pbLayout;
    private ImageView top;
    private MainCatBean mainCatBean = null;
    /**
     * Compared with msg.arg1 in the handler's 4007 case; loadData raises it before each fetch.
     */
    private int loadId; // the newest loadData; an older answer is dropped
    private MainContentListViewAdapter mainContentListViewAdapter;
    /**
     * Holds the first visible row from the previous onScroll call, so the next call can tell the
     * scroll direction.
     */
    int lastVisibleItemPosition = 0;
    private boolean isScroolUp = false;
    /**
     * Stays true until the first non-empty answer creates the adapter, so an empty first answer
     * leaves the list without an adapter.
     */
    private boolean isFirst = true;
    /**
     * Replaced with the list from each accepted answer and handed to the adapter.
     */
    private List<ProductBean> productBeans;
    private String urlString;
    private TextView titleText;
    private String text;

    private ImageView titleLeftImage;

    /**
     * Appended to urlString on every load, so a pull-down or a right-menu pick keeps the current
     * sort.
     */
    private String sortData = "&type=1";

    private SlidingMenu slidingMenu;
    private SMLeftFragment smLeftFragment; // 左布局

    private SMRightFragment smRightFragment; // 右布局

    /**
     * Written by the cart worker thread and read by the handler's 1025 case after the message
     * arrives.
     */
    private String json;

    SharePreference mSharePreference;
    /**
     * Square thumbnail size for list mode: on a 1080-pixel-wide phone, 1080*5/16 gives 337 pixels
     * in integer arithmetic.
     */
    LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);
    /**
     * Square image size for large-image mode: 1080*15/32 gives 506 pixels on a 1080-pixel-wide
     * phone.
     */
    LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);

    /**
     * 排序相关
     */
    private ImageView renqi;

    private ImageView xiaoliang;

    private ImageView jiage;

    private ImageView liebiao;
    private ImageView datu;// 大图
    private ImageView xiaotu;
    private PopupWindow popupWindow;// 弹出窗口
    /**
     * Picks the next price order: false makes the next price click load descending, true makes it
     * load ascending.
     */
    private boolean jiageFlag;// 判断价格
    /**
     * True while the layout popup is closed, so the next click on the layout button opens it.
     */
    private boolean liebiaoFlag = true;
    /**
     * True means list mode with small thumbnails; false means large images. It is read from
     * preferences and saved again on each switch.
     */
    private boolean img2list;
    /**
     * Lets only the first accepted answer fill the right menu's categories.
     */
    private Boolean isRightFirst = true;
    private ImageView beijing;
    private TextView rl_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rexun_fenlei);
        pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
        pcListView.setMode(Mode.PULL_DOWN_TO_REFRESH); // 下拉刷新
        pcListView.setOnRefreshListener(this);
        mSharePreference = new SharePreference(this);
        // Must be read before initSort, which picks the layout button icon from this value.
        img2list = mSharePreference.getImg2list();
        pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
        top = (ImageView) findViewById(R.id.top);
        urlString = getIntent().getStringExtra("url");
        text = getIntent().getStringExtra("text");
        titleText = (TextView) findViewById(R.id.titleText);
        rl_tv = (TextView) findViewById(R.id.rl_tv);
        rl_tv.setVisibility(View.VISIBLE);
        titleText.setText(text);
        titleLeftImage = (ImageView) findViewById(R.id.titleBack);
        titleLeftImage.setBackgroundResource(R.drawable.back_iv);
        // Runs before the first load so the sort buttons and their icons are ready.
        initSort();
        // The answer is handled on the main thread only after onCreate returns, so
        // smRightFragment, created just below, is set by the time the handler uses it.
        loadData(sortData);
        // Must come before the listener calls below, which use slidingMenu and smRightFragment
        // created here.
        initSlidingMenu();
        pcListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 当不滚动时
                        if (view.getFirstVisiblePosition() > 2) {//当前页面第一个可见的位置大于2回到顶部显示
                            top.setVisibility(View.VISIBLE);
                        } else {
                            top.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 滚动时
                        System.out.println("正在滑动...");
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:
                        System.out.println("开始滚动...");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Equal positions leave the direction flag unchanged; only a real change of the
                // first visible row flips it.
                if (firstVisibleItem > lastVisibleItemPosition) {
                    isScroolUp = false;
                }

                if (firstVisibleItem < lastVisibleItemPosition) {
                    isScroolUp = true;
                }

                lastVisibleItemPosition = firstVisibleItem;
            }
        });
        top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the inner ListView straight to its first row with no offset, then hides
                // the button because the list is now at the top.
                pcListView.mRefreshableView.setSelectionFromTop(0, 0);
                top.setVisibility(View.INVISIBLE);
            }
        });
        titleLeftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                // Runs after finish so the closing activity uses this exit animation.
                overridePendingTransition(R.anim.push_left_in, R.anim.out);// 左到右
            }
        });

        smRightFragment.setUpdateCatDataListener(new UpdateCatDataListener() {
            @Override
            public void updateCatData(String url, String title) {
                System.out.println("title===>" + title);
                urlString = url;
                loadData(sortData);
                titleText.setText(title);
                slidingMenu.toggle();
            }

            @Override
            public void closeWindows() {
                slidingMenu.toggle();
            }
        });
        rl_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.toggle();
            }
        });
        slidingMenu.setOnClosedListener(new OnClosedListener() {
            @Override
            public void onClosed() {
                // The label over the menu button shows the open-menu text while closed and the
                // cancel text while open.
                rl_tv.setText("筛选");
            }
        });
        slidingMenu.setOnOpenedListener(new OnOpenedListener() {
            @Override
            public void onOpened() {
                rl_tv.setText("取消");
            }
        });
    }

    /**
     * Sets up a left menu and a right secondary menu, each four fifths of the phone width, and
     * fills each with its fragment.
     */
    private void initSlidingMenu() {
        smLeftFragment = new SMLeftFragment(); // 左布局
        smRightFragment = new SMRightFragment();
        slidingMenu = getSlidingMenu();
        slidingMenu.setShadowWidth(10);
        slidingMenu.setTouchModeAbove(0);
        slidingMenu.setMode(1);
        slidingMenu.setBehindWidthRes(AppFlag.getPhoneWidth() * 4 / 5);
        slidingMenu.setShadowDrawable(R.drawable.sm_left_shadow);
        setBehindContentView(R.layout.layout_sm_left);
        // Places the left fragment into the container from the behind-view layout set just above.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabbar_left, smLeftFragment).commit();

        // 右布局
        slidingMenu.setSecondaryMenu(R.layout.layout_sm_right);
        slidingMenu.setRightBehindWidthRes(AppFlag.getPhoneWidth() * 4 / 5);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.sm_right_shadow);
        // The right fragment goes into the container from the secondary menu layout, and it later
        // receives the category list and the update listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabbar_right, smRightFragment).commit();
    }

    /**
    * 初始化排序框
    */
    private void initSort() {
        renqi = (ImageView) findViewById(R.id.renqi);
        jiage = (ImageView) findViewById(R.id.jiage);
        xiaoliang = (ImageView) findViewById(R.id.xiaoliang);
        liebiao = (ImageView) findViewById(R.id.liebiao);
        beijing = (ImageView) findViewById(R.id.beijing);
        if (img2list) {
            liebiao.setImageResource(R.drawable.type_bt_normal);
        } else {
            liebiao.setImageResource(R.drawable.type2_bt_normal);
        }
        // 人气，人气最高，价格
        renqi.setOnClickListener(this);
        jiage.setOnClickListener(this);
        liebiao.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);
        beijing.setOnClickListener(this);
    }

    /**
     * Created on the main thread, so every message from the worker threads runs here on the UI
     * thread. Any message, including 1001 with no case of its own, hides the progress layout
     * first.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            pbLayout.setVisibility(View.GONE);
            switch (msg.what) {
                // 登陆购物车查询
                case 1025:
                    try {
                        JSONObject jsObject = new JSONObject(json);
                        if (jsObject.getBoolean("is_login")) {
                            MyApplication.getInstance().cat_num = jsObject.getInt("selected_quantity"); // 选中数量
                            MyApplication.getInstance().cat_price = jsObject.getDouble("total_price"); // 总价格
                            // Cart status is 2 when the total price is at least 29, else 1; for
                            // example, 30.5 gives 2 and 12 gives 1.
                            if (jsObject.getDouble("total_price") >= 29) {
                                MyApplication.getInstance().cat_status = 2;
                            } else {
                                MyApplication.getInstance().cat_status = 1;
                            }
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);

                        } else {
                            // Not logged in per the server: shows the reason it sent and sets cart
                            // status to 0.
                            Toast.makeText(MainFenLeiDetailActivity.this, jsObject.getString("reason"), Toast.LENGTH_SHORT).show();
                            MyApplication.getInstance().cat_status = 0;
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4007:
                    // Drops answers from superseded loads. If loads 1 and 2 start quickly and load
                    // 1 answers last, arg1 is 1 but loadId is 2, so that list is ignored.
                    if (msg.arg1 != loadId) {
                        break;
                    }
                    mainCatBean = (MainCatBean) msg.obj;
                    productBeans = mainCatBean.getProductBeans();
                    // Creates the adapter on the first non-empty answer. After that, any answer,
                    // even an empty one, replaces the list and scrolls back to the top.
                    if (productBeans.size() > 0 || !isFirst) {
                        if (isFirst) {
                            // The adapter gets the thumbnail size that matches the current layout
                            // mode.
                            if (img2list) {
                                mainContentListViewAdapter = new MainContentListViewAdapter(MainFenLeiDetailActivity.this, productBeans, paramsList, false, img2list);
                            } else {
                                mainContentListViewAdapter = new MainContentListViewAdapter(MainFenLeiDetailActivity.this, productBeans, paramsImg, false, img2list);
                            }
                            pcListView.setAdapter(mainContentListViewAdapter);
                            isFirst = false;
                        } else {
                            mainContentListViewAdapter.setFresh(productBeans);
                            mainContentListViewAdapter.notifyDataSetChanged();
                            pcListView.mRefreshableView.setSelectionFromTop(0, 0);
                        }
                    }
                    if (isRightFirst) {
                        // Fills the right menu from the first accepted answer only; later loads,
                        // even for another category, leave it as is.
                        smRightFragment.setData(mainCatBean.getCatBeans());
                        isRightFirst = false;
                    }
                    break;
            }
        };
    };

    /**
     * Shows the progress layout, numbers this load, and fetches urlString plus the sort suffix on
     * a new thread. The load number travels in arg1 so the handler can drop older answers.
     */
    private void loadData(final String data) {
        pbLayout.setVisibility(View.VISIBLE);
        Log.i("message", "url->>>" + urlString + data);
        System.out.println("url->>>" + urlString + data);
        final int load = ++loadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MainCatBean bean = dataParsing.getMainCatProductBean(urlString + data, MainFenLeiDetailActivity.this);
                    // A null result is sent as 1001, which only hides the progress layout and
                    // keeps the shown list.
                    handler.sendMessage(handler.obtainMessage(bean != null ? 4007 : 1001, load, 0, bean));
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(1001));
                    e.printStackTrace();

                }
            }
        }).start();
    }

    /**查询购物车
     * 
     */
    public void catInfo() {
        // Builds the cart URL from the current access token; onResume calls this only when a token
        // exists.
        final String owUrl = "https://m.shop.example/" + "bcart/view_cart_data/" + "access_token/" + AppFlag.getAccess_token();
        Log.i("titleheheheheheeh", "bcart/view_cart_data");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    json = dataParsing.getjson(getApplicationContext(), owUrl);
                    // When the fetch returns null, no message is sent and cart state stays
                    // unchanged.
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                loadData(sortData);
                pcListView.onRefreshComplete();
            }
        }.execute(null, null, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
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
                pcListView.onRefreshComplete();
            }
        }.execute(null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.renqi:
                // Each sort branch acts only when SomeUtil.isFastClick returns false. Each also
                // closes the layout popup and the dim background and resets the popup flag.
                if (!SomeUtil.isFastClick()) {
                    renqi.setImageResource(R.drawable.moods_bt_active);
                    xiaoliang.setImageResource(R.drawable.sales_bt_normal);
                    jiage.setImageResource(R.drawable.price_bt_normal);

                    if (img2list) {
                        liebiao.setImageResource(R.drawable.type_bt_normal);
                    } else {
                        liebiao.setImageResource(R.drawable.type2_bt_normal);
                    }
                    sortData = "&type=1";
                    loadData(sortData);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    beijing.setVisibility(View.GONE);
                    liebiaoFlag = true;
                }
                break;
            case R.id.xiaoliang:
                if (!SomeUtil.isFastClick()) {
                    renqi.setImageResource(R.drawable.moods_bt_normal);
                    xiaoliang.setImageResource(R.drawable.sales_bt_active);
                    jiage.setImageResource(R.drawable.price_bt_normal);

                    if (img2list) {
                        liebiao.setImageResource(R.drawable.type_bt_normal);
                    } else {
                        liebiao.setImageResource(R.drawable.type2_bt_normal);
                    }
                    sortData = "&type=2";
                    loadData(sortData);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    beijing.setVisibility(View.GONE);
                    liebiaoFlag = true;
                }
                break;
            case R.id.jiage:
                if (!SomeUtil.isFastClick()) {
                    renqi.setImageResource(R.drawable.moods_bt_normal);
                    xiaoliang.setImageResource(R.drawable.sales_bt_normal);

                    if (img2list) {
                        liebiao.setImageResource(R.drawable.type_bt_normal);
                    } else {
                        liebiao.setImageResource(R.drawable.type2_bt_normal);
                    }
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    beijing.setVisibility(View.GONE);
                    liebiaoFlag = true;
                    // Alternates the price order: the first click loads descending and sets the
                    // flag, the second loads ascending and clears it.
                    if (jiageFlag) {
                        jiage.setImageResource(R.drawable.price_bt_active1);
                        jiageFlag = false;
                        sortData = "&type=3&&sort=asc";
                        loadData(sortData);
                    } else {
                        jiage.setImageResource(R.drawable.price_bt_active2);
                        jiageFlag = true;
                        sortData = "&type=3&&sort=desc";
                        loadData(sortData);
                    }
                }
                break;
            case R.id.liebiao:
                if (!SomeUtil.isFastClick()) {
                    // Opens or closes the layout popup. popupWindow is never null in the closing
                    // branch, because that branch runs only after showPopupWindow has set it.
                    if (liebiaoFlag) {
                        if (img2list) {
                            liebiao.setImageResource(R.drawable.type_bt_active);
                        } else {
                            liebiao.setImageResource(R.drawable.type2_bt_active);
                        }
                        showPopupWindow(img2list);
                        beijing.setVisibility(View.VISIBLE);
                        liebiaoFlag = false;
                    } else {
                        if (img2list) {
                            liebiao.setImageResource(R.drawable.type_bt_normal);
                        } else {
                            liebiao.setImageResource(R.drawable.type2_bt_normal);
                        }
                        liebiaoFlag = true;
                        popupWindow.dismiss();
                        beijing.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.datu:
                // These two buttons exist only in the popup, so popupWindow is set whenever they
                // are clicked. Without an adapter, which happens when no non-empty answer has
                // arrived yet, the click does nothing.
                if (!SomeUtil.isFastClick() && mainContentListViewAdapter != null) {
                    liebiao.setImageResource(R.drawable.type2_bt_normal);
                    img2list = false;
                    // Saving the mode means the next onCreate reads it and builds the adapter and
                    // layout icon to match.
                    mSharePreference.setImg2list(img2list); // 大图显示
                    // The adapter switches to large images with the bigger size;
                    // notifyDataSetChanged then redraws the rows.
                    mainContentListViewAdapter.setFlag(img2list, paramsImg);
                    mainContentListViewAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    beijing.setVisibility(View.GONE);
                    liebiaoFlag = true;
                }
                break;
            case R.id.xiaotu:
                if (!SomeUtil.isFastClick() && mainContentListViewAdapter != null) {
                    liebiao.setImageResource(R.drawable.type_bt_normal);
                    img2list = true;
                    mSharePreference.setImg2list(img2list); // 列表图显示
                    // The adapter switches to list mode with the thumbnail size.
                    mainContentListViewAdapter.setFlag(img2list, paramsList);
                    mainContentListViewAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    beijing.setVisibility(View.GONE);
                    liebiaoFlag = true;
                }
                break;
        }
    }

    /**
     * Inflates a new popup on each opening and marks the current mode's button active: false marks
     * the large-image button. On a 1080-pixel-wide phone it is 270 by 299 pixels and drops below
     * the layout button.
     */
    public void showPopupWindow(boolean flag) {
        // 加载弹出框的布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(MainFenLeiDetailActivity.this).inflate(R.layout.activity_rexun_list_pop, null);
        datu = (ImageView) layout.findViewById(R.id.datu);
        xiaotu = (ImageView) layout.findViewById(R.id.xiaotu);
        datu.setOnClickListener(this);
        xiaotu.setOnClickListener(this);
        if (flag == false) {
            datu.setImageResource(R.drawable.big_bt_active);
            xiaotu.setImageResource(R.drawable.list_bt_normal);
        } else {
            datu.setImageResource(R.drawable.big_bt_normal);
            xiaotu.setImageResource(R.drawable.list_bt_active);
        }
        //加载窗口
        popupWindow = new PopupWindow(layout, AppFlag.getPhoneWidth() * 1 / 4, AppFlag.getPhoneWidth() * 36 / 130);
        //设置弹窗不获取焦点
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(liebiao, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so cart state is refreshed each time the
        // screen comes back.
        if (AppFlag.getAccess_token() != null) { // 登陆
            catInfo();
        } else {
            // Without a token, cart status is set to 0 and the cart view is shown with no query.
            MyApplication.getInstance().cat_status = 0;
            MyApplication.getInstance().catstatus();
            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
       
    }

    /**
     * Implemented in onCreate and given to the right menu fragment, which calls it when a category
     * is picked or the menu should close. The second parameter of updateCatData is used there as
     * the new title.
     */
    public interface UpdateCatDataListener {
        /**
        * 更新
        * @param url
        * @param type
        */
        public void updateCatData(String url, String type);

        /** 关闭
        */
        public void closeWindows();
    }
}
