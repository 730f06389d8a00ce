/*
 * Shows the page whose address arrives in the url extra inside an X5 WebView, with a title bar
 * that follows the page title. onCreate wires the views, reads the url, loads it when AppFlag
 * reports a connection, then attaches the chrome, view and download clients. Links open in the
 * same view, except WeChat links, which launch the WeChat app. Downloads are passed to
 * DownloadApkService and the page closes. The access token is re-read from AppFlag on create,
 * resume and activity results.
 */
package com.rp.repai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.myservice.DownloadApkService;
import com.rp.repai.myview.X5WebView;
import com.rp.repai.util.AppFlag;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.ssgou.xianyu.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends SwipeBackActivity {
    private X5WebView web;
    private String urls;
    private ImageView imageBack;
    private TextView titleCancle, titleText;

    private ProgressBar progressBar1;
    private SwipeRefreshLayout swipeLayout;
    private String urlFromShouye;

    /**
     * Every non-empty page title received is appended here in arrival order.
     */
    List<String> mList = new ArrayList<String>();
    String aliPayResault = "0";
    /**
     * Set to 1 in onPageFinished when the finished page is an item-view page, otherwise 0.
     */
    int tempInt = 0;
    int tempInt2 = 0;
    private String access_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        // Hides the view MyApplication keeps in fl while this page is open.
        MyApplication.getInstance().fl.setVisibility(View.GONE);

        access_token = AppFlag.getAccess_token();

        MyApplication.getInstance().addActivity(this);
        MyApplication.getInstance().addWebActivity(this);
        // Order matters: init() finds the views the later steps use, and getIntentData() sets urls
        // before loadWeb() reads it.
        init();
        getIntentData();
        loadWeb();
        allListener();

    }

    private void loadWeb() {
        MobclickAgent.updateOnlineConfig(WebActivity.this);
        String js_value = MobclickAgent.getConfigParams(WebActivity.this,
                "js_value");
        if (js_value != null && "".equals(js_value)) {
        }

        web.getSettings().setJavaScriptEnabled(true);
        web.setDrawingCacheEnabled(true);
        web.canGoBackOrForward(10);
        // With no connection nothing is loaded and the view stays blank; the refresh listener
        // checks the same flag.
        if (AppFlag.getIsConnectInternet()) {
            web.loadUrl(urls);
        }
        web.clearHistory();
    }

    private void getIntentData() {
        urls = getIntent().getStringExtra("url");

    }

    private void init() {
        imageBack = (ImageView) this.findViewById(R.id.imageBack);

        titleCancle = (TextView) this.findViewById(R.id.titleCancle);
        titleText = (TextView) this.findViewById(R.id.titleText);
        web = (X5WebView) this.findViewById(R.id.webView);

        progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (AppFlag.getIsConnectInternet()) {
                    web.reload();
                }

            }
        });
        // The layout is disabled, so the user cannot pull to refresh.
        swipeLayout.setEnabled(false);
        swipeLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.white, android.R.color.holo_red_light,
                android.R.color.white);
        MobclickAgent.onEvent(WebActivity.this, "productclick");

    }

    private void allListener() {
        web.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null && title.length() > 0) {
                    titleText.setText(title);
                    mList.add(title);
                }
            }
        });
        web.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // While a finger is down the swipe layout is told not to intercept, so drags
                // scroll the page. Lifting the finger allows interception again. Returning false
                // lets the WebView still handle every event.
                if (ev.getAction() == MotionEvent.ACTION_UP) {

                    swipeLayout.requestDisallowInterceptTouchEvent(false);
                } else {
                    swipeLayout.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        web.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.contains("shopapp://weixin_pay/orderid/") == false) {
                    progressBar1.setVisibility(View.GONE);
                }
                progressBar1.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                super.onPageFinished(view, url);

                // judgeCancle runs first; on item-view pages the close button is then hidden
                // whatever the history.
                judgeCancle();
                tempInt = 0;
                if (url.contains("http://shop.example/item/view/id")) {
                    titleCancle.setVisibility(View.GONE);
                    tempInt = 1;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar1.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("xsggsx", url);
                // Any URL containing "weixin:" is not loaded; the WeChat package is launched
                // instead. Everything else loads in this view, and returning true stops the
                // WebView from also handling the URL itself.
                if (url.contains("weixin:")) {
                    gotoWei("com.tencent.mm", "微信");
                } else {
                    web.loadUrl(url);
                }

                return true;
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        titleCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.out);

            }
        });

        web.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Toast.makeText(WebActivity.this, "正在后台开始下载……",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(WebActivity.this,
                        DownloadApkService.class);
                // The download URL goes to a service, which keeps running after this activity
                // finishes, so the page can close right away.
                intent.putExtra("url", url);
                startService(intent);
                finish();

            }
        });

    }

    private void gotoWei(String pac, String name) {
        AppInfoHelper appInfoHelper = new AppInfoHelper();
        // Launches only if AppInfoHelper reports the package installed; if starting the launch
        // intent throws, a toast asks the user to check the install.
        if (appInfoHelper.isInstalledOfApp(WebActivity.this, pac)) {

            Toast.makeText(WebActivity.this, name + "跳转中……",
                    Toast.LENGTH_SHORT).show();
            try {
                startActivity(WebActivity.this.getPackageManager()
                        .getLaunchIntentForPackage(pac));
            } catch (Exception e) {
                Toast.makeText(WebActivity.this,
                        name + "请检查" + name + "是否安装！", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(WebActivity.this, name + "未安装！",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Page name reported to Umeng; onResume and onPause pair onPageStart and onPageEnd with this
     * same name.
     */
    private String actStats = "商品";

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a token set elsewhere while this page was hidden is current
        // here.
        access_token = AppFlag.getAccess_token();
        MobclickAgent.onPageStart(actStats); // 统计页面
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(actStats);
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        access_token = AppFlag.getAccess_token();
        // Only resultCode 1 with non-null data loads a page: urlFromShouye followed by the
        // returned url extra.
        if (resultCode == 1) {
            if (data != null) {
                String url = urlFromShouye + data.getStringExtra("url");
                web.loadUrl(url);
            }
        }

    }

    private void judgeCancle() {
        // The close button shows only while web.canGoBack() is true.
        if (web.canGoBack()) {
            titleCancle.setVisibility(View.VISIBLE);
        } else {
            titleCancle.setVisibility(View.GONE);
        }
    }

}
