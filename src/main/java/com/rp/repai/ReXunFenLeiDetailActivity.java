/*
 * Shows a product list for one category URL passed in the intent, with pull-down refresh, sort
 * buttons and a switch between two item layouts. Each sort tap or refresh builds a query suffix,
 * and loadData fetches and parses it on a worker thread. The Handler then applies the result on
 * the main thread, dropping any answer whose load number is no longer the newest. The first
 * non-empty result creates the adapter and later results replace its data, while the chosen layout
 * is read from and saved to SharePreference. onResume fetches cart data, whose JSON the Handler
 * copies into MyApplication fields.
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
import android.widget.AbsListView;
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
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own refresh listener and the click listener for the sort, layout and popup
 * buttons, so all those views route through onClick by view id.
 */
public class ReXunFenLeiDetailActivity extends SwipeBackActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * 获取json数据
     */
    private DataParsing dataParsing = new DataParsing();
    /**
     * 存放数据的集合
     */
    private List<ProductBean> productBeans;
    private int loadId; // the newest loadData; an older answer is dropped
    /**
     * 自定义主界面列表适配器
     */
    private MainContentListViewAdapter mainContentListViewAdapter;
    /**
     * 下拉刷新上拉加载更多
     */
    private PullToRefreshListView pcListView;
    /**
     * 加载条
     */
    private LinearLayout pbLayout;
    /**
     * 标题栏按钮
     */
    private ImageView titleLeftImage;
    /**
     * 标题
     */
    private TextView titleText;
    private ImageView renqi, jiage, xiaoliang, liebiao, beijing, top;
    private ImageView datu, xiaotu;
    private PopupWindow popupWindow;
    /**
     * item位置
     */
    int lastVisibleItemPosition = 0;
    int imgIndex;
    /**
     * 是否向上滑动
     */
    private boolean isScroolUp = false;
    /**
     * 跳入页面接收到的url
     */
    private String urlString;
    /**
     * Title taken from the "text" extra and shown once in onCreate.
     */
    private String text;
    /**
     * 是否首次加载
     */
    private boolean isFirst = true;
    /**
     * Query suffix appended to urlString for every load. The sort buttons replace it and pull-down
     * refresh reuses it, so a refresh keeps the current sort. It starts as the same value the
     * renqi button sets.
     */
    private String sortData = "&type=1";
    /**
     * Item image sizes as fractions of the phone width: for 1080 px, 1080*5/16 = 337 (integer
     * division) for the list layout and 1080*15/32 = 506 for the large layout. Field initializers
     * run before onCreate, so the width must already be known then.
     */
    LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);
    LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);
    /**
     * True while the layout popup is closed. liebiao opens the popup when true and closes it when
     * false, and every other button that closes the popup resets it to true.
     */
    private boolean liebiaoFlag = true;
    /**
     * 价格排序方向，true时下次按升序
     */
    private boolean jiageFlag;
    /**
     * Written by the catInfo worker thread and read by the 1025 case of the Handler; the message
     * is sent only after the assignment.
     */
    private String json;
    /**
     * True selects the list layout with paramsList, false the large-image layout with paramsImg.
     * It is read from SharePreference in onCreate and saved again when datu or xiaotu is tapped.
     */
    private boolean img2list;
    SharePreference mSharePreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rexun_fenlei);

        pcListView = (PullToRefreshListView) findViewById(R.id.pcListView);
        pcListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pcListView.setOnRefreshListener(this);
        mSharePreference = new SharePreference(this);
        // Must be read before initSort and before the first adapter is built, since both branch on
        // it.
        img2list = mSharePreference.getImg2list();
        pbLayout = (LinearLayout) findViewById(R.id.pbLayout);
        top = (ImageView) findViewById(R.id.top);
        urlString = getIntent().getStringExtra("url");
        text = getIntent().getStringExtra("text");
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(text);
        titleLeftImage = (ImageView) findViewById(R.id.titleBack);
        titleLeftImage.setBackgroundResource(R.drawable.back_iv);
        initSort();
        // First load with the default sort; the Handler hides pbLayout as soon as any message for
        // it arrives.
        loadData(sortData);

        pcListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当停止滚动时,SCROLL_STATE_IDLE

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The back-to-top button appears only once the list comes to rest with its
                        // first visible row past index 2, so at row 3 or later.
                        if (view.getFirstVisiblePosition() > 2) {
                            top.setVisibility(View.VISIBLE);
                        } else {
                            top.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        System.out.println("正在滑动...");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        System.out.println("开始滚动...");
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Direction comes from the change in first visible row between calls; an unchanged
                // row leaves isScroolUp as it was.
                if (firstVisibleItem > lastVisibleItemPosition) {
                    isScroolUp = false;
                }
                if (firstVisibleItem < lastVisibleItemPosition) {
                    isScroolUp = true;
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        });


        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps the inner ListView straight to row 0 instead of scrolling through the
                // rows.
                pcListView.mRefreshableView.setSelectionFromTop(0, 0);
                top.setVisibility(View.INVISIBLE);
            }
        });

        titleLeftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ReXunFenLeiDetailActivity.this.finish();
                // Called right after finish to replace the default exit animation.
                ReXunFenLeiDetailActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.out);

            }

        });


    }


    /**
     * 加载排序图标
     */
    private void initSort() {
        renqi = (ImageView) findViewById(R.id.renqi);
        jiage = (ImageView) findViewById(R.id.jiage);
        xiaoliang = (ImageView) findViewById(R.id.xiaoliang);
        liebiao = (ImageView) findViewById(R.id.liebiao);
        beijing = (ImageView) findViewById(R.id.beijing);
        // The icon matches the stored layout: type_bt for the list layout, type2_bt for the large
        // layout. onClick repeats this choice whenever it resets liebiao.
        if (img2list) {
            liebiao.setImageResource(R.drawable.type_bt_normal);
        } else {
            liebiao.setImageResource(R.drawable.type2_bt_normal);
        }
        renqi.setOnClickListener(this);
        jiage.setOnClickListener(this);
        liebiao.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);
        beijing.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void loadData(final String data) {
        Log.i("message", "url->>>" + urlString + data);
        // Each call takes a new number, and the worker tags its result with it. Example: a renqi
        // tap takes 2, then a xiaoliang tap takes 3. If answer 2 arrives after answer 3, the
        // Handler sees 2 != 3 and ignores it, so the list shows the latest chosen sort.
        final int load = ++loadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs the network fetch and parsing off the main thread. The list reaches the
                    // views only through the Handler, because views may be touched only on the
                    // main thread.
                    List<ProductBean> beans = dataParsing.getProductBeanSingle(urlString + data, ReXunFenLeiDetailActivity.this);
                    if (beans != null) {
                        handler.sendMessage(handler.obtainMessage(4007, load, 0, beans));
                    } else {
                        // A null result and any exception both send 1001, which the Handler has no
                        // case for, so its only effect is hiding pbLayout.
                        handler.sendMessage(handler.obtainMessage(1001));
                    }
                } catch (Exception e) {
                    handler.sendMessage(handler.obtainMessage(1001));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * handle解析json并加载
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including stale and failed loads, so the progress layout
            // does not stay visible after an answer.
            pbLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 4007:
                    if (msg.arg1 != loadId) {
                        break;
                    }
                    productBeans = (List<ProductBean>) msg.obj;
                    // An empty first result is ignored and leaves isFirst true and the adapter
                    // null, so the next load tries again to create it. Once the adapter exists,
                    // even an empty list replaces the shown items.
                    if (productBeans.size() > 0 || !isFirst) {
                        if (isFirst) {
                            if (img2list) {
                                // The adapter takes the size params that match img2list; the false
                                // argument is the same in both branches.
                                mainContentListViewAdapter = new MainContentListViewAdapter(ReXunFenLeiDetailActivity.this, productBeans, paramsList, false, img2list);
                            } else {
                                mainContentListViewAdapter = new MainContentListViewAdapter(ReXunFenLeiDetailActivity.this, productBeans, paramsImg, false, img2list);
                            }
                            pcListView.setAdapter(mainContentListViewAdapter);
                            isFirst = false;
                        } else {
                            mainContentListViewAdapter.setFresh(productBeans);
                            mainContentListViewAdapter.notifyDataSetChanged();
                            // After new data the list jumps back to the top, so a sort change does
                            // not leave the user mid-list.
                            pcListView.mRefreshableView.setSelectionFromTop(0, 0);
                        }
                    }
                    break;
                case 1025:
                    try {
                        JSONObject js = new JSONObject(json);
                        // If logged in, the cart count and total are copied into MyApplication,
                        // and cat_status becomes 2 when total_price is at least 29.0 (30.5 gives
                        // 2, 28.0 gives 1). Otherwise the server's reason is toasted and
                        // cat_status is 0. Both branches call catstatus after setting the status
                        // and then show fl.
                        if (js.getBoolean("is_login")) { // 如果is_login为true表示登录
                            MyApplication.getInstance().cat_num = js.getInt("selected_quantity");
                            MyApplication.getInstance().cat_price = js.getDouble("total_price");
                            if (js.getDouble("total_price") >= 29.0) {
                                MyApplication.getInstance().cat_status = 2;
                            } else {
                                MyApplication.getInstance().cat_status = 1;
                            }
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(ReXunFenLeiDetailActivity.this, js.getString("reason"), Toast.LENGTH_SHORT).show();
                            MyApplication.getInstance().cat_status = 0;
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
                        }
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Fixed two-second pause on a background thread. onPostExecute then runs on
                    // the main thread, so loadData and onRefreshComplete are called there.
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                loadData(sortData);
                // Ends the refresh indicator right after starting the load rather than when the
                // data arrives; the Handler fills the list later.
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
                // Only closes the refresh indicator after the same pause; pull-up loads no data.
                pcListView.onRefreshComplete();
            }

        }.execute(null, null, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.renqi:
                // isFastClick guards each case so that a quick second tap does not start another
                // load or toggle.
                if (!SomeUtil.isFastClick()) {
                    renqi.setImageResource(R.drawable.moods_bt_active);
                    xiaoliang.setImageResource(R.drawable.sales_bt_normal);
                    jiage.setImageResource(R.drawable.price_bt_normal);
                    if (img2list) {
                        liebiao.setImageResource(R.drawable.type_bt_normal);
                    } else {
                        liebiao.setImageResource(R.drawable.type2_bt_normal);
                    }
                    // Each sort tap resets the other icons, reloads with its suffix, shows
                    // pbLayout and closes the layout popup, which is why liebiaoFlag goes back to
                    // true.
                    sortData = "&type=1";
                    loadData(sortData);
                    pbLayout.setVisibility(View.VISIBLE);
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
                    pbLayout.setVisibility(View.VISIBLE);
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
                    // jiageFlag starts false, so the first price tap loads descending with
                    // price_bt_active2 and sets it true. The next tap loads ascending with
                    // price_bt_active1, and the taps keep alternating. Switching to another sort
                    // does not reset it.
                    if (jiageFlag) {
                        jiage.setImageResource(R.drawable.price_bt_active1);
                        jiageFlag = false;
                        sortData = "&type=3&&sort=asc";
                        loadData(sortData);
                        pbLayout.setVisibility(View.VISIBLE);

                    } else {
                        jiage.setImageResource(R.drawable.price_bt_active2);
                        jiageFlag = true;
                        sortData = "&type=3&&sort=desc";
                        loadData(sortData);
                        pbLayout.setVisibility(View.VISIBLE);
                    }

                }
                break;
            case R.id.liebiao:
                if (!SomeUtil.isFastClick()) {
                    // liebiaoFlag is false only after showPopupWindow has run, so popupWindow is
                    // set when the else branch dismisses it.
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
                if (!SomeUtil.isFastClick()) {
                    // datu and xiaotu exist only inside the popup, so popupWindow is set here. The
                    // adapter check skips the switch, leaving the popup open, until the first
                    // non-empty load has created the adapter.
                    if (mainContentListViewAdapter != null) {
                        liebiao.setImageResource(R.drawable.type2_bt_normal);
                        img2list = false;
                        mSharePreference.setImg2list(img2list);
                        // Switches the existing adapter to the large layout and its size params
                        // without reloading data, and stores the choice for the next launch.
                        mainContentListViewAdapter.setFlag(img2list, paramsImg);
                        mainContentListViewAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        beijing.setVisibility(View.GONE);
                        liebiaoFlag = true;
                    }
                }
                break;
            case R.id.xiaotu:
                if (!SomeUtil.isFastClick()) {
                    if (mainContentListViewAdapter != null) {
                        liebiao.setImageResource(R.drawable.type_bt_normal);
                        img2list = true;
                        mSharePreference.setImg2list(img2list);
                        // Mirrors the datu case for the list layout with paramsList.
                        mainContentListViewAdapter.setFlag(img2list, paramsList);
                        mainContentListViewAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        beijing.setVisibility(View.GONE);
                        liebiaoFlag = true;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a new popup each time it opens, anchored below liebiao. flag is img2list, and the
     * active icon marks the current layout (big when false, list when true). For a 1080 px width
     * the popup is 1080/4 = 270 wide and 1080*36/130 = 299 high. Taps on datu and xiaotu go to
     * onClick.
     */
    public void showPopupWindow(boolean flag) {
        LayoutInflater inflater = LayoutInflater.from(ReXunFenLeiDetailActivity.this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.activity_rexun_list_pop, null);
        datu = (ImageView) layout.findViewById(R.id.datu);
        xiaotu = (ImageView) layout.findViewById(R.id.xiaotu);
        datu.setOnClickListener(this);
        xiaotu.setOnClickListener(this);
        if (!flag) {
            datu.setImageResource(R.drawable.big_bt_active);
            xiaotu.setImageResource(R.drawable.list_bt_normal);
        } else {
            datu.setImageResource(R.drawable.big_bt_normal);
            xiaotu.setImageResource(R.drawable.list_bt_active);
        }
        //设置PopupWindow的宽和高
        popupWindow = new PopupWindow(layout, AppFlag.getPhoneWidth() * 1 / 4, AppFlag.getPhoneWidth() * 36 / 130);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(liebiao, 0, 0);
    }


    public void catInfo() {
        // The cart request is rebuilt from the current access token on every call.
        final String owUrl = "https://m.shop.example/bcart/view_cart_data/access_token/" + AppFlag.getAccess_token();
        Log.i("titleheheheheheeh", "view_cart_data request");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The answer goes into the shared json field for the Handler to read. A null
                    // answer sends no message, so the cart state stays as it was.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Cart status is refreshed on every resume, including the first one after onCreate.
        // Without a token, status 0 is applied and fl is shown without a request.
        if (AppFlag.getAccess_token() != null) {
            catInfo();
        } else {
            MyApplication.getInstance().cat_status = 0;
            MyApplication.getInstance().catstatus();
            MyApplication.getInstance().fl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

}
