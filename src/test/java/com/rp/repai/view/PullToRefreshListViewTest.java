package com.rp.repai.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.FenLeiActivity;
import com.rp.repai.Wait;
import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssgou.xianyu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendRule;

/** The pull-to-refresh list of a topic list, opened as the hot tab's category grid opens it. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	@Rule
	public BackendRule backend = new BackendRule();

	/** A finger from one height to another: down, move, up. */
	private static void pull(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void pullDownReloadsTheListAndPullUpDoesNothingInPullDownMode() throws Exception {
		AppFlag.setAccess_token(null);
		MyApplication.getInstance().window();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FenLeiActivity.class)
				.putExtra("url", "http://app.api.shop.example/topic/items?tid=501" + HttpUrl.mainFix).putExtra("cid", "501");
		final FenLeiActivity a = Robolectric.buildActivity(FenLeiActivity.class, i).setup().get();
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.pcListView);
		final ListView lv = p.mRefreshableView;
		Wait.until(() -> lv.getAdapter() != null);
		final Object first = ReflectionHelpers.getField(a, "productBeans");
		final TextView header = (TextView) p.getChildAt(0), footer = (TextView) p.getChildAt(2);

		pull(p, 300, 320); // too short
		assertEquals(View.GONE, header.getVisibility());
		pull(p, 50, 300);
		assertEquals("正在刷新…", header.getText().toString());
		assertEquals(View.VISIBLE, header.getVisibility());
		// FenLeiActivity waits 2 s, loads the list again and completes the refresh
		Wait.until(() -> header.getVisibility() == View.GONE && ReflectionHelpers.getField(a, "productBeans") != first);

		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(lv.getCount() - 1, lv.getLastVisiblePosition());
		pull(p, 300, 50);
		assertEquals(View.GONE, footer.getVisibility());
	}
}
