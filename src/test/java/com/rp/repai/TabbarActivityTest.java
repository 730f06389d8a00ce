/*
 * Starts the app the way the launcher does, through WelcomeActivity and the TabbarActivity intent
 * it leaves, with the login token written into the login_info preferences beforehand. Tab
 * activities are reached by reflection on TabbarActivity's private LocalActivityManager, and
 * expected list sizes come from the backend's own JSON through BackendRule.get, so the assertions
 * follow whatever the backend returns. Taps move the Robolectric clock on by a second first, so
 * consecutive taps are spaced apart on the app's clock. The cart overlay checks read
 * MyApplication's shared views and cat_status, which each switch back to the home tab refreshes.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
import com.ssgou.xianyu.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendRule;

/** The app as the launcher starts it: the tabs, the announcement and the cart overlay. */
@RunWith(RobolectricTestRunner.class)
public class TabbarActivityTest {
	@Rule
	public AppRule backend = new AppRule();
	/**
	 * One application instance serves the preferences, the started intents and the web view checks
	 * alike.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** WelcomeActivity, then the TabbarActivity it starts; logged in when token is not null. */
	private TabbarActivity start(String token) throws Exception {
		// commit writes synchronously, so WelcomeActivity sees the token as soon as it starts.
		app.getSharedPreferences("login_info", 0).edit().putString("rp_access_token", token).commit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(TabbarActivity.class.getName(), next.getComponent().getClassName());
		// The TabbarActivity is built from the exact intent WelcomeActivity started, carrying over
		// whatever extras it put.
		return Robolectric.buildActivity(TabbarActivity.class, next).setup().get();
	}

	private static Activity tab(TabbarActivity tabbar, String tag) {
		LocalActivityManager lam = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		return lam.getActivity(tag);
	}

	private static void tap(Activity activity, int id) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		activity.findViewById(id).performClick();
	}

	/**
	 * Reads the backend's answer directly, so the expected size is whatever that JSON array holds.
	 */
	private static int count(String url, String key) throws Exception {
		return new JSONObject(BackendRule.get(url)).getJSONArray(key).length();
	}

	@Test
	public void launcherOpensTheHomeFeedAndTheAnnouncement() throws Exception {
		TabbarActivity tabbar = start(null);
		assertEquals("main", AppFlag.getTabHost().getCurrentTabTag());
		Activity home = tab(tabbar, "main");
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
		int feed = count(HttpUrl.main_path + "&page=1&limit=50&cid=0", "list");
		// two products a row, below the header
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == (feed + 1) / 2 + 1);
		assertEquals(new JSONObject(BackendRule.get(HttpUrl.main_path)).getString("hot_words"),
				((TextView) home.findViewById(R.id.hotText)).getText().toString());

		View popup = tabbar.findViewById(R.id.owlayout);
		Wait.until(() -> popup.getVisibility() == View.VISIBLE);
		// imageView2 closes the announcement without opening anything, as the null next intent
		// shows.
		tap(tabbar, R.id.imageView2);
		assertEquals(View.GONE, popup.getVisibility());
		assertNull(shadowOf(app).getNextStartedActivity());

		tabbar.openWindow();
		Wait.until(() -> popup.getVisibility() == View.VISIBLE);
		// imageView3 opens the announcement's link through ACTION_VIEW and closes the panel as
		// well.
		tap(tabbar, R.id.imageView3);
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://m.shop.example/activity/1212", open.getDataString());
		assertEquals(View.GONE, popup.getVisibility());
	}

	@Test
	public void tabsSwitchAndTheCartTabNeedsALogin() throws Exception {
		TabbarActivity tabbar = start(null);
		tap(tabbar, R.id.radio_rexun);
		Activity rexun = tab(tabbar, "rexun");
		ViewPager pages = (ViewPager) rexun.findViewById(R.id.viewPager);
		assertEquals(2, pages.getAdapter().getCount());
		// title_tv1 moves the pager to its second page, index 1.
		tap(rexun, R.id.title_tv1);
		assertEquals(1, pages.getCurrentItem());

		tap(tabbar, R.id.radio_dolla);
		Activity find = tab(tabbar, "dolla");
		RecyclerView products = (RecyclerView) find.findViewById(R.id.find_products);
		RecyclerView lottery = (RecyclerView) find.findViewById(R.id.find_lottery);
		ListView exchange = (ListView) find.findViewById(R.id.find_exchange);
		Wait.until(() -> products.getAdapter() != null && lottery.getAdapter() != null && exchange.getAdapter() != null);
		assertEquals(count(HttpUrl.faxian, "list"), products.getAdapter().getItemCount());
		assertEquals(count(HttpUrl.faxianChoujiang, "data"), lottery.getAdapter().getItemCount());
		assertEquals(count(HttpUrl.faxianDuihuan, "data"), exchange.getAdapter().getCount());

		tap(tabbar, R.id.radio_me);
		assertEquals(View.VISIBLE, tab(tabbar, "me").findViewById(R.id.login).getVisibility());

		// Without a token the cart tab does not switch: LoginActivity is started with flag 3 and
		// the current tab stays at me.
		tap(tabbar, R.id.radio_car);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(3, login.getIntExtra("flag", 0));
		assertEquals("me", AppFlag.getTabHost().getCurrentTabTag());

		String token = backend.login("13800000001", "123456");
		AppFlag.setAccess_token(token);
		tap(tabbar, R.id.radio_car);
		assertEquals("car", AppFlag.getTabHost().getCurrentTabTag());
		ViewGroup web = (ViewGroup) tab(tabbar, "car").findViewById(R.id.webView);
		// The first child of the webView container is the platform WebView, whose last loaded url
		// must be the cart page with this token.
		assertEquals(HttpUrl.carUrl + "&access_token=" + token, shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());

		tap(tabbar, R.id.radio_me);
		TextView account = (TextView) tab(tabbar, "me").findViewById(R.id.zhanghao);
		Wait.until(() -> "小红".equals(account.getText().toString()));

		// another user logs in (from 消息, flag 4006): the cart tab, still alive, follows
		LoginActivity other = LoginActivityTest.login(new Intent().putExtra("flag", 4006), "13800000002", "65+4&321");
		Wait.until(other::isFinishing);
		// The same web view has reloaded the cart with the new token, and that token differs from
		// the first.
		assertEquals(HttpUrl.carUrl + "&access_token=" + AppFlag.getAccess_token(), shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
		assertTrue(!token.equals(AppFlag.getAccess_token()));
	}

	@Test
	public void overlayShowsTheCartSum() throws Exception {
		MyApplication a = MyApplication.getInstance();
		TabbarActivity tabbar = start(backend.login("13800000001", "123456"));
		Wait.until(() -> a.cat_status == 2);
		// For the first user the overlay shows a sum of 137.0 over 3 items, and noprice is hidden.
		assertEquals("137.0", a.catprice.getText().toString());
		assertEquals("3", a.catnumber.getText().toString());
		assertEquals(View.GONE, a.noprice.getVisibility());

		// back on the home tab, ShouyeActivity.onResume asks for the cart again
		AppFlag.setAccess_token(backend.login("13800000002", "65+4&321"));
		tap(tabbar, R.id.radio_rexun);
		tap(tabbar, R.id.radio_main);
		// cat_status 1 is awaited here, not 2, because the second user's cart answer sets it
		// differently.
		Wait.until(() -> a.cat_status == 1);
		assertEquals("19.9", a.catprice.getText().toString());

		// With no token the overlay is reset on the switch home without waiting: cat_status is 0
		// at once and noprice replaces the price.
		AppFlag.setAccess_token(null);
		tap(tabbar, R.id.radio_rexun);
		tap(tabbar, R.id.radio_main);
		assertEquals(0, a.cat_status);
		assertEquals(View.VISIBLE, a.noprice.getVisibility());
		assertEquals(View.GONE, a.catprice.getVisibility());
	}
}
