/*
 * Completes a WeChat sign-in and logs the user in to the shop server. The WeChat authorization
 * result is read from the launching or new intent, and a success code starts a chain of two
 * background requests. The first request exchanges the code for a unionid and the second logs in
 * with that unionid. Each worker thread reports back through the handler: 3005 starts the second
 * request, 3004 parses the login reply, and 1001 reports failure. The code, unionid and data
 * fields carry values between the threads and the handler. A successful login saves the token and
 * then routes the user by static fields of WelcomeActivity.
 */
package com.rp.repai.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rp.repai.BindActivity;
import com.rp.repai.CollectActivity;
import com.rp.repai.JiFenActivity;
import com.rp.repai.PersionCenterActivity;
import com.rp.repai.TabbarActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.WelcomeActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.ssgou.xianyu.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	/**
	 * Authorization code from the WeChat response; it must be set before request() starts, because
	 * the URL is built inside the worker thread.
	 */
	private String code;
	private String unionid;
	private String access_token;
	/**
	 * Response body written by a worker thread and read by the handler. load() overwrites
	 * request()'s body, so case 3004 always parses the login reply.
	 */
	private String data;
	private DataParsing dataParsing = new DataParsing();
	private String newurl;
	private int isweb = 1;
	private int flag = 0;
	private int chose = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		MyApplication.getInstance().addActivity(this); 
		MyApplication.getInstance().fl.setVisibility(View.GONE);
		// The field is null on each new instance, so the API object is created once per activity
		// and reused when onNewIntent arrives.
		if(api==null){
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		// The SDK dispatches to onReq and onResp, which take no action here; login actually
		// proceeds through the local handleIntent on the next line.
		api.handleIntent(getIntent(), this);
		
		handleIntent(getIntent());
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		default:
		
			break;
		}

	}
	
	@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			handleIntent(intent);
		}
		private void handleIntent(Intent intent) {
			// An errCode of 0 means the user approved. Any other value starts no request and
			// leaves this screen showing the pay_result layout.
			SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
			if (resp.errCode == 0) {
				code = resp.code;
				request();
			}
		}
		// Exchanges the authorization code for the WeChat unionid
		private void request() {

			// Network calls run off the main thread; results return through the handler so Toasts
			// and navigation run on the main thread.
			new Thread(new Runnable() {
				public void run() {
					
					try {
						data = dataParsing.getweixin(WXEntryActivity.this, "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+code+"&grant_type=authorization_code");
						JSONObject js = new JSONObject(data);
						// If the reply has no unionid, getString throws, and the catch posts 1001,
						// which shows a toast and finishes.
						unionid = js.getString("unionid");
						handler.sendMessage(handler.obtainMessage(3005));		
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(1001));
						e.printStackTrace();
					}
				}
			}).start();
		}
		// Logs in to the shop server with the unionid
		private void load() {

			new Thread(new Runnable() {
				public void run() {
					
					try {
						data = dataParsing.getweixin(WXEntryActivity.this, "https://m.mall.example/user/unionid_login/unionid/"+unionid);
						handler.sendMessage(handler.obtainMessage(3004));		
					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(1001));
						e.printStackTrace();
					}
				}
			}).start();
		}
		/**
		 * The handler is created during construction on the main thread, so handleMessage runs
		 * there. Message 3005 always comes before 3004, because load() is only started from case
		 * 3005.
		 */
		Handler handler = new Handler()
		{
		    public void handleMessage(Message msg)
		    {
		        switch(msg.what)
		        {
		        	case 1001:
		        		Toast.makeText(WXEntryActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
		        		finish();
		        		break;
		        	case 3004:	
		        		
		        		try {  
		        		    
		        		    JSONObject js = new JSONObject(data);
		        		    Log.i("sssssssssss", ""+js.getInt("status"));
		        		    // Status 1 means logged in and status 2 means the unionid has no bound
		        		    // account. Any other status, or a reply that cannot be parsed, is
		        		    // treated as failure (1001).
		        		    if(js.getInt("status") == 1){
		        		    	// The access_token field must be set before returnAfterLogin,
		        		    	// which appends it to the URL or puts it in the extras.
		        		    	AppFlag.setAccess_token(js.getString("rp_access_token"));
		        		    	saveInfo(js.getString("rp_uid"),js.getString("rp_access_token"));        		    
		        		    	MyApplication.instance.cat_status = 1;
		        		    	access_token = js.getString("rp_access_token");
		        		    	returnAfterLogin();
		        		    	
		        		    }else if(js.getInt("status") == 2){
		        		    	// Account not yet bound: go to the binding screen
		        		    	Intent i1 = new Intent(WXEntryActivity.this, BindActivity.class);
		        		    	// BindActivity gets the unionid to complete the binding; this
		        		    	// activity is not finished on this path.
		        		    	i1.putExtra("unionid", unionid);
		        		    	startActivity(i1);
		        		    }else{
		        		    	handler.sendMessage(handler.obtainMessage(1001));
		        		    }
		        		    
		        		} catch (JSONException e1) {
		        		    handler.sendMessage(handler.obtainMessage(1001));
		        		    e1.printStackTrace();
		        		}             
	        		
	        			break;
	        		case 3005:			
	        			load();
	        			break;
	        		default:
	        			break;
		        		
		     
		        }
		    }
		};
		private void saveInfo(String uid, String access_token){
	    	// commit() writes to the private "login_info" file synchronously and returns only
	    	// after the write.
	    	SharedPreferences sharedPreferences = getSharedPreferences("login_info", 
	        		Context.MODE_PRIVATE);
	    	SharedPreferences.Editor editor = sharedPreferences.edit();
	    	editor.putString("rp_uid",uid);	
	    	editor.putString("rp_access_token",access_token);
	    	editor.commit();
	    }
		// Returns to the screen that asked for the login
		private void returnAfterLogin(){
			
			// isweb 0 means login was requested from a web page. With chose 0, a newurl of "…?a=1"
			// reopens as "…?a=1&access_token=T".
			if(WelcomeActivity.isweb == 0){			
				if(WelcomeActivity.chose == 0){
					Intent intent = new Intent(this, WebActivity.class);
					// When newurl is the site's own login redirect page, one activity is first
					// finished through MyApplication.
					if(WelcomeActivity.newurl.contains("https://m.mall.example/user/login?reffer"))
						MyApplication.getInstance().finishOneActivity();
					intent.putExtra("url", WelcomeActivity.newurl+"&access_token="+access_token);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
				}else{
					// Setting tag to 1 lets the caller know login finished; this screen simply
					// closes.
					WelcomeActivity.tag = 1;
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
				}								
			}else{
				// Flags 1, 3 and 4 reopen TabbarActivity with the same flag and the token. Flags
				// 4001, 4003 and 4006 open their own screens, and 2 and 4002 only close. Any other
				// flag leaves this activity open.
				switch(WelcomeActivity.flag){
				
				case 1:
					Intent it1 = new Intent(this, TabbarActivity.class);
					it1.putExtra("flag", 1);
					it1.putExtra("access_token", access_token);
					startActivity(it1);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 2:
				
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 3:
					Intent it3 = new Intent(this, TabbarActivity.class);
					it3.putExtra("flag", 3);
					it3.putExtra("access_token", access_token);
					startActivity(it3);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 4:
					Intent it4 = new Intent(this, TabbarActivity.class);
					it4.putExtra("flag", 4);
					it4.putExtra("access_token", access_token);
					startActivity(it4);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 4001:
					Intent it5 = new Intent(this, CollectActivity.class);
					startActivity(it5);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 4002:
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 4003:
					Intent it6 = new Intent(this, JiFenActivity.class);
					startActivity(it6);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
				case 4006:
					Intent it7 = new Intent(this, PersionCenterActivity.class);
					startActivity(it7);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.out);
					break;
					
				}
			}		
		}
}
