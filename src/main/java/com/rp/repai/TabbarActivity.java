/*
 * Hosts five tab screens in a TabHost backed by a LocalActivityManager, with a custom bottom bar
 * of radio buttons that switches tabs and swaps each button's selected or unselected background.
 * On creation it loads the saved access token into AppFlag and publishes the RadioGroup and
 * TabHost through AppFlag. It then picks the starting tab from the "flag" intent extra and starts
 * a background fetch for a popup overlay. Worker threads store the popup map or the cart JSON in
 * fields and post a message code to the main-thread Handler, which updates the overlay or the cart
 * state held in MyApplication. Each tab switch also records a numeric code in SomeFlagCode.flag,
 * using the same numbering as the intent extra.
 */
package com.rp.repai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five radio buttons, so one onClick switches on the view id
 * instead of each button having its own listener.
 */
public class TabbarActivity extends Activity implements View.OnClickListener {
    private RadioGroup radioGroup;
    /**
     * Local copy of the login token; null means no token was saved or set, which blocks the car
     * tab.
     */
    private String access_token;
    private RadioButton radio_main, radio_rexun, radio_dolla, radioCar,
            radio_me;
    private LocalActivityManager mLocalActivityManager;
    private TabHost tabHost;
    private RelativeLayout bottom_layout;
    /**
     * Popup settings returned by getOW; starts empty, is replaced whole by the worker thread, and
     * is read by the Handler and by the imageView3 listener for its "url" entry.
     */
    private HashMap<String, String> mHashMap = new HashMap<String, String>();
    private ImageLoader imageLoader = new ImageLoader(this);
    private DataParsing dataParsing = new DataParsing();
    /**
     * Raw cart response written by catInfo's worker thread and parsed by the Handler when message
     * 1025 arrives.
     */
    private String json;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbar);

        MyApplication.getInstance().addActivity(this);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        SharedPreferences spinfo = this.getSharedPreferences("login_info",
                Context.MODE_PRIVATE);

        // Yields null when no token is stored; the same value is copied into AppFlag so other
        // screens and the car-tab check read it from there.
        access_token = spinfo.getString("rp_access_token", null);
        AppFlag.setAccess_token(access_token);

        // dispatchCreate must run before tabHost.setup receives the manager, so the tab contents
        // can be started as embedded activities with the saved state.
        mLocalActivityManager = new LocalActivityManager(this, true);
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        telephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        bottom_layout = (RelativeLayout) findViewById(R.id.layout_bottom);
        // Sizes the bottom bar to the full phone width kept in AppFlag, with height at a 55:360
        // ratio; for a width of 720 the height is 720 * 55 / 360 = 110.
        bottom_layout.setLayoutParams(new LinearLayout.LayoutParams(AppFlag
                .getPhoneWidth(), AppFlag.getPhoneWidth() * 55 / 360));

        tabHost = (TabHost) findViewById(R.id.th);
        tabHost.setup(mLocalActivityManager);
        // The tags "main", "rexun", "dolla", "car" and "me" are the keys later passed to
        // setCurrentTabByTag; the first tab added stays current until something selects another.
        tabHost.addTab(tabHost
                .newTabSpec("main")
                .setIndicator("main").setContent(
                        new Intent(TabbarActivity.this, ShouyeActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("rexun")
                .setIndicator("rexun")
                .setContent(
                        new Intent(TabbarActivity.this, ReXunNewActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("dolla")
                .setIndicator("dolla").setContent(
                        new Intent(TabbarActivity.this, FindActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("car").setIndicator("car")
                .setContent(new Intent(TabbarActivity.this, CarActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("me").setIndicator("me")
                .setContent(new Intent(TabbarActivity.this, MeActivity.class)));
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radio_main = (RadioButton) findViewById(R.id.radio_main);
        radio_rexun = (RadioButton) findViewById(R.id.radio_rexun);
        radio_dolla = (RadioButton) findViewById(R.id.radio_dolla);
        radioCar = (RadioButton) findViewById(R.id.radio_car);
        radio_me = (RadioButton) findViewById(R.id.radio_me);

        // Tab switching runs through clicks handled in onClick, not through a RadioGroup
        // checked-change listener, so calling check() on the group alone does not change the tab.
        radio_main.setOnClickListener(this);
        radio_rexun.setOnClickListener(this);
        radio_dolla.setOnClickListener(this);
        radioCar.setOnClickListener(this);
        radio_me.setOnClickListener(this);

        // Published before getIntentData runs, because that method reaches the group and host only
        // through AppFlag.
        AppFlag.setRadioGroup(radioGroup);
        AppFlag.setTabHost(tabHost);

        owlayout = (RelativeLayout) findViewById(R.id.owlayout);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);

        imageView3 = (ImageView) findViewById(R.id.imageView3);
        // Runs after the radio buttons are looked up, since each case sets their backgrounds
        // directly.
        getIntentData();

        // Listeners are attached before the fetch starts, so the overlay responds to taps as soon
        // as the Handler makes it visible.
        openWindowListener();
        openWindow();
    }

    private void openWindowListener() {
        imageView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when SomeUtil.isFastClick() returns false, so a tap that it flags is
                // ignored and the overlay stays open.
                if (!SomeUtil.isFastClick()) {
                    owlayout.setVisibility(View.GONE);
                }

            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!SomeUtil.isFastClick()) {
                    // Opens the "url" value from the popup map in whichever app handles
                    // ACTION_VIEW for it, then closes the overlay.
                    Uri uri = Uri.parse(mHashMap.get("url"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    owlayout.setVisibility(View.GONE);

                }

            }
        });
        owlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // swallows clicks so they don't reach the views beneath the popup
            }
        });
    }

    /**
     * Chooses the first tab from the "flag" extra: 1 main, 2 dolla, 3 car, 4 me, 5 rexun. This
     * matches the codes onClick writes to SomeFlagCode.flag. For each choice it checks the radio
     * button, sets the tab and sets the backgrounds.
     */
    private void getIntentData() {
        int flag = getIntent().getIntExtra("flag", 0);
        // Any other value, including the default 0 when no extra is sent, matches no case and
        // leaves the first tab and the layout's backgrounds in place.
        switch (flag) {
            case 1:
                AppFlag.getRadioGroup().check(R.id.radio_main);
                AppFlag.getTabHost().setCurrentTabByTag("main");
                radio_main.setBackgroundResource(R.drawable.main_s);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                break;
            case 2:
                AppFlag.getRadioGroup().check(R.id.radio_dolla);
                AppFlag.getTabHost().setCurrentTabByTag("dolla");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_rexun.setBackgroundResource(R.drawable.search_btn_normal);
                radio_dolla.setBackgroundResource(R.drawable.dolla_s);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                break;
            case 3:
                AppFlag.getRadioGroup().check(R.id.radio_car);
                AppFlag.getTabHost().setCurrentTabByTag("car");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car_s);
                radio_me.setBackgroundResource(R.drawable.me);
                break;
            case 4:
                AppFlag.getRadioGroup().check(R.id.radio_me);
                AppFlag.getTabHost().setCurrentTabByTag("me");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me_s);
                break;
            case 5:
                AppFlag.getRadioGroup().check(R.id.radio_rexun);
                AppFlag.getTabHost().setCurrentTabByTag("rexun");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                radio_rexun
                        .setBackgroundResource(R.drawable.search_btn_active);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwards pause to the embedded tab activities, passing whether this activity is
        // finishing.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        // Hides the application-wide cart view whenever this screen stops; it is shown again only
        // when the Handler processes a cart response.
        MyApplication.getInstance().fl.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the embedded tab activities after this one resumes.
        mLocalActivityManager.dispatchResume();

    }

    /**
     * Switches the tab for the clicked button, marks that button selected and the others
     * unselected, and records the tab's code in SomeFlagCode.flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_main:
                tabHost.setCurrentTabByTag("main");
                radio_main.setBackgroundResource(R.drawable.main_s);
                radio_rexun.setBackgroundResource(R.drawable.search_btn_normal);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                SomeFlagCode.flag = 1;
                break;
            case R.id.radio_rexun:
                tabHost.setCurrentTabByTag("rexun");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_rexun
                        .setBackgroundResource(R.drawable.search_btn_active);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                SomeFlagCode.flag = 5;
                break;
            case R.id.radio_dolla:
                tabHost.setCurrentTabByTag("dolla");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_rexun
                        .setBackgroundResource(R.drawable.search_btn_normal);
                radio_dolla.setBackgroundResource(R.drawable.dolla_s);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me);
                SomeFlagCode.flag = 2;

                break;
            case R.id.radio_car:
                // Reads the token from AppFlag rather than the field set in onCreate, so a token
                // set elsewhere after startup is seen here.
                access_token = AppFlag.getAccess_token();
                // Without a token it opens LoginActivity with flag 3 and a slide animation; the
                // current tab, the backgrounds and SomeFlagCode.flag stay unchanged.
                if (access_token == null) {
                    Intent it = new Intent(this, LoginActivity.class);
                    it.putExtra("flag", 3);
                    startActivity(it);
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_left_out);
                } else {
                    tabHost.setCurrentTabByTag("car");
                    radio_main.setBackgroundResource(R.drawable.main);
                    radio_rexun
                            .setBackgroundResource(R.drawable.search_btn_normal);
                    radio_dolla.setBackgroundResource(R.drawable.dolla);
                    radioCar.setBackgroundResource(R.drawable.car_s);
                    radio_me.setBackgroundResource(R.drawable.me);
                    SomeFlagCode.flag = 3;

                }
                break;
            case R.id.radio_me:
                tabHost.setCurrentTabByTag("me");
                radio_main.setBackgroundResource(R.drawable.main);
                radio_rexun
                        .setBackgroundResource(R.drawable.search_btn_normal);
                radio_dolla.setBackgroundResource(R.drawable.dolla);
                radioCar.setBackgroundResource(R.drawable.car);
                radio_me.setBackgroundResource(R.drawable.me_s);
                SomeFlagCode.flag = 4;
                break;
        }
    }

    /**
     * Gives the same result as tapping the rexun button, for callers outside this class.
     */
    public void showRexunTab() {
        tabHost.setCurrentTabByTag("rexun");
        radio_main.setBackgroundResource(R.drawable.main);
        radio_rexun.setBackgroundResource(R.drawable.search_btn_active);
        radio_dolla.setBackgroundResource(R.drawable.dolla);
        radioCar.setBackgroundResource(R.drawable.car);
        radio_me.setBackgroundResource(R.drawable.me);
        SomeFlagCode.flag = 5;
    }

    public void openWindow() {
        // The query carries the device id, the app version from SomeUtil and a fixed channel
        // value.
        final String owUrl = "https://alerts.example/load_alert/alert_api.php?app_id=YOUR_APP_ID&app_oid="
                + telephonyManager.getDeviceId()
                + "&app_version="
                + SomeUtil.GetVersion(getApplicationContext())
                + "&app_channel=anzhuoshop";

        // the device id is kept out of the log
        Log.i("titleheheheheheeh", owUrl.replace("app_oid=" + telephonyManager.getDeviceId(), "app_oid=***"));
        // Runs the network load off the main thread; results reach the UI only through the
        // Handler.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // Replaces the shared map from the worker thread; when getOW returns null no
                    // message is sent and the overlay stays as it was.
                    mHashMap = dataParsing.getOW(getApplicationContext(), owUrl);
                    if (mHashMap != null) {
                        handler.sendMessage(handler.obtainMessage(1024));
                    }
                } catch (Exception e) {
                    // Code 1001 has no case in handleMessage, so a failed load only prints the
                    // stack trace.
                    handler.sendMessage(handler.obtainMessage(1001));
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Loads the cart data for the current token on a worker thread and posts 1025 when a response
     * string comes back, or 1001 on an exception.
     */
    public void catInfo() {
        String cartUrl = "https://shop.example/bcart/view_cart_data/access_token/";
        // The token is appended as the last path segment; if it is null, Java string concatenation
        // appends the text "null".
        final String owUrl = cartUrl + AppFlag.getAccess_token();

        // Logs only the base URL, so the token is not written to the log.
        Log.i("titleheheheheheeh", cartUrl);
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

    private int screenHeight;
    TelephonyManager telephonyManager;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    /**
     * Created as a field while the activity is built on the main thread, so it is bound to the
     * main looper and its cases can touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1024:
                    // "is_open" must parse as an integer; 1 shows the overlay, and any other
                    // number hides it.
                    if (Integer.parseInt(mHashMap.get("is_open")) == 1) {
                        // The "title", "message" and "yes_text" values are passed to DisplayImage
                        // as image sources for the three overlay views.
                        imageLoader.DisplayImage(mHashMap.get("title"),
                                TabbarActivity.this, imageView1, 200, 0, "0");
                        // The image for imageView2 is only loaded when "cancel_text" equals the
                        // fixed text; otherwise imageView2 keeps its current image but still
                        // closes the overlay when tapped.
                        if (mHashMap.get("cancel_text") == "取消"
                                || mHashMap.get("cancel_text").equals("取消")) {
                            imageLoader.DisplayImage(
                                    mHashMap.get("message"),
                                    TabbarActivity.this, imageView2, 200, 0, "0");
                        }
                        imageLoader.DisplayImage(mHashMap.get("yes_text"),
                                TabbarActivity.this, imageView3, 200, 0, "0");
                        owlayout.setVisibility(View.VISIBLE);
                    } else {
                        owlayout.setVisibility(View.GONE);
                    }
                    break;

                case 1025:
                    JSONObject js;
                    try {
                        js = new JSONObject(json);
                        // A logged-in response stores item count, total price and a status in
                        // MyApplication, then calls catstatus() and shows the shared cart view.
                        if (js.getBoolean("is_login")) {
                            MyApplication.getInstance().cat_num = js
                                    .getInt("selected_quantity");
                            MyApplication.getInstance().cat_price = js
                                    .getDouble("total_price");
                            // The status is 2 at or above a total of 29 and 1 below it; for
                            // example 35.5 gives 2, 20 gives 1, and exactly 29 gives 2.
                            if (js.getDouble("total_price") >= 29) {
                                MyApplication.getInstance().cat_status = 2;
                            } else {
                                MyApplication.getInstance().cat_status = 1;
                            }
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl
                                    .setVisibility(View.VISIBLE);
                        }
                        else {
                            // When not logged in, the server's "reason" text is shown as a toast,
                            // the status is set to 0, and the cart view is still refreshed and
                            // shown.
                            Toast.makeText(TabbarActivity.this,
                                    js.getString("reason"), Toast.LENGTH_SHORT)
                                    .show();
                            MyApplication.getInstance().cat_status = 0;
                            MyApplication.getInstance().catstatus();
                            MyApplication.getInstance().fl
                                    .setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed response or a missing key throws JSONException, and the cart
                        // state and view are left as they were.
                        e.printStackTrace();
                    }

                    break;
                default:
            }

        }
    };
    /**
     * Container for the popup overlay; it is hidden or shown by the Handler and hidden by the two
     * image buttons.
     */
    private RelativeLayout owlayout;
    private int screenWidth;

}
