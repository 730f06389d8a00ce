/*
 * Opens FenLeiActivity for topic 501 with a chosen token and tests two things on it: touch pulls
 * on its PullToRefreshListView and the cart popup that a product's cart control opens. open() sets
 * the token, resets SomeUtil's lastClickTime, prepares the overlay and waits for rows, and with a
 * token also waits for the application's cat_status to be 1. pull() sends a synthetic down, move
 * and up. The cart tests read the application's shared cart state (cat_num, cat_status and the
 * overlay fl) after the popup's action.
 */
package com.rp.repai.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.Wait;
import com.rp.repai.application.MyApplication;
import com.rp.repai.myview.CatPopupWindow;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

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

/** A topic list (opened as the hot tab's category grid opens it): its pull-to-refresh list and add-to-cart popup. */
@RunWith(RobolectricTestRunner.class)
public class TopicListViewsTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Both fields are set by open() and used by pull() and popup().
	 */
	private FenLeiActivity list;
	private PullToRefreshListView ptr;

	private void open(String token) throws Exception {
		AppFlag.setAccess_token(token);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -500L); // earlier tests' taps: each test restarts the clock, not the statics
		MyApplication.getInstance().window();
		Intent i = new Intent(app, FenLeiActivity.class)
				.putExtra("url", "http://app.api.shop.example/topic/items?tid=501" + HttpUrl.mainFix).putExtra("cid", "501");
		list = Robolectric.buildActivity(FenLeiActivity.class, i).setup().get();
		ptr = (PullToRefreshListView) list.findViewById(R.id.pcListView);
		// With a token, open() also waits until cat_status is 1, the state the logged-in account's
		// cart starts in.
		Wait.until(() -> ptr.mRefreshableView.getChildCount() > 1 && (token == null || MyApplication.getInstance().cat_status == 1));
	}

	/** A finger from one height to another: down, move, up. */
	private void pull(float from, float to) {
		long t = SystemClock.uptimeMillis();
		// All three events share downTime t, so they form one gesture at x=100: the move comes 50
		// ms and the up 100 ms after the down.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void pullDownReloadsTheListAndPullUpDoesNothingInPullDownMode() throws Exception {
		open(null);
		final Object first = ReflectionHelpers.getField(list, "productBeans");
		// The wrapper's child 0 is the header TextView and child 2 the footer.
		final TextView header = (TextView) ptr.getChildAt(0), footer = (TextView) ptr.getChildAt(2);
		// A 20-pixel pull leaves the header GONE; 50 to 300 is 250 pixels and starts a refresh.
		pull(300, 320); // too short
		assertEquals(View.GONE, header.getVisibility());
		pull(50, 300);
		assertEquals("正在刷新…", header.getText().toString());
		assertEquals(View.VISIBLE, header.getVisibility());
		// FenLeiActivity waits 2 s, loads the list again and completes the refresh
		Wait.until(() -> header.getVisibility() == View.GONE && ReflectionHelpers.getField(list, "productBeans") != first);

		ListView lv = ptr.mRefreshableView;
		// Selects the last row so that an upward pull happens at the end of the list.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		// At the end of the list an upward pull from 300 to 50 leaves the footer GONE, as the list
		// is in pull-down mode.
		pull(300, 50);
		assertEquals(View.GONE, footer.getVisibility());
	}

	/** Taps the first product's cart control. */
	private PopupWindow popup() {
		// Child 1 is the first product row; ivshopcat1 is its cart control. The overlay fl hides
		// while the popup shows.
		ptr.mRefreshableView.getChildAt(1).findViewById(R.id.ivshopcat1).performClick();
		assertEquals(View.GONE, MyApplication.getInstance().fl.getVisibility());
		// The latest popup must be a showing CatPopupWindow.
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop instanceof CatPopupWindow && pop.isShowing());
		return pop;
	}

	@Test
	public void addToCartWithTokenUpdatesTheCartOverlayAndSendsMyaction() throws Exception {
		open(backend.login("13800000002", "65+4&321")); // cart: one item of 19.90 (overlay status 1)
		PopupWindow pop = popup();
		View v = pop.getContentView();
		// Minus at the minimum leaves 1, and plus makes 2.
		v.findViewById(R.id.cat_pop_minus).performClick(); // stays at 1
		v.findViewById(R.id.cat_pop_plus).performClick();
		assertEquals("2", ((TextView) v.findViewById(R.id.cat_pop_num)).getText().toString());
		// Moves the clock on one second between the count taps and the add tap.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.findViewById(R.id.cat_pop_add).performClick();
		Wait.until(() -> !pop.isShowing());

		MyApplication my = MyApplication.getInstance();
		// The cart held one item, and adding two gives three.
		assertEquals(3, my.cat_num);
		assertEquals(2, my.cat_status); // now past 29
		// The overlay shows the new count "3", its price view and itself again.
		assertEquals("3", ((TextView) my.fl.findViewById(R.id.catnumber)).getText().toString());
		assertEquals(View.VISIBLE, my.fl.findViewById(R.id.catprice).getVisibility());
		assertEquals(View.VISIBLE, my.fl.getVisibility());
		boolean sent = false;
		// Passes if any broadcast sent from the application carries the action "myaction".
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			sent |= "myaction".equals(b.getAction());
		}
		assertTrue(sent);
	}

	@Test
	public void addToCartWithoutTokenOpensLogin() throws Exception {
		open(null);
		PopupWindow pop = popup();
		pop.getContentView().findViewById(R.id.cat_pop_add).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// A logged-out add starts LoginActivity with flag 2, where the overlay tap in
		// MyApplicationTest uses 4.
		assertEquals(2, login.getIntExtra("flag", 0));
		// The popup closes and the overlay shows again.
		assertFalse(pop.isShowing());
		assertEquals(View.VISIBLE, MyApplication.getInstance().fl.getVisibility());
	}
}
