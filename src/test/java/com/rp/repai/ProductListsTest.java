/*
 * Drives the product list screens under Robolectric, starting each activity through
 * ScreenTest.start with the extras its callers put and reading the shown rows back through
 * ScreenTest.titles, which polls with Wait.until until the expected count has arrived from the
 * backend that the AppRule field provides. Several checks rest on state that outlives one
 * activity: the list style picked in a popup carries to the next screen, the access token sits in
 * AppFlag, and the cart overlay's figures sit on MyApplication. The failure tests point
 * http.proxyPort at port 1 and restore it from the backend.port property in a finally block, so
 * later tests reach the backend again.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
import com.ssgou.xianyu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The product list screens, each started with the extras its callers put, against the backend stand-in. */
public class ProductListsTest extends ScreenTest {
	@Test
	public void topicFromTheHomeFeedShowsItsProductsAndHeader() throws Exception {
		// ShouyeActivity, is_web "2": the entry's url and cid
		FenLeiActivity a = start(FenLeiActivity.class, "url", API + "topic/items?tid=509", "cid", "509");
		// Asking titles for exactly four products is also the wait for the load, so the header
		// checks below run only once the list is filled.
		assertEquals(Arrays.asList("碎花雪纺连衣裙夏季新款", "法式复古收腰长裙", "复古小方包单肩斜挎", "丝绒哑光口红"),
				titles(list(a), 4));
		assertEquals(View.VISIBLE, a.findViewById(R.id.Ilbtn).getVisibility());
		// The header image arrives after its own fetch, so it is polled rather than asserted at
		// once.
		Wait.until(() -> ((ImageView) a.findViewById(R.id.title)).getDrawable() != null); // category_t
	}

	@Test
	public void fenleiItemFlagChoosesTheLinkAProductOpens() throws Exception {
		// expected[flag] holds the link for each flag value: flag 0 adds ?target=push to the item
		// page, while flags 1 and 2 open it bare; mainFix and a null token follow in every case
		// because no one is logged in.
		String item = "http://shop.example/item/view/id/1010", expected[] = { item + "?target=push", item, item };
		for (int flag = 0; flag < 3; flag++) {
			FenleiItemActivity a = start(FenleiItemActivity.class, "title", "数码好物", "url", API + "topic/items?tid=502", "flag", flag);
			ListView lv = list(a);
			assertEquals("数码好物", text(a, R.id.title));
			assertEquals("蓝牙无线降噪耳机", titles(lv, 3).get(0));
			// getView at the header count builds the first product row outside the list's layout,
			// so its click handlers can be reached without scrolling.
			View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
			// Rows come from one of two layouts, and whichever container the row has (ll or
			// leftLayout) carries the left product's click.
			tap(row.findViewById(row.findViewById(R.id.ll) != null ? R.id.ll : R.id.leftLayout));
			Intent web = next();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(expected[flag] + HttpUrl.mainFix + "&access_token=null", web.getStringExtra("url"));
		}
	}

	@Test
	public void hotTopicSortButtonsReorderTheList() throws Exception {
		// RexunFenleiAdapter, is_web "3": url + mainFix and the topic's text
		ReXunFenLeiDetailActivity a = start(ReXunFenLeiDetailActivity.class, "url", API + "topic/items?tid=506" + HttpUrl.mainFix,
				"text", "萌宝专区");
		ListView lv = list(a);
		assertEquals("萌宝专区", text(a, R.id.titleText));
		String bottle = "宽口径玻璃奶瓶", clothes = "儿童纯棉秋衣套装", suit = "宝宝加绒连体衣", toy = "益智积木拼装玩具";
		// The default order differs from both sorts, so each later assertion proves the list was
		// reloaded and not left as it was.
		assertEquals(Arrays.asList(toy, clothes, bottle, suit), titles(lv, 4)); // 人气
		tap(a.findViewById(R.id.xiaoliang));
		Wait.until(() -> titles(lv).equals(Arrays.asList(clothes, toy, bottle, suit)));
		tap(a.findViewById(R.id.jiage));
		Wait.until(() -> titles(lv).equals(Arrays.asList(toy, suit, clothes, bottle)));
		// A second tap on the price button reverses the direction: toy, suit, clothes, bottle
		// becomes bottle, clothes, suit, toy.
		tap(a.findViewById(R.id.jiage));
		Wait.until(() -> titles(lv).equals(Arrays.asList(bottle, clothes, suit, toy)));
	}

	@Test
	public void categoryGridChoiceIsKeptForTheNextScreen() throws Exception {
		// MainContentListViewAdapter's category strip: the category's url and name
		MainFenLeiDetailActivity a = start(MainFenLeiDetailActivity.class, "url", API + "category/items?app_channel=android&cid=4",
				"text", "数码");
		ListView lv = list(a);
		assertEquals(Arrays.asList("蓝牙无线降噪耳机", "快充大容量充电宝", "运动挂耳式耳机"), titles(lv, 3));
		// list (default) to big pictures through the style popup
		tap(a.findViewById(R.id.liebiao));
		// The style menu is a PopupWindow, reached through the application shadow's latest popup
		// rather than the activity's own views.
		View big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.datu);
		tap(big);
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// A row that carries leftName is what this test takes as the big-picture layout.
		assertNotNull(row.findViewById(R.id.leftName));

		FenLeiActivity next = start(FenLeiActivity.class, "url", API + "topic/items?tid=502", "cid", "502");
		ListView lv2 = list(next);
		// Called only to wait until three products have loaded, so the row built below is a real
		// product row.
		titles(lv2, 3);
		// The new FenLeiActivity gets no style tap of its own, yet it must build the same layout
		// as the choice made on the earlier screen.
		assertNotNull(lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2).findViewById(R.id.leftName));
	}

	@Test
	public void emptyListsKeepTheStyleChoiceAndReplaceTheOldList() throws Exception {
		// a category and a topic with nothing in them: the style popup still answers
		MainFenLeiDetailActivity empty = start(MainFenLeiDetailActivity.class, "url", API + "category/items?app_channel=android&cid=93",
				"text", "乐器");
		ReXunFenLeiDetailActivity topic = start(ReXunFenLeiDetailActivity.class, "url", API + "topic/items?tid=510" + HttpUrl.mainFix,
				"text", "圣诞特卖");
		for (Activity a : new Activity[] { empty, topic }) {
			// The progress panel hiding shows the empty answer is in before the style popup is
			// used.
			Wait.until(() -> a.findViewById(R.id.pbLayout).getVisibility() == View.GONE);
			tap(a.findViewById(R.id.liebiao));
			tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.datu));
		}
		// from a stocked category to the empty one through the filter menu
		MainFenLeiDetailActivity a = start(MainFenLeiDetailActivity.class, "url", API + "category/items?app_channel=android&cid=9",
				"text", "文娱");
		ListView lv = list(a);
		titles(lv, 3);
		LinearLayout menu = (LinearLayout) a.findViewById(R.id.sm_right_list);
		tap(a.findViewById(R.id.rl_tv));
		// Filter entries are matched by their text, so the loop taps the one reading 乐器 wherever
		// it sits in the menu.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if ("乐器".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
				tap(menu.getChildAt(i));
			}
		}
		assertEquals("乐器", text(a, R.id.titleText));
		// The list must empty out rather than keep the three products of 文娱.
		Wait.until(() -> titles(lv).isEmpty());
	}

	@Test
	public void aFailedLoadHidesTheSpinnerAndSaysSo() throws Exception {
		System.setProperty("http.proxyPort", "1"); // nothing listens there
		try {
			FenLeiActivity a = start(FenLeiActivity.class, "url", API + "topic/items?tid=503", "cid", "503");
			Wait.until(() -> a.findViewById(R.id.pbLayout).getVisibility() == View.GONE);
		} finally {
			System.setProperty("http.proxyPort", System.getProperty("backend.port"));
		}
		// The toast is read after the finally block, once the proxy port points back at the
		// backend.
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void footprintsFromMeWithATokenAndTheCartOverlayOrTheFailureOffline() throws Exception {
		String token = backend.login("13800000001", "123456");
		AppFlag.setAccess_token(token);
		// app_oid is appended as the 我 tab builds this url, next to the token of the user just
		// logged in.
		ZuJiActivity a = start(ZuJiActivity.class, "url", HttpUrl.zuji + "&access_token=" + token + "&app_oid="
				+ AppInfoHelper.getAppoid(RuntimeEnvironment.getApplication()), "text", "足迹");
		assertEquals(Arrays.asList("法式复古收腰长裙", "快充大容量充电宝"), titles(list(a), 2));
		// The overlay is filled by a separate cart request on MyApplication, so its price is read
		// only after that request has set cat_status.
		Wait.until(() -> MyApplication.getInstance().cat_status == 2);
		assertEquals("137.0", MyApplication.getInstance().catprice.getText().toString());

		// no network and nothing cached (no token: no cart request): the progress panel hides, the failure shows
		AppFlag.setAccess_token(null);
		System.setProperty("http.proxyPort", "1");
		try {
			// This url still carries the old token, but with AppFlag's token cleared no cart
			// request goes out, so the only failure toast can come from the list load.
			ZuJiActivity offline = start(ZuJiActivity.class, "url", HttpUrl.zuji + "&access_token=" + token, "text", "足迹");
			Wait.until(() -> offline.findViewById(R.id.pbLayout).getVisibility() == View.GONE);
		} finally {
			System.setProperty("http.proxyPort", System.getProperty("backend.port"));
		}
		assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void earlierHotListShowsCategoriesAndTopics() throws Exception {
		// Kept as a controller so the same activity can later be driven through pause, stop and
		// destroy.
		ActivityController<ReXunActivity> c = Robolectric.buildActivity(ReXunActivity.class).setup();
		ReXunActivity a = c.get();
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mPullToRefreshListView)).mRefreshableView;
		// The adapter is only set once the answer is in; four rows must follow the header views.
		Wait.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == lv.getHeaderViewsCount() + 4);
		ViewPager vp = (ViewPager) a.findViewById(R.id.mViewPager);
		Wait.until(() -> vp.getChildCount() > 0);
		// The first page of the ViewPager is a GridView holding eight entries.
		assertEquals(8, ((GridView) vp.getChildAt(0)).getAdapter().getCount());

		// finished, it leaves no receiver behind
		c.pause().stop().destroy();
		// After destroy, no receiver registered for the myaction broadcast may be a
		// ReXunActivity.MyBroadcastReceiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("myaction")).stream()
				.noneMatch(r -> r instanceof ReXunActivity.MyBroadcastReceiver));
	}
}
