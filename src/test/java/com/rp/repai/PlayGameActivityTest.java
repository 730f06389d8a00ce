/*
 * Tests the play page under Robolectric with a logged-in user: before each test the backend issues
 * a token, AppFlag holds it, and the page is built with no extras. One test waits for the coin
 * count the server returns. One taps each button and checks that the WebActivity url is that
 * button's page plus the token. The last opens the invite screen and checks the url its WebView
 * loaded.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendRule;

/** The play page (opened from web pages, no extras) and the invite page its button opens. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameActivityTest {
	@Rule
	public BackendRule backend = new BackendRule();
	private String token;
	private PlayGameActivity activity;

	@Before
	public void start() throws Exception {
		MyApplication.getInstance().window();
		token = backend.login("13800000001", "123456");
		AppFlag.setAccess_token(token);
		activity = Robolectric.buildActivity(PlayGameActivity.class).setup().get();
	}

	private Intent click(int id) {
		activity.findViewById(id).performClick();
		// The intent the click started, read from this activity's shadow.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheUsersCoins() throws Exception {
		TextView rebi = (TextView) activity.findViewById(R.id.rebi);
		Wait.until(() -> "120".equals(rebi.getText().toString()));
	}

	@Test
	public void buttonsOpenTheirPagesWithTheToken() {
		int[] buttons = { R.id.shouzhi, R.id.guagua, R.id.zhuangpan, R.id.bangding, R.id.fenxiang };
		// Paired by index with the buttons; two pages are literal strings rather than HttpUrl
		// fields, and each expected url gets "&access_token=" and the token appended.
		String[] pages = { HttpUrl.rebi, HttpUrl.guaka, "https://app.api.shop.example/download/wy/turntable/index.php?",
				"https://app.api.shop.example/download/wy/weixin/index.php?", HttpUrl.fenxiangzhaun + HttpUrl.mainFix };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = click(buttons[i]);
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(pages[i] + "&access_token=" + token, intent.getStringExtra("url"));
		}
	}

	@Test
	public void inviteButtonShowsTheUsersInvitePage() {
		Intent intent = click(R.id.yaoqing);
		assertEquals(YaoQingActivity.class.getName(), intent.getComponent().getClassName());
		YaoQingActivity invite = Robolectric.buildActivity(YaoQingActivity.class, intent).setup().get();
		// The webView container holds the WebView as its first child.
		WebView web = (WebView) ((ViewGroup) invite.findViewById(R.id.webView)).getChildAt(0);
		assertEquals(HttpUrl.yaoqing + "&access_token=" + token, shadowOf(web).getLastLoadedUrl());
	}
}
