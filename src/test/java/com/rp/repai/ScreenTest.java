package com.rp.repai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshListView;
import com.ssgou.xianyu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


/** What the product, search and scene screen tests share: the backend stand-in, the cart overlay, taps and the lists shown. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	static final String API = "http://app.api.shop.example/";
	@Rule
	public AppRule backend = new AppRule();

	@Before
	public void overlay() {
		MyApplication.getInstance().window();
		AppFlag.setAccess_token(null);
		SomeUtil.isFastClick(); // its last tap outlives a test in this sandbox, the clock does not
	}

	/** Starts c as its callers do, with extras given as name, value pairs (String or int). */
	static <T extends Activity> T start(Class<T> c, Object... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) {
			if (extras[k + 1] instanceof Integer) {
				i.putExtra((String) extras[k], (Integer) extras[k + 1]);
			} else {
				i.putExtra((String) extras[k], (String) extras[k + 1]);
			}
		}
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tap(View v) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pcListView)).mRefreshableView;
	}

	/** The product titles the list shows, row by row, left then right. */
	static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, lv);
			for (int id : new int[] { R.id.tv1, R.id.leftName, R.id.tv12, R.id.rightName }) {
				TextView t = (TextView) row.findViewById(id);
				if (t != null && t.getText().length() > 0) {
					out.add(t.getText().toString());
				}
			}
		}
		return out;
	}

	static List<String> titles(ListView lv, int n) throws Exception {
		Wait.until(() -> titles(lv).size() == n);
		return titles(lv);
	}
}
