/*
 * Drives the tab screens hosted in TabbarActivity, and a bare ShouyeActivity, against an AppRule
 * backend. tab() clears the token, resets SomeUtil's static lastClickTime, prepares the overlay,
 * builds the tab bar, taps a radio button and returns the activity the LocalActivityManager hosts
 * under the given tag. home() builds the home screen alone so its lifecycle can be driven. Two
 * tests replace the backend with answerAll, a local HttpServer that answers every request with one
 * body and counts requests in asked; the @After method stops it. idle(), tickers() and picture()
 * run the main looper in real time, count ShouyeActivity's threads and read an ImageView's
 * drawable resource.
 */
package com.rp.repai.myfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.FenLeiInformation;
import com.rp.repai.ShouyeActivity;
import com.rp.repai.AppRule;
import com.rp.repai.TabbarActivity;
import com.rp.repai.Wait;
import com.rp.repai.WebActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.view.WordWrapView;
import com.ssgou.xianyu.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * The home tab's category strip (MainCatGvAdapter) and must-buy row (BiQiangAdapter); the hot tab's scenes with
 * their tag rows (ChangjingFragment, WordWrapView) and its category page (FenleiFragment); the home tab's countdown,
 * banner and failed loads.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
	@Rule
	public AppRule backend = new AppRule();
	/**
	 * Kept as a field because some activities are started through the tab bar, not through the
	 * tab's own activity.
	 */
	private TabbarActivity tabbar;

	private Activity tab(int radio, String tag) {
		AppFlag.setAccess_token(null);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -500L); // earlier tests' taps: each test restarts the clock, not the statics
		MyApplication.getInstance().window();
		tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		tabbar.findViewById(radio).performClick();
		// mLocalActivityManager is private, so it is read by reflection; getActivity(tag) returns
		// the activity hosted under "main" or "rexun".
		Activity a = ((LocalActivityManager) ReflectionHelpers.getField(tabbar, "mLocalActivityManager")).getActivity(tag);
		// Moves the Robolectric clock on one second, so later taps in a test come a second after
		// the radio tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		return a;
	}

	private HttpServer net;
	/**
	 * The server's handler thread increments this while the test thread reads it, hence an
	 * AtomicInteger; it counts every request for the server's lifetime.
	 */
	private final AtomicInteger asked = new AtomicInteger();

	/** From here on every request gets body, as from a login portal or a server gone wrong; the stand-in's port. */
	private String answerAll(String body) throws Exception {
		// Port 0 lets the system pick a free port; backlog 0 means the system default.
		net = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		net.createContext("/", x -> {
			asked.incrementAndGet();
			// Content-Length must be the UTF-8 byte count, not the character count.
			// "<html>请先登录网络</html>" is 19 characters but 13 ASCII bytes plus 6×3 = 31 bytes.
			byte[] b = body.getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		net.start();
		// System.setProperty returns the previous value, which callers keep in order to restore
		// it; pointing http.proxyPort at this server routes proxied requests to it.
		return System.setProperty("http.proxyPort", String.valueOf(net.getAddress().getPort()));
	}

	@After
	public void network() {
		if (net != null) {
			net.stop(0);
		}
	}

	/**
	 * Returns the controller rather than the activity so that a test can drive pause, stop and
	 * destroy itself.
	 */
	private static ActivityController<ShouyeActivity> home() {
		AppFlag.setAccess_token(null);
		MyApplication.getInstance().window();
		return Robolectric.buildActivity(ShouyeActivity.class).setup();
	}

	private static void idle(int ms) throws Exception {
		// Runs for ms of wall time, idling the main looper about every 20 ms so that results
		// posted by background threads get processed; idle(500) gives roughly 25 rounds.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static long tickers() {
		// Counts live threads whose class name starts with "ShouyeActivity$", that is, Thread
		// subclasses declared inside ShouyeActivity. A plain Thread running a Runnable from there
		// would not be counted.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && t.getClass().getName().startsWith(ShouyeActivity.class.getName() + "$")).count();
	}

	private static int picture(View v) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so pressed and
		// default pictures can be told apart.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeCategoryTapShowsItsPressedPictureAndMustBuyListsTheBestSellers() throws Exception {
		Activity home = tab(R.id.radio_main, "main");
		RecyclerView biqiang = (RecyclerView) home.findViewById(R.id.recycler_view);
		// The category grid is read only after the must-buy RecyclerView has an adapter and
		// laid-out children, when the home data has arrived.
		Wait.until(() -> biqiang.getAdapter() != null && biqiang.getChildCount() > 0);
		GridView cats = (GridView) home.findViewById(R.id.gv1);
		// Before any tap, item 0 shows its pressed picture and item 3 its default one.
		assertEquals(R.drawable.select_btn_pressed, picture(cats.getChildAt(0)));
		assertEquals(R.drawable.life_btn_default, picture(cats.getChildAt(3)));
		// Tapping position 3 (with id 3) moves the pressed picture from item 0 to item 3 once the
		// looper has run.
		cats.performItemClick(cats.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.select_btn_default, picture(cats.getChildAt(0)));
		assertEquals(R.drawable.life_btn_pressed, picture(cats.getChildAt(3)));

		// item 0 of the must-buy section is only the big picture; the row starts with the best seller
		assertEquals(6, biqiang.getAdapter().getItemCount());
		View first = biqiang.getChildAt(0);
		assertEquals("补水保湿面膜20片", ((TextView) first.findViewById(R.id.tvcontent)).getText().toString());
		// Tapping the first row's picture opens WebActivity with that product's url, id 1016.
		first.findViewById(R.id.iv1).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://shop.example/item/view/id/1016"));
	}

	/** The community entry's server url ends with "?target=present&tcid=", which the home tab cuts off. */
	@Test
	public void homeCommunityEntryOpensTheCommunityWithTheToken() throws Exception {
		Activity home = tab(R.id.radio_main, "main");
		// The entry is tapped only after productBeans is set and the shequ view exists.
		Wait.until(() -> ReflectionHelpers.getField(home, "productBeans") != null && home.findViewById(R.id.shequ) != null);
		// The token is set after loading, so the url built on tap must carry this current value.
		AppFlag.setAccess_token("t1");
		home.findViewById(R.id.shequ).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals("http://m.shop.example/bbs/index" + HttpUrl.mainFix + "&access_token=t1", page.getStringExtra("url"));
	}

	/** On a narrow screen the tags take several rows within the width; tag j is child j and opens its scene. */
	@Test
	@Config(qualifiers = "w160dp")
	public void hotTagsWrapIntoRowsAndOpenTheirScene() throws Exception {
		Activity hot = tab(R.id.radio_rexun, "rexun");
		// The test continues only once the WordWrapView holds all three tags.
		Wait.until(() -> hot.findViewById(R.id.view_wordwrap) != null
				&& ((WordWrapView) hot.findViewById(R.id.view_wordwrap)).getChildCount() == 3);
		WordWrapView w = (WordWrapView) hot.findViewById(R.id.view_wordwrap);
		// Idling lets the layout pass run so that the children's positions are final.
		shadowOf(Looper.getMainLooper()).idle();
		String[] tags = { "收纳达人", "实用好物", "学生党" };
		int rows = 1;
		for (int j = 0; j < 3; j++) {
			View c = w.getChildAt(j);
			// Each tag shows "#" and two spaces before its name.
			assertEquals("#  " + tags[j], ((TextView) c.findViewById(R.id.tv_biaoqian)).getText().toString());
			// Every child must lie inside the view's left and right padding.
			assertTrue(c.getLeft() >= w.getPaddingLeft() && c.getRight() <= w.getWidth() - w.getPaddingRight());
			// A child whose top is lower than the previous one's starts a new row and must begin
			// at the left padding.
			if (j > 0 && c.getTop() > w.getChildAt(j - 1).getTop()) {
				rows++;
				assertEquals(w.getPaddingLeft(), c.getLeft());
			}
		}
		// At least two rows must result, and the view's height must cover the bottom of the last
		// tag.
		assertTrue(rows > 1 && w.getHeight() >= w.getChildAt(2).getBottom());

		w.getChildAt(2).performClick();
		Intent scene = shadowOf(hot).getNextStartedActivity();
		assertEquals(FenLeiInformation.class.getName(), scene.getComponent().getClassName());
		assertEquals("学生党", scene.getStringExtra("title"));
		// The third tag, "学生党", opens its scene with cid=306 at the end of the url.
		assertTrue(scene.getStringExtra("url").endsWith("cid=306"));
	}

	@Test
	public void hotPage2ShowsTheHotCategoriesAndOpensTheirList() throws Exception {
		// Cast to FragmentActivity to reach the support fragments that grid() searches.
		FragmentActivity hot = (FragmentActivity) tab(R.id.radio_rexun, "rexun");
		// title_tv1 switches the hot tab to its category page.
		hot.findViewById(R.id.title_tv1).performClick();
		Wait.until(() -> grid(hot) != null && grid(hot).getChildCount() > 0);
		GridView grid = grid(hot);
		shadowOf(Looper.getMainLooper()).idle();
		// The backend supplies eight hot categories.
		assertEquals(8, grid.getAdapter().getCount());

		// the fourth category (topic 501, is_web 2) opens as a product list
		grid.getChildAt(3).findViewById(R.id.imageView1).performClick();
		Intent list = shadowOf(tabbar).getNextStartedActivity(); // started through the tab's parent
		assertEquals(FenLeiActivity.class.getName(), list.getComponent().getClassName());
		// The list url is the topic url for tid 501 plus mainFix, and cid carries "501".
		assertEquals("http://app.api.shop.example/topic/items?tid=501" + HttpUrl.mainFix, list.getStringExtra("url"));
		assertEquals("501", list.getStringExtra("cid"));
	}

	/**
	 * Returns the root view of the first FenleiFragment attached to the hot tab, cast to GridView,
	 * or null until that fragment has been added.
	 */
	private static GridView grid(FragmentActivity hot) {
		for (Fragment f : hot.getSupportFragmentManager().getFragments()) {
			if (f instanceof FenleiFragment) {
				return (GridView) f.getView();
			}
		}
		return null;
	}

	/** Scrolling the pinned strip moves the list's strip with it, on the UI thread. */
	@Test
	public void homeStripFollowsThePinnedOne() throws Exception {
		Activity home = tab(R.id.radio_main, "main");
		Wait.until(() -> ReflectionHelpers.getField(home, "productBeans") != null);
		// mhsv0 is the pinned strip and mhsv1 the strip inside the list.
		View pinned = home.findViewById(R.id.mhsv0), strip = home.findViewById(R.id.mhsv1);
		// A one-element array lets the lambda record which thread ran the listener.
		Thread[] by = new Thread[1];
		// The listener records the thread that applied the scroll to the list's strip.
		strip.setOnScrollChangeListener((v, x, y, oldx, oldy) -> by[0] = Thread.currentThread());
		// The pinned strip is made visible before it is scrolled.
		pinned.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idle();
		// A scroll of 120 pixels on the pinned strip must bring the list's strip to the same x.
		pinned.scrollTo(120, 0);
		Wait.until(() -> strip.getScrollX() == 120);
		// The copied scroll must have run on the main looper's thread.
		assertEquals(Looper.getMainLooper().getThread(), by[0]);
	}

	/** When a 秒杀 slot runs out the home tab reloads and counts the next one down with one ticking thread; finished, it stops. */
	@Test
	public void homeCountdownKeepsOneTickerAndStopsWithTheScreen() throws Exception {
		ActivityController<ShouyeActivity> c = home();
		ShouyeActivity home = c.get();
		Wait.until(() -> ReflectionHelpers.getField(home, "productBeans") != null);
		// The page count before the slot ends, to detect the reload by its increase.
		int page = ReflectionHelpers.getField(home, "page");
		// Setting the private time field to 1 is how the test ends the current slot; the reload
		// that follows shows as page rising by one.
		ReflectionHelpers.setField(home, "time", 1L);
		Wait.until(() -> ReflectionHelpers.<Integer>getField(home, "page") == page + 1);
		// Exactly one ticker after the reload means the old ticker did not keep running beside the
		// new one.
		Wait.until(() -> tickers() == 1);
		c.pause().stop().destroy();
		// Destroying the screen must leave no ShouyeActivity ticker alive.
		Wait.until(() -> tickers() == 0);
	}

	/** A failed load is not asked for again and again; the user's next step (here a category) loads the feed. */
	@Test
	public void homeFeedFailureWaitsForTheUser() throws Exception {
		// The body is HTML, not JSON, so every load fails; the previous proxy port is kept for
		// later.
		String port = answerAll("<html>请先登录网络</html>");
		ShouyeActivity home = home().get();
		// At least two requests must arrive before the quiet period is measured.
		Wait.until(() -> asked.get() >= 2);
		// Two 500 ms windows: the count after the first must equal the count after the second, so
		// nothing is requested again on its own.
		idle(500);
		int n = asked.get();
		idle(500);
		assertEquals(n, asked.get());

		// Restores the proxy port so that the next load reaches the AppRule backend while the
		// server is still up.
		System.setProperty("http.proxyPort", port);
		GridView cats = (GridView) home.findViewById(R.id.gv1);
		// Clicking category 0 with a null view stands for the user's next step.
		cats.performItemClick(null, 0, 0);
		// mRefreshableView is the ListView inside the pull-to-refresh wrapper.
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
	}

	/** More than eight banner pictures: no dots, but the banner shows them all. */
	@Test
	public void homeBannerShowsNineAds() throws Exception {
		StringBuilder ads = new StringBuilder("{\"data\":[");
		// Builds nine ads with the keys iphoneimgnew, link and title. A comma goes before every
		// entry but the first: i=0 adds "{...}", i=1 adds ",{...}".
		for (int i = 0; i < 9; i++) {
			ads.append(i > 0 ? "," : "").append("{\"iphoneimgnew\":\"http://img.shop.example/ad/").append(i)
					.append(".png\",\"link\":\"http://m.shop.example/activity/").append(i).append("\",\"title\":\"ad\"}");
		}
		// Every request, not just the ad request, gets this ad list.
		answerAll(ads + "]}");
		ShouyeActivity home = home().get();
		ViewPager banner = (ViewPager) home.findViewById(R.id.mvpager);
		Wait.until(() -> banner.getAdapter() != null);
		assertEquals(9, banner.getAdapter().getCount());
		// With nine pictures the dot row is GONE while the adapter still holds all nine.
		assertEquals(View.GONE, home.findViewById(R.id.ll_dot).getVisibility());
	}
}
