package com.rp.repai.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.TabbarActivity;
import com.rp.repai.Wait;
import com.rp.repai.WebActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendRule;

/** The home tab's category strip (MainCatGvAdapter) and must-buy row (BiQiangAdapter). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabAdaptersTest {
	@Rule
	public BackendRule backend = new BackendRule();

	private static int picture(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void categoryTapShowsItsPressedPictureAndMustBuyListsTheBestSellers() throws Exception {
		AppFlag.setAccess_token(null);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -500L); // earlier tests' taps: each test restarts the clock, not the statics
		MyApplication.getInstance().window();
		TabbarActivity tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		LocalActivityManager lam = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		final Activity home = lam.getActivity("main");
		// as on a device (Robolectric answers getParent() only after setParent)
		shadowOf(home).setParent(tabbar);
		final RecyclerView biqiang = (RecyclerView) home.findViewById(R.id.recycler_view);
		Wait.until(() -> biqiang.getAdapter() != null && biqiang.getChildCount() > 0);

		GridView cats = (GridView) home.findViewById(R.id.gv1);
		assertEquals(R.drawable.select_btn_pressed, picture(cats.getChildAt(0)));
		assertEquals(R.drawable.life_btn_default, picture(cats.getChildAt(3)));
		cats.performItemClick(cats.getChildAt(3), 3, 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.select_btn_default, picture(cats.getChildAt(0)));
		assertEquals(R.drawable.life_btn_pressed, picture(cats.getChildAt(3)));

		// item 0 of the must-buy section is only the big picture; the row starts with the best seller
		assertEquals(6, biqiang.getAdapter().getItemCount());
		View first = biqiang.getChildAt(0);
		assertEquals("补水保湿面膜20片", ((TextView) first.findViewById(R.id.tvcontent)).getText().toString());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		first.findViewById(R.id.iv1).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("http://shop.example/item/view/id/1016"));
	}
}
