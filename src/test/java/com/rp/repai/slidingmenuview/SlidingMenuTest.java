/*
 * Opens MainFenLeiDetailActivity with a category url for cid=1 and the title text 女装, then works
 * its right-hand menu. The rl_tv label switches between 筛选 and 取消 as the menu opens and closes.
 * Picking a row hides the menu, sets the title and reloads the pull-to-refresh list, and the
 * sm_right_close button also hides the menu and resets the label.
 */
package com.rp.repai.slidingmenuview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.MainFenLeiDetailActivity;
import com.rp.repai.Wait;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssgou.xianyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendRule;

/** The category side menu of a category list, opened as the home list's category strip opens it. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/**
	 * Menu rows are plain TextView children of one LinearLayout, so a row is read by its child
	 * index.
	 */
	private static String text(LinearLayout menu, int row) {
		return ((TextView) menu.getChildAt(row)).getText().toString();
	}

	@Test
	public void filterOpensTheRightMenuAndAPickReloadsTheList() throws Exception {
		// A logged-out start, with the overlay window prepared as the app does.
		AppFlag.setAccess_token(null);
		MyApplication.getInstance().window();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainFenLeiDetailActivity.class)
				.putExtra("url", "http://app.api.shop.example/category/items?app_channel=android&cid=1").putExtra("text", "女装");
		MainFenLeiDetailActivity a = Robolectric.buildActivity(MainFenLeiDetailActivity.class, i).setup().get();
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pcListView)).mRefreshableView;
		final LinearLayout menu = (LinearLayout) a.findViewById(R.id.sm_right_list);
		// Both the list and the menu rows come from the backend, so the test waits for both.
		Wait.until(() -> lv.getAdapter() != null && menu.getChildCount() > 0);
		TextView rl = (TextView) a.findViewById(R.id.rl_tv);
		// The menu starts hidden.
		assertFalse(menu.isShown());

		rl.performClick();
		assertEquals("取消", rl.getText().toString());
		assertTrue(menu.isShown());
		// each category, then its level3 entries
		String[] rows = { "女装", "连衣裙", "毛衣", "居家", "收纳", "厨具", "男装", "夹克" };
		for (int j = 0; j < rows.length; j++) {
			assertEquals(rows[j], text(menu, j));
		}
		// Row 7 is 夹克, a level3 entry under 男装.
		menu.getChildAt(7).performClick();
		assertEquals("筛选", rl.getText().toString());
		assertFalse(menu.isShown());
		// The picked entry's name becomes the screen title.
		assertEquals("夹克", ((TextView) a.findViewById(R.id.titleText)).getText().toString());
		// The list counts as reloaded once its first item carries the jacket category's title.
		Wait.until(() -> "男士休闲连帽夹克".equals(((ProductBean) lv.getAdapter().getItem(0)).getTitle()));
		assertEquals(1, lv.getAdapter().getCount()); // the two jackets
		assertEquals("工装棒球服外套", ((ProductBean) lv.getAdapter().getItem(1)).getTitle());

		// Tapping rl_tv twice opens and then closes the menu, resetting the label.
		rl.performClick();
		assertTrue(menu.isShown());
		rl.performClick();
		assertEquals("筛选", rl.getText().toString());
		assertFalse(menu.isShown());
		// With the menu open again, the close button must also hide it and reset the label.
		rl.performClick();
		a.findViewById(R.id.sm_right_close).performClick();
		assertEquals("筛选", rl.getText().toString());
		assertFalse(menu.isShown());
	}
}
