/*
 * Exercises login under Robolectric with AppRule: password login from each screen that asks for
 * it, a refused login and an empty field, WeChat sign-in by a bound and an unbound account, and a
 * network failure. Helpers build each activity from the intent the app itself started, advance the
 * clock before every tap so the fast-click guard lets it through, and drain started intents so a
 * check reads only what the last step started. Each success is judged by the token saved in
 * login_info matching AppFlag's token.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.wxapi.WXEntryActivity;
import com.ssgou.xianyu.R;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


/** Password login, WeChat login (WXEntryActivity) and binding, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * AppRule rather than plain BackendRule, because these tests open the tab bar and with it the
	 * home tab.
	 */
	@Rule
	public AppRule backend = new AppRule();

	@Before
	public void setUp() {
		MyApplication.getInstance().window();
		// Every test starts logged out, so the callers' taps lead to LoginActivity.
		AppFlag.setAccess_token(null);
		SomeUtil.isFastClick(); // its last tap outlives a test in this sandbox, the clock does not
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void tap(View v) {
		// Advancing a second keeps each tap apart from the last, so the fast-click check does not
		// treat it as a repeat.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String storedToken(Activity a) {
		// The key under which the login paths save the token; null means nothing was saved.
		return a.getSharedPreferences("login_info", 0).getString("rp_access_token", null);
	}

	/**
	 * Also used by PersonalAreaTest. The screen is built from the caller's intent, so the caller's
	 * flag extra decides where it goes after login.
	 */
	static LoginActivity login(Intent caller, String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, caller).setup().get();
		type(a, R.id.phone, phone);
		type(a, R.id.password, password);
		tap(a.findViewById(R.id.login));
		return a;
	}

	/** WXEntryActivity started as WeChat starts it after the user allowed the sign-in. */
	private static WXEntryActivity weixin(String code) {
		// Error code 0 with a code is the allowed response; the code chosen decides the unionid
		// the backend derives: demo gives union_demo and new gives union_new.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		i.putExtra(SendAuth.KEY_ERRCODE, 0);
		i.putExtra(SendAuth.KEY_CODE, code);
		return Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
	}

	/** The "me" tab, opened by its radio button. */
	private static Activity meTab(TabbarActivity tabbar) {
		tap(tabbar.findViewById(R.id.radio_me));
		// The tab bar hosts each tab as a child activity in its LocalActivityManager, and the me
		// tab is kept under the id "me".
		LocalActivityManager tabs = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		Activity me = tabs.getActivity("me");
		// Drains whatever opening the tab started, so the next next() sees only what a later tap
		// starts.
		while (next() != null) {
		}
		return me;
	}

	/** The login screen as the "me" tab's account row opens it (flag 4006), then its WeChat button. */
	private static void wechatLoginFromMeTab() {
		tap(meTab(Robolectric.buildActivity(TabbarActivity.class).setup().get()).findViewById(R.id.mCLayout));
		// The login screen is built from the intent the account row started, so it carries flag
		// 4006.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
		tap(a.findViewById(R.id.weixin_login));
		assertEquals("微信未安装！", ShadowToast.getTextOfLatestToast()); // the stand-in answers as no WeChat app
	}

	@Test
	public void passwordLoginStoresTheTokenAndGoesWhereTheCallerAsked() throws Exception {
		// The seven callers are paired by index with the class each should lead to after login;
		// null means login simply finishes.
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		Activity me = meTab(tabbar);
		// the callers, each as a user taps it without a token: cart tab (flag 3), login button (4),
		// account row (4006), favourites (4001), footprints (2: just close), order row and member row (isweb 0)
		View[] callers = { tabbar.findViewById(R.id.radio_car), me.findViewById(R.id.login),
				me.findViewById(R.id.mCLayout), me.findViewById(R.id.tv1_4), me.findViewById(R.id.tv2_1),
				me.findViewById(R.id.layout5), me.findViewById(R.id.tv2_2) };
		Class<?>[] then = { TabbarActivity.class, TabbarActivity.class, PersionCenterActivity.class,
				CollectActivity.class, null, WebActivity.class, WebActivity.class };
		for (int i = 0; i < callers.length; i++) {
			// Each round starts logged out with no pending intents, since the previous round left
			// a token and a started activity behind.
			AppFlag.setAccess_token(null);
			while (next() != null) {
			}
			tap(callers[i]);
			// The tap must have started LoginActivity; its intent builds the screen so the
			// caller's flag comes along.
			Intent caller = next();
			assertEquals(LoginActivity.class.getName(), caller.getComponent().getClassName());
			LoginActivity a = login(caller, "13800000002", "65+4&321");
			Wait.until(a::isFinishing);
			String token = storedToken(a);
			assertTrue(token.length() > 0);
			assertEquals(token, AppFlag.getAccess_token());
			Intent started = next();
			if (then[i] == null) {
				assertNull(started);
				continue;
			}
			assertEquals(then[i].getName(), started.getComponent().getClassName());
			// The two tab-bar callers both lead to TabbarActivity and differ only by the flag
			// extra (3 for the cart tab, 4 for the login button); the web rows are told apart by
			// the url carrying the new token.
			if (i < 2) {
				assertEquals(i == 0 ? 3 : 4, started.getIntExtra("flag", 0));
			} else if (i == 5) {
				// The order row appends type=5 and the token to HttpUrl.oderstatus.
				assertEquals(HttpUrl.oderstatus + "&type=5&access_token=" + token, started.getStringExtra("url"));
			} else if (i == 6) {
				assertEquals(token, Uri.parse(started.getStringExtra("url")).getQueryParameter("access_token"));
			}
		}
	}

	@Test
	public void refusedLoginKeepsTheScreenWithTheReasonAndAnEmptyFieldSendsNothing() throws Exception {
		Intent caller = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", 4006);
		// With an empty password the screen refuses at once with a toast and sends no request.
		LoginActivity a = login(caller, "13800000001", "");
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

		type(a, R.id.password, "wrong");
		tap(a.findViewById(R.id.login));
		Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Two toasts: the empty-field refusal and the server's refusal of the wrong password.
		assertEquals(2, ShadowToast.shownToastCount()); // the empty field sent no request
		// A refusal leaves the screen open, starts nothing and saves no token, neither in memory
		// nor in preferences.
		assertFalse(a.isFinishing());
		assertNull(next());
		assertNull(AppFlag.getAccess_token());
		assertNull(storedToken(a));
	}

	@Test
	public void boundWeChatAccountLogsInAndGoesWhereTheLoginScreenWasAsked() throws Exception {
		// Opened first so the login screen carries flag 4006, which routes to
		// PersionCenterActivity after sign-in.
		wechatLoginFromMeTab();
		WXEntryActivity wx = weixin("demo"); // the stand-in's unionid: union_demo, the seed user's
		Wait.until(wx::isFinishing);
		String token = storedToken(wx);
		assertTrue(token.length() > 0);
		assertEquals(token, AppFlag.getAccess_token());
		assertEquals(PersionCenterActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void unboundWeChatAccountBindsAPhoneAndThenLogsIn() throws Exception {
		wechatLoginFromMeTab();
		// An unbound unionid gets no token; the app opens BindActivity with the unionid instead.
		weixin("new");
		// Peeking rather than taking leaves the intent for next() to read below.
		Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent bind = next();
		assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("union_new", bind.getStringExtra("unionid"));
		assertNull(AppFlag.getAccess_token());

		BindActivity b = Robolectric.buildActivity(BindActivity.class, bind).setup().get();
		// Without a phone the code request is refused on the screen with a toast.
		tap(b.findViewById(R.id.bind_get_code));
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(b, R.id.bind_phone, "13800000002");
		tap(b.findViewById(R.id.bind_get_code));
		Wait.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray sms = backend.recorded("sms");
		assertEquals(1, sms.length()); // the empty phone sent nothing
		// The code is read from what the server recorded for the SMS, so the test needs no fixed
		// value.
		type(b, R.id.bind_code, sms.getJSONObject(0).getString("code"));
		tap(b.findViewById(R.id.bind_btn));
		Wait.until(b::isFinishing);
		String token = storedToken(b);
		assertTrue(token.length() > 0);
		assertEquals(token, AppFlag.getAccess_token());

		// the account is bound now: the same WeChat user logs in
		AppFlag.setAccess_token(null);
		// The same code now maps to a bound account, so this sign-in gets a token directly.
		WXEntryActivity wx = weixin("new");
		Wait.until(wx::isFinishing);
		assertTrue(AppFlag.getAccess_token().length() > 0);
	}

	@Test
	public void unreachableNetworkShowsRequestFailedAndCloses() throws Exception {
		// The proxy port is pointed at port 1 so every request fails to connect; the finally block
		// restores it from backend.port so later tests reach the server again.
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		try {
			Wait.until(weixin("demo")::isFinishing);
		} finally {
			System.setProperty("http.proxyPort", System.getProperty("backend.port"));
		}
		// The failed request leaves a toast and no token.
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
		assertNull(AppFlag.getAccess_token());
	}
}
