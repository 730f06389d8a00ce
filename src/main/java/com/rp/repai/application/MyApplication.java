/*
 * Keeps process-wide state and services for the app. onCreate loads the saved login token into
 * AppFlag, sets up image loading, the customer-service SDK, push registration, and the network and
 * message receivers, and installs a crash handler. The push token it receives is sent together
 * with the access token to HttpUrl.XINGE by loadData. Activities are recorded in activitys and
 * webactivitys so groups of them can be finished later, and the crash handler uses the same list
 * to choose between restarting and exiting. window() creates a draggable floating cart window,
 * catstatus() refreshes its labels from the cart fields and windowclear() removes it, so window()
 * must run before the other two.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.uilimageloader.UILImageLoader;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rp.repai.CarActivity2;
import com.rp.repai.CustomizedMQConversationActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	// 声明一个静态实例

	public static MyApplication instance;
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
	/**
	 * Created at the end of onCreate; the lifecycle callbacks unregister and re-register it around
	 * conversation screens.
	 */
	public MessageReceiver messageReceiver ;
	public IntentFilter intentFilter ;
	public int screenHeight ;
	public WindowManager.LayoutParams wmParams ;
	public WindowManager mWindowManager ;
	public FrameLayout fl ;
	public TextView catprice,catnumber,noprice ;
	/**
	 * cat_num, cat_price and cat_status are read by window() and catstatus(). A cat_status of 0
	 * shows only the no-price label, while 1 and any other value show price and count with
	 * different backgrounds.
	 */
	public int cat_num = 0;
	public double cat_price = 0;
	public int cat_status = 0;
	/**
	 * Push registration token, set by the registration success callback and sent by loadData.
	 */
	private String token ;
	public Activity tempActivity ;
	/**
	 * Does nothing without an access token. Otherwise it sends the push token and access token to
	 * the server on a new thread, and any exception there is only printed.
	 */
	public void loadData(final String access_token) {
		if (access_token != null) {
			Log.i("message", "自己的服务器信鸽推送注册");
			new Thread(new Runnable() {
				public void run() {
					try {
						Log.i("message", "完成地址＝＝"+HttpUrl.XINGE);
						new DataParsing().sendXinge(HttpUrl.XINGE+"&token="+token+"&access_token="+access_token , getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * Set once in onCreate from NetUtil.
	 */
	public static int mNetWorkState;
	// 单例模式中获取唯一的MyApplication实例
	public static MyApplication getInstance() {
		// Returns the instance assigned in onCreate; if none is set yet, it makes one with the
		// constructor.
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;

	}
	/**
	 * Kept in the order activities were added; the finish methods count back from the newest
	 * entry.
	 */
	public List<Activity> activitys = null;
	public List<Activity> webactivitys = null;

	public MyApplication() {
		activitys = new LinkedList<Activity>();
		webactivitys = new LinkedList<Activity>();
	}

	@Override
	public void onCreate() {
		// Image loading is configured before super.onCreate and before every other startup step.
		initImageLoader(getApplicationContext()); 
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				// While a conversation screen is open, the app-level receiver is removed, so new
				// messages raise no notification there. It is registered again when that screen is
				// destroyed.
				if (activity instanceof MQConversationActivity) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
        }
        if (activity instanceof CustomizedMQConversationActivity) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
        }
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				if (activity instanceof MQConversationActivity) {
					LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver, intentFilter);
				}
		        if (activity instanceof CustomizedMQConversationActivity) {
					LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver, intentFilter);
		        }
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}
		});
		SharedPreferences loginInfo = this.getSharedPreferences("login_info",
				Activity.MODE_PRIVATE);
		String data;
		// A stored token marks the user as logged in; a missing token sets the flag to false.
		data = loginInfo.getString("rp_access_token", null);
		if (data != null) {
			AppFlag.setIsLogin(true);
			// 信鸽注册回调读 AppFlag 的 token（TabbarActivity 之前就可能回来）
			AppFlag.setAccess_token(data);
		} else {
			AppFlag.setIsLogin(false);
		}


		// From here on, getInstance returns this application object.
		instance = this;
		// Uncaught exceptions on threads without their own handler go to restartHandler.
		Thread.setDefaultUncaughtExceptionHandler(restartHandler);
		mNetWorkState = NetUtil.getNetworkState(this);
		MQManager.setDebugMode(true);
		//美洽客服的初始化
		MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new UILImageLoader(), new OnInitCallback() {
    @Override
    public void onSuccess(String clientId) {
    }

    @Override
    public void onFailure(int code, String message) {
    }
});
		//信鸽推送注册
		XGPushManager.registerPush(getApplicationContext(),new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.i("message", "data＝＝"+data.toString());
				// The token is stored before loadData runs so the request includes it; loadData
				// still does nothing if no access token was saved.
				token = data.toString();
				loadData(AppFlag.getAccess_token());
			}
			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
		regist();	
		
   	 messageReceiver = new MessageReceiver() ;
		  intentFilter = new IntentFilter() ;
		  // Only the new-message action is registered here, so the agent-typing and agent-change
		  // branches of MessageReceiver are not reached through this registration.
		  intentFilter.addAction("new_msg_received_action") ;
		 
		  LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,intentFilter) ;
		
	}
	private NetBroadcastReceiver netReceiver;

	private void regist() {
		netReceiver = new NetBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netReceiver, filter);
	}
	
	// 添加Activity到容器中

	public void addActivity(Activity activity) {
		// Skips an activity already in the list; when the list is empty it adds without a check.
		if (activitys != null && activitys.size() > 0) {
			if (!activitys.contains(activity)) {
				activitys.add(activity);
			}
		} else {
			activitys.add(activity);
		}

	}
	/**
	 * Null is ignored, but the same activity can be added more than once.
	 */
	public void addWebActivity(Activity activity) {
		if (activity != null) {
			webactivitys.add(activity);
		}
	}
	/**
	 * Finishes every tracked web activity; the list itself is left as it is.
	 */
	public void finishwebActivity() {
		if (webactivitys != null && webactivitys.size() > 0) {
			for (Activity activity : webactivitys) {
				activity.finish();
			}
		}
	}
	// 结束最近打开的 num+1 个Activity
	public void finishActivity(int num) {
		// Finishes the newest num+1 activities, but only when the list holds more than num. With
		// five entries and num 1 it finishes indexes 4 and 3; with one entry and num 1 nothing
		// happens.
		if (activitys != null && activitys.size() > num ) {
			for (int i = 0; i <= num; i++) {
				activitys.get(activitys.size()-i-1).finish();
			}			
		}
	}
	public void finishLastActivity(int num) {
		if (activitys != null && activitys.size() > num ) {
			// Finishes only the single activity num places back from the newest: with five
			// entries, num 1 finishes index 3 and num 0 finishes the newest.
			activitys.get(activitys.size()-num-1).finish();				
		}
	}
	/**
	 * setTempActivity() must have been called first; tempActivity holds the last activity passed to it.
	 */
	public void finishOneActivity(){
		tempActivity.finish() ;
	}
	
	public void setTempActivity(Activity activity){
		tempActivity = activity ;
	}
	/**
	 * Finishes every tracked activity, then ends the process with status 0.
	 */
	public void exit() {
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity : activitys) {
				activity.finish();
			}
		}
		System.exit(0);
	}
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {  
        public void uncaughtException(Thread thread, Throwable ex) {  
            //用于异常的重新启动  
        	Log.i("message","uncaughtException");
        	Log.i("message","ex.toString()=="+ex.toString());
        	// With more than three tracked activities the app restarts, unless the newest is one
        	// of the first three, in which case nothing is done. With three or fewer it exits.
        	if (activitys.size() > 3) {
        		if (activitys.get(activitys.size()-1) != activitys.get(0) && activitys.get(activitys.size()-1) != activitys.get(1) && activitys.get(activitys.size()-1) != activitys.get(2)) {
        			restartApp();
        		}
        	}else {
        		exit();
        	}
             
        }  
    };   
    // 重新启动当前app  
    public void restartApp(){  
        // Builds this package's launch intent, starts it with CLEAR_TOP and then kills the current
        // process.
        Intent i = getBaseContext().getPackageManager()  
                .getLaunchIntentForPackage(getBaseContext().getPackageName());  
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
         startActivity(i);  
         Process.killProcess(Process.myPid());  
    }  

    /**
     * Sets up the shared Universal Image Loader with lower thread priority and newest requests
     * served first. Disk cache files are named by MD5, and only one cached size per image is kept
     * in memory.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
    DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.stub)          // 设置图片下载期间显示的图片
    .showImageForEmptyUri(R.drawable.stub)  // 设置图片Uri为空或是错误的时候显示的图片
    .showImageOnFail(R.drawable.stub)       // 设置图片加载或解码过程中发生错误显示的图片      
    .build(); 
    
	/**
	 * Adds the floating cart view as a phone-type overlay window, fills its labels, and wires
	 * dragging and clicking. The fields it sets are used later by catstatus, updateViewPosition
	 * and windowclear.
	 */
	public void window() {		
		 	wmParams = new WindowManager.LayoutParams();
		// 获取WindowManagerImpl.CompatModeWrapper
		 mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		 Display display = mWindowManager.getDefaultDisplay();
		 DisplayMetrics metric = new DisplayMetrics(); 
		    
		    display.getMetrics(metric); 
		    screenHeight = metric.heightPixels; 
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		
		// 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		// The window starts 500 pixels above the bottom edge, measured from the top: on a
		// 1920-pixel-high screen y is 1420.
		wmParams.y = screenHeight - 500;		
		// 设置悬浮窗口长宽数据    
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		fl = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.cat_window, null);
		catprice = (TextView) fl.findViewById(R.id.catprice);
		catnumber = (TextView) fl.findViewById(R.id.catnumber);
		noprice = (TextView) fl.findViewById(R.id.noprice);
		mWindowManager.addView(fl, wmParams);
		catprice.setText(cat_price+"");
		catnumber.setText(cat_num+"");
		// Same label rules as catstatus().
		if (cat_status == 0) {
			noprice.setVisibility(View.VISIBLE);
			catprice.setVisibility(View.GONE);
			catnumber.setVisibility(View.GONE);
		}else if (cat_status == 1) {
			catprice.setBackground(getResources().getDrawable(R.drawable.add_btn));
			noprice.setVisibility(View.GONE);
			catprice.setVisibility(View.VISIBLE);
			catnumber.setVisibility(View.VISIBLE);
		}else {
			catprice.setBackground(getResources().getDrawable(R.drawable.overdua_add_btn));
			noprice.setVisibility(View.GONE);
			catprice.setVisibility(View.VISIBLE);
			catnumber.setVisibility(View.VISIBLE);
		}
		fl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {					

				Rect frame = new Rect();
				// the window's visible frame starts below the status bar, so y is taken from there
				v.getWindowVisibleDisplayFrame(frame);
				int statusBarHeight = frame.top;
				x = event.getRawX();
				y = event.getRawY() - statusBarHeight;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作

					// Records the finger's offset inside the view. updateViewPosition subtracts it
					// so the grabbed point stays under the finger: a raw x of 300 with a 40-pixel
					// offset places the window at x 260.
					mTouchX = event.getX();
					mTouchY = event.getY();
					mStartX=x;
					mStartY=y;
					
					Log.i("tag", "startX" + mTouchX + "====startY"
							+ mTouchY);
					break;

				case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
					updateViewPosition();
					break;

				}
				// Returning false lets the view's own touch handling continue, so a tap still
				// reaches the click listener below.
				return false;
			}
		});
		fl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the cart when logged in, otherwise the login screen with flag 4. NEW_TASK
				// is needed because these start from the application context, not from an
				// activity.
				if (AppFlag.getAccess_token() != null) {
					Intent i = new Intent(getApplicationContext(),
							CarActivity2.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),
							LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("flag", 4);
					startActivity(i);
				}
			}
		});
	}
	/**
	 * Refreshes the labels after the cart fields change; window() must have run first, since the
	 * labels are only created there.
	 */
	public void catstatus(){		
		catprice.setText(cat_price+"");
		catnumber.setText(cat_num+"");
		if (cat_status == 0) {
			noprice.setVisibility(View.VISIBLE);
			catprice.setVisibility(View.GONE);
			catnumber.setVisibility(View.GONE);
		}else if (cat_status == 1) {
			catprice.setBackground(getResources().getDrawable(R.drawable.add_btn));
			noprice.setVisibility(View.GONE);
			catprice.setVisibility(View.VISIBLE);
			catnumber.setVisibility(View.VISIBLE);
		}else {
			catprice.setBackground(getResources().getDrawable(R.drawable.overdua_add_btn));
			noprice.setVisibility(View.GONE);
			catprice.setVisibility(View.VISIBLE);
			catnumber.setVisibility(View.VISIBLE);
		}
	}

	private float mTouchX;
	private float mTouchY;
	private float x;
	private float y;
	private float mStartX;
	private float mStartY;

	
	/**
	 * Moves the window so its top-left corner sits at the finger's position minus the offset
	 * recorded on touch-down.
	 */
	private void updateViewPosition() {
		
		// 更新浮动窗口位置参数
		wmParams.x = (int) (x - mTouchX);
		wmParams.y = (int) (y - mTouchY);							
		mWindowManager.updateViewLayout(fl, wmParams);  // 刷新显示
			
	}
	public void windowclear() {		
		// Removes the view that window() added.
		mWindowManager.removeView(fl);
	}
}
