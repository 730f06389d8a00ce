/*
 * Covers the Me tab's screens under Robolectric with AppRule: the message centre, favourites, the
 * member row, points exchange, customer service, feedback, profile editing, and settings with
 * logout. meTab logs in through the backend, saves the token as the login screen does and opens
 * the tab bar's me tab. open taps a row, checks the class it started and builds that screen from
 * the same intent. Tests then wait for lists to fill from the server and check texts, visibility
 * and what the server recorded. After a save or a logout they also check what the server returns
 * for the user's info.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.ssgou.xianyu.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;


/** The personal area, each screen opened from the Me tab (or the login routing) as the app does. */
@RunWith(RobolectricTestRunner.class)
public class PersonalAreaTest {
	@Rule
	public AppRule backend = new AppRule();
	/**
	 * The Robolectric application, whose shadow collects the activities started by every screen.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The latest login's token, used to build info urls and to compare query parameters.
	 */
	private String token;
	/**
	 * The me tab's activity, set by meTab and read by open and the tests.
	 */
	private Activity me;
	/**
	 * Kept as a controller so tests can pause and resume the tab bar, after which the me tab shows
	 * fresh data.
	 */
	private ActivityController<TabbarActivity> tabbar;

	@Before
	public void setUp() {
		MyApplication.getInstance().window();
		// the fast-click guard's last tap is static: it outlives the previous test's clock
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", 0L);
	}

	/** The Me tab of a user logged in with this phone (stored as the login screen stores it). */
	private void meTab(String phone, String pwd) throws Exception {
		token = backend.login(phone, pwd);
		// commit rather than apply, so the value is written before the tab bar is built and reads
		// it.
		app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("rp_access_token", token).commit();
		tabbar = Robolectric.buildActivity(TabbarActivity.class).setup();
		tabbar.get().findViewById(R.id.radio_me).performClick();
		// Tabs are child activities of the tab bar's LocalActivityManager; the me tab is kept
		// under "me".
		me = ((LocalActivityManager) ReflectionHelpers.getField(tabbar.get(), "mLocalActivityManager")).getActivity("me");
	}

	/** A tap after the fast-click window; the activity it starts, if any. */
	private Intent tap(View v) {
		// One second past the fast-click window, as in LoginActivityTest.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
		// Null when the tap started nothing.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps a view of the Me tab and builds the screen it starts. */
	private <T extends Activity> T open(int id, Class<T> screen) {
		Intent started = tap(me.findViewById(id));
		// Fails fast if the row opened some other screen before it is built.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the window's decor view, so any view on the screen is found.
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void messageCentreListsCategoriesAndReadingOneClearsItsUnreadCount() throws Exception {
		meTab("13800000001", "123456");
		PersionCenterActivity pc = open(R.id.mCLayout, PersionCenterActivity.class);
		final ListView list = (ListView) pc.findViewById(R.id.pc_list);
		// Three categories; the second shows its title with an unread count of 2.
		Wait.until(() -> list.getChildCount() == 3);
		assertEquals("物流助手 2", text(list.getChildAt(1), R.id.pc_title) + " " + text(list.getChildAt(1), R.id.pc_num));

		// The clock is advanced before each item tap as well, since item taps pass the same
		// fast-click guard.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// Opening a category replaces the list with its two messages, with the expected title
		// first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Wait.until(() -> list.getChildCount() == 2 && "订单已签收".equals(text(list.getChildAt(0), R.id.pc_title)));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Tapping a message opens a web page: the order list with type 6.
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.shop.example/order/index?type=6", web.getStringExtra("url"));

		// Back shows the categories again, reloaded: three rows, with the second one's count now
		// hidden because its messages were read.
		pc.findViewById(R.id.titleBack).performClick();
		Wait.until(() -> list.getChildCount() == 3 && list.getChildAt(1).findViewById(R.id.pc_num).getVisibility() == View.GONE);
	}

	@Test
	public void favouritesListTheUsersProductsOrANotice() throws Exception {
		meTab("13800000001", "123456");
		final ListView list = (ListView) open(R.id.tv1_4, CollectActivity.class).findViewById(R.id.collect_list);
		// two products a row
		Wait.until(() -> list.getChildCount() == 2);
		assertEquals("丝绒哑光口红", text(list.getChildAt(1), R.id.tv1));

		// A second user with no favourites: the list's empty view appears instead of rows.
		meTab("13800000002", "65+4&321");
		final View empty = open(R.id.tv1_4, CollectActivity.class).findViewById(R.id.collect_empty);
		Wait.until(() -> empty.getVisibility() == View.VISIBLE);
	}

	@Test
	public void memberRowSendsTheTokenAsAQueryParameter() throws Exception {
		meTab("13800000001", "123456");
		// The member row opens a web page whose url carries the token as the access_token
		// parameter.
		Intent web = tap(me.findViewById(R.id.tv2_2));
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(token, Uri.parse(web.getStringExtra("url")).getQueryParameter("access_token"));
	}

	@Test
	public void pointsExchangeOpensAfterLoginRouting() throws Exception {
		AppFlag.setAccess_token(null);
		// Flag 4003 routes a finished login to JiFenActivity, so this path never opens the Me tab.
		Intent login = new Intent(app, LoginActivity.class).putExtra("flag", 4003);
		final LoginActivity screen = LoginActivityTest.login(login, "13800000001", "123456");
		Wait.until(screen::isFinishing);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(JiFenActivity.class.getName(), started.getComponent().getClassName());
		final ListView list = (ListView) Robolectric.buildActivity(JiFenActivity.class, started).setup().get()
				.findViewById(R.id.jifen_list);
		Wait.until(() -> list.getChildCount() == 3);
		// The first row's name and its cost are joined with a space.
		assertEquals("品牌保温杯 800热币", text(list.getChildAt(0), R.id.tv1) + " " + text(list.getChildAt(0), R.id.tv3));
	}

	@Test
	public void customerServiceShowsLinksAndQuestionsPageByPageAndOpensChat() throws Exception {
		meTab("13800000001", "123456");
		CustomerServiceActivity cs = open(R.id.tv2_3, CustomerServiceActivity.class);
		final LinearLayout links = (LinearLayout) cs.findViewById(R.id.cs_links);
		final LinearLayout questions = (LinearLayout) cs.findViewById(R.id.cs_questions);
		// The first page: four links and five questions.
		Wait.until(() -> links.getChildCount() == 4 && questions.getChildCount() == 5);
		final View more = cs.findViewById(R.id.cs_more);
		// Each more tap adds a page of up to five, 5 then 10 then 12, so the last page holds 2;
		// one more tap finds nothing new and hides the button.
		for (final int shown : new int[] { 10, 12 }) {
			more.performClick();
			Wait.until(() -> questions.getChildCount() == shown);
		}
		more.performClick();
		Wait.until(() -> more.getVisibility() == View.GONE);

		// Question 12, at index 11, is on the last page; its answer starts hidden and a tap on the
		// row shows it.
		View answer = questions.getChildAt(11).findViewById(R.id.cs_answer);
		assertEquals(View.GONE, answer.getVisibility());
		questions.getChildAt(11).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());

		// The first link opens its help page through the url extra.
		assertEquals("http://m.shop.example/help/order", tap(links.getChildAt(0)).getStringExtra("url"));
		Intent chat = tap(cs.findViewById(R.id.cs_chat));
		assertEquals(CustomizedMQConversationActivity.class.getName(), chat.getComponent().getClassName());
		// Built only to check that the chat screen comes up from this intent without throwing.
		Robolectric.buildActivity(CustomizedMQConversationActivity.class, chat).setup();
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneIsRefusedHere() throws Exception {
		meTab("13800000001", "123456");
		final FedBackActivity fed = open(R.id.fed_back, FedBackActivity.class);
		// Empty content is refused on the screen with a toast, before any request.
		fed.findViewById(R.id.fedback_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) fed.findViewById(R.id.fedback_content)).setText("物流很快 & 包装好");
		fed.findViewById(R.id.fedback_send).performClick();
		Wait.until(fed::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// One feedback is recorded with the user's uid and the text intact; the ampersand
		// survives, so it was not taken as a parameter separator.
		JSONArray sent = backend.recorded("feedback");
		assertEquals(1, sent.length());
		assertEquals("10001 物流很快 & 包装好", sent.getJSONObject(0).getString("uid") + " " + sent.getJSONObject(0).getString("content"));
	}

	@Test
	public void myInfoIsSavedAndTheMeTabShowsIt() throws Exception {
		meTab("13800000001", "123456");
		final View name = me.findViewById(R.id.zhanghao);
		// The tab loads the nickname from the server, so waiting for it means the user's info has
		// arrived.
		Wait.until(() -> "小红".equals(((TextView) name).getText().toString()));
		final NewMyInfoActivity info = open(R.id.portrait, NewMyInfoActivity.class);
		// The info screen opens filled with the stored nickname and birthday, with the woman
		// option checked.
		assertEquals("小红 1995-05-01", text(info, R.id.info_nick) + " " + text(info, R.id.info_birth));
		assertTrue(((RadioButton) info.findViewById(R.id.info_woman)).isChecked());

		((EditText) info.findViewById(R.id.info_nick)).setText("小红红");
		info.findViewById(R.id.info_man).performClick();
		info.findViewById(R.id.info_save).performClick();
		Wait.until(info::isFinishing);
		// Pausing and resuming makes the me tab load again and show the saved nickname.
		tabbar.pause().resume();
		Wait.until(() -> "小红红".equals(((TextView) name).getText().toString()));
		// getInfo fetches the info url directly, confirming the server stored the sex that was
		// chosen.
		assertEquals("男", new DataParsing().getInfo(app, HttpUrl.infoUrl + token + "&access_token=" + token).getRp_sex());
	}

	@Test
	public void settingsKeepTheListModeAndLogoutInvalidatesTheToken() throws Exception {
		meTab("13800000001", "123456");
		// tv4_num shows only once the tab has loaded for a logged-in user; waiting for it first is
		// what makes its hiding after logout meaningful.
		Wait.until(() -> me.findViewById(R.id.tv4_num).getVisibility() == View.VISIBLE);
		final NewSettingActivity set = open(R.id.set, NewSettingActivity.class);
		// The mode starts on list and one tap switches it to big picture, after which the stored
		// getImg2list is false.
		assertEquals("列表", text(set, R.id.setting_mode_text));
		set.findViewById(R.id.setting_mode).performClick();
		assertEquals("大图", text(set, R.id.setting_mode_text));
		assertFalse(new SharePreference(app).getImg2list());

		// Logout clears AppFlag's token, empties login_info and makes the server refuse the old
		// token, so getInfo returns null.
		set.findViewById(R.id.setting_logout).performClick();
		Wait.until(set::isFinishing);
		assertNull(AppFlag.getAccess_token());
		assertTrue(app.getSharedPreferences("login_info", Context.MODE_PRIVATE).getAll().isEmpty());
		assertNull(new DataParsing().getInfo(app, HttpUrl.infoUrl + token + "&access_token=" + token));
		// After a resume the tab shows its login button and hides tv4_num again.
		tabbar.pause().resume();
		assertEquals(View.VISIBLE, me.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, me.findViewById(R.id.tv4_num).getVisibility());
	}
}
