package com.rp.repai.myfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.FenLeiInformation;
import com.rp.repai.ReXunNewActivity;
import com.rp.repai.TabbarActivity;
import com.rp.repai.Wait;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.WordWrapView;
import com.ssgou.xianyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.BackendRule;

/** The hot tab's two pages: the scenes with their tag rows (ChangjingFragment) and the categories (FenleiFragment). */
@RunWith(RobolectricTestRunner.class)
public class HotTabTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private TabbarActivity tabbar;

	private ReXunNewActivity hotTab() {
		AppFlag.setAccess_token(null);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", -500L); // earlier tests' taps: each test restarts the clock, not the statics
		MyApplication.getInstance().window();
		tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		tabbar.findViewById(R.id.radio_rexun).performClick();
		LocalActivityManager lam = ReflectionHelpers.getField(tabbar, "mLocalActivityManager");
		ReXunNewActivity hot = (ReXunNewActivity) lam.getActivity("rexun");
		shadowOf(hot).setParent(tabbar); // as on a device (Robolectric answers getParent() only after setParent)
		return hot;
	}

	/** On a narrow screen the tags take several rows within the width; tag j is child j and opens its scene. */
	@Test
	@Config(qualifiers = "w160dp")
	public void tagsWrapIntoRowsAndOpenTheirScene() throws Exception {
		ReXunNewActivity hot = hotTab();
		Wait.until(() -> hot.findViewById(R.id.view_wordwrap) != null
				&& ((WordWrapView) hot.findViewById(R.id.view_wordwrap)).getChildCount() == 3);
		WordWrapView w = (WordWrapView) hot.findViewById(R.id.view_wordwrap);
		shadowOf(Looper.getMainLooper()).idle();
		String[] tags = { "收纳达人", "实用好物", "学生党" };
		int rows = 1;
		for (int j = 0; j < 3; j++) {
			View c = w.getChildAt(j);
			assertEquals("#  " + tags[j], ((TextView) c.findViewById(R.id.tv_biaoqian)).getText().toString());
			assertTrue(c.getLeft() >= w.getPaddingLeft() && c.getRight() <= w.getWidth() - w.getPaddingRight());
			if (j > 0 && c.getTop() > w.getChildAt(j - 1).getTop()) {
				rows++;
				assertEquals(w.getPaddingLeft(), c.getLeft());
			}
		}
		assertTrue(rows > 1 && w.getHeight() >= w.getChildAt(2).getBottom());

		w.getChildAt(2).performClick();
		Intent scene = shadowOf(hot).getNextStartedActivity();
		assertEquals(FenLeiInformation.class.getName(), scene.getComponent().getClassName());
		assertEquals("学生党", scene.getStringExtra("title"));
		assertTrue(scene.getStringExtra("url").endsWith("cid=306"));
	}

	@Test
	public void page2ShowsTheHotCategoriesAndOpensTheirList() throws Exception {
		ReXunNewActivity hot = hotTab();
		hot.findViewById(R.id.title_tv1).performClick();
		Wait.until(() -> grid(hot) != null && grid(hot).getChildCount() > 0);
		GridView grid = grid(hot);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, grid.getAdapter().getCount());

		// the fourth category (topic 501, is_web 2) opens as a product list
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		grid.getChildAt(3).findViewById(R.id.imageView1).performClick();
		Intent list = shadowOf(tabbar).getNextStartedActivity(); // started through the tab's parent
		assertEquals(FenLeiActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("http://app.api.shop.example/topic/items?tid=501" + HttpUrl.mainFix, list.getStringExtra("url"));
		assertEquals("501", list.getStringExtra("cid"));
	}

	private static GridView grid(ReXunNewActivity hot) {
		for (Fragment f : hot.getSupportFragmentManager().getFragments()) {
			if (f instanceof FenleiFragment) {
				return (GridView) f.getView();
			}
		}
		return null;
	}
}
