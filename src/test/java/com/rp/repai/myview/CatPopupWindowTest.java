package com.rp.repai.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.LoginActivity;
import com.rp.repai.Wait;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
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

/** The add-to-cart popup, opened from a product list's cart control. */
@RunWith(RobolectricTestRunner.class)
public class CatPopupWindowTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps the first product's cart control in a topic list. */
	private PopupWindow openPopup(String token) throws Exception {
		AppFlag.setAccess_token(token);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -500L); // earlier tests' taps: each test restarts the clock, not the statics
		MyApplication.getInstance().window();
		Intent i = new Intent(app, FenLeiActivity.class)
				.putExtra("url", "http://app.api.shop.example/topic/items?tid=501" + HttpUrl.mainFix).putExtra("cid", "501");
		FenLeiActivity a = Robolectric.buildActivity(FenLeiActivity.class, i).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pcListView)).mRefreshableView;
		Wait.until(() -> lv.getChildCount() > 1 && (token == null || MyApplication.getInstance().cat_status == 1));
		lv.getChildAt(1).findViewById(R.id.ivshopcat1).performClick();
		assertEquals(View.GONE, MyApplication.getInstance().fl.getVisibility());
		PopupWindow pop = shadowOf(app).getLatestPopupWindow();
		assertTrue(pop instanceof CatPopupWindow && pop.isShowing());
		return pop;
	}

	@Test
	public void addWithTokenUpdatesTheCartOverlayAndSendsMyaction() throws Exception {
		// cart: one item of 19.90 (overlay status 1)
		PopupWindow pop = openPopup(backend.login("13800000002", "654321"));
		View v = pop.getContentView();
		v.findViewById(R.id.cat_pop_minus).performClick(); // stays at 1
		v.findViewById(R.id.cat_pop_plus).performClick();
		assertEquals("2", ((TextView) v.findViewById(R.id.cat_pop_num)).getText().toString());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.findViewById(R.id.cat_pop_add).performClick();
		Wait.until(() -> !pop.isShowing());

		MyApplication my = MyApplication.getInstance();
		assertEquals(3, my.cat_num);
		assertEquals(2, my.cat_status); // now past 29
		assertEquals("3", ((TextView) my.fl.findViewById(R.id.catnumber)).getText().toString());
		assertEquals(View.VISIBLE, my.fl.findViewById(R.id.catprice).getVisibility());
		assertEquals(View.VISIBLE, my.fl.getVisibility());
		boolean sent = false;
		for (Intent b : shadowOf(app).getBroadcastIntents()) {
			sent |= "myaction".equals(b.getAction());
		}
		assertTrue(sent);
	}

	@Test
	public void addWithoutTokenOpensLogin() throws Exception {
		PopupWindow pop = openPopup(null);
		pop.getContentView().findViewById(R.id.cat_pop_add).performClick();
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(2, login.getIntExtra("flag", 0));
		assertFalse(pop.isShowing());
		assertEquals(View.VISIBLE, MyApplication.getInstance().fl.getVisibility());
	}
}
