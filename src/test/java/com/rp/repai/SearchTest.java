/*
 * Tests the search entry (SouSuoActivity) and its results (SouSuoDetailActivity) with ScreenTest's
 * helpers, handing each started intent from one screen to the next by building it with
 * Robolectric. Hot words, suggestions and result lists all arrive asynchronously from the backend,
 * so every count and order is awaited with Wait.until before it is asserted. Sort buttons are
 * checked only by the order they produce, and a keyword with no hit is expected to fall back to a
 * top list with noResult shown.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.view.WordWrapView;
import com.ssgou.xianyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The search entry and its results, as the home tab and the results screen open them. */
public class SearchTest extends ScreenTest {
	@Test
	public void hotWordFromHomeSearchesAndResultsCloseTheEntryAndShowTheCart() throws Exception {
		// Logging in first lets the results screen request the cart, which the wait on cat_status
		// further down depends on.
		AppFlag.setAccess_token(backend.login("13800000001", "123456"));
		// ShouyeActivity: data is the hot word it shows
		SouSuoActivity s = start(SouSuoActivity.class, "data", "连衣裙");
		EditText edit = (EditText) s.findViewById(R.id.sousuo_edit);
		assertEquals("连衣裙", edit.getHint().toString());
		WordWrapView words = (WordWrapView) s.findViewById(R.id.sousuo_reci);
		Wait.until(() -> words.getChildCount() == 8);
		edit.setText("耳");
		ListView suggest = (ListView) s.findViewById(R.id.sousuo_list);
		// Typing 耳 must bring three suggestions, which shows the field is wired to the suggestion
		// request.
		Wait.until(() -> suggest.getAdapter() != null && suggest.getAdapter().getCount() == 3);
		// With the field cleared, the button falls back to the hint 连衣裙, as the intent's data
		// shows.
		edit.setText("");
		tap(s.findViewById(R.id.sousuo_btn));
		Intent i = next();
		assertEquals("连衣裙", i.getStringExtra("data"));
		// flag 1 is the value the results screen is started with from here, the same one the other
		// result tests pass.
		assertEquals(1, i.getIntExtra("flag", 0));

		SouSuoDetailActivity d = Robolectric.buildActivity(SouSuoDetailActivity.class, i).setup().get();
		assertEquals(Arrays.asList("碎花雪纺连衣裙夏季新款", "法式复古收腰长裙"), titles(list(d), 2));
		Wait.until(() -> s.isFinishing());
		Wait.until(() -> MyApplication.getInstance().cat_status == 2);

		// the search field opens the entry again with the keyword; a hot word searches at once
		tap(d.findViewById(R.id.searchEdit));
		i = next();
		assertEquals(SouSuoActivity.class.getName(), i.getComponent().getClassName());
		SouSuoActivity again = Robolectric.buildActivity(SouSuoActivity.class, i).setup().get();
		assertEquals("连衣裙", text(again, R.id.sousuo_edit));
		WordWrapView words2 = (WordWrapView) again.findViewById(R.id.sousuo_reci);
		Wait.until(() -> words2.getChildCount() == 8);
		// The third hot word's label is tapped and its search starts at once, without the search
		// button.
		tap(words2.getChildAt(2).findViewById(R.id.tv_biaoqian));
		assertEquals("面膜", next().getStringExtra("data"));
	}

	@Test
	public void emptyFieldWithNoHotWordShowsAToastAndSendsNothing() throws Exception {
		// No extras means no hint either, so an empty field leaves nothing to search for.
		SouSuoActivity s = start(SouSuoActivity.class);
		tap(s.findViewById(R.id.sousuo_btn));
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertNull(next());
	}

	@Test
	public void resultsFollowTheSortButtonsAndNoHitShowsTheTop30() throws Exception {
		// 加 matches four products, each of which differs in the orders below, so every sort is
		// visible.
		SouSuoDetailActivity d = start(SouSuoDetailActivity.class, "data", "加", "flag", 1);
		ListView lv = list(d);
		String sweater = "加厚高领羊毛衫", mat = "加厚防滑瑜伽垫", suit = "宝宝加绒连体衣", boots = "加绒短靴马丁靴";
		assertEquals(Arrays.asList(sweater, mat, suit, boots), titles(lv, 4));
		tap(d.findViewById(R.id.renqi));
		Wait.until(() -> titles(lv).equals(Arrays.asList(sweater, mat, boots, suit)));
		tap(d.findViewById(R.id.xiaoliang));
		Wait.until(() -> titles(lv).equals(Arrays.asList(mat, sweater, boots, suit)));
		tap(d.findViewById(R.id.jiage)); // price_bt_active1: low to high, as on the other lists
		Wait.until(() -> titles(lv).equals(Arrays.asList(mat, suit, sweater, boots)));
		// The second price tap reverses the first: mat, suit, sweater, boots becomes boots,
		// sweater, suit, mat.
		tap(d.findViewById(R.id.jiage));
		Wait.until(() -> titles(lv).equals(Arrays.asList(boots, sweater, suit, mat)));
		assertEquals(View.GONE, d.findViewById(R.id.noResult).getVisibility());

		SouSuoDetailActivity none = start(SouSuoDetailActivity.class, "data", "潜水艇", "flag", 1);
		ListView top = list(none);
		// 27 titles are awaited before the first is read, so the fallback list is complete.
		assertEquals("补水保湿面膜20片", titles(top, 27).get(0));
		assertEquals(View.VISIBLE, none.findViewById(R.id.noResult).getVisibility());
		assertEquals("潜水艇", text(none, R.id.searchEdit));
	}

	@Test
	public void aKeywordWithAnAmpersandIsSearchedWhole() throws Exception {
		SouSuoDetailActivity d = start(SouSuoDetailActivity.class, "data", "收纳&整理", "flag", 1);
		// The & must reach the backend as part of the keyword rather than split the query, so
		// exactly one product matches.
		assertEquals(Arrays.asList("桌面化妆品收纳&整理盒"), titles(list(d), 1));
	}
}
